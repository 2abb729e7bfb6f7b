/*
 * Wraps a thrown exception in Failure while successful values stay unwrapped. exceptionOrNull
 * takes a raw result object and returns the wrapped exception when the object is a Failure, and
 * null for anything else.
 */
package app.common2;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Result<T> implements Serializable {

    public static final Throwable exceptionOrNull(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }

    public static final class Failure implements Serializable {

        public final Throwable exception;

        public Failure(Throwable exception) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override
        public final boolean equals(Object object) {
            // Two failures are equal when their exceptions are equal. The exception is never null,
            // because the constructor rejects null.
            return object instanceof Failure && Intrinsics.areEqual(this.exception, ((Failure) object).exception);
        }

        @Override
        public final int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public final String toString() {
            return "Failure(" + this.exception + ')';
        }
    }
}

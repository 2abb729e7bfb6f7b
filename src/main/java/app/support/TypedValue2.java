/*
 * Wraps one value tagged with an int kind. Kind 1 holds a string and kind 2 an OkHttp
 * RealConnectionPool. From the int constructor, kind 3 holds a LinkedHashSet and any other kind a
 * HashSet. Each constructor chooses both the kind and the value. toString treats only kind 1
 * specially, wrapping the string in angle brackets.
 */
package app.support;

import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.connection.RealConnectionPool;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

public final class TypedValue2 {
    public int kind;
    public final Object value;

    /**
     * Kind 2 holds a connection pool (5 idle, 5 minutes), kind 3 a LinkedHashSet, any other kind a HashSet.
     */
    public TypedValue2(int kind) {
        this.kind = kind;
        if (kind != 2) {
            if (kind != 3) {
                this.value = new HashSet<>();
            } else {
                this.value = new LinkedHashSet<>();
            }
        } else {
            this.value = new RealConnectionPool(TaskRunner.INSTANCE, 5, 5L, TimeUnit.MINUTES);
        }
    }

    public TypedValue2(java.lang.String value) {
        this.value = value;
        this.kind = 1;
    }

    public TypedValue2(RealConnectionPool value) {
        super();
        this.kind = 2;
        this.value = value;
    }

        @Override
        public final java.lang.String toString() {
            switch (this.kind) {
                // For example, the value "abc" prints as <abc>. Every other kind falls back to
                // Object's identity string.
                case 1: return "<" + (String) this.value + ">";
            }
            return super.toString();
        }

    public TypedValue2(TimeUnit timeUnit) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(timeUnit, "timeUnit");
        this.kind = 2;
        // Uses the same pool limits as kind 2 from the int constructor, 5 idle connections kept
        // alive for 5 units, but measures that time in the caller's unit. A null unit throws
        // first.
        this.value = new RealConnectionPool(TaskRunner.INSTANCE, 5, 5L, timeUnit);

    }

    }

/*
 * Lazy value computed once by a supplied initializer, using double-checked locking. getValue first
 * reads the volatile field without locking. Only while that field still holds the uninitialized
 * marker does it lock this instance, check again and run the initializer. The initializer is
 * dropped after its first successful run.
 */
package app.common2;

import java.io.Serializable;

import function.Function0;
import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedLazy<T> implements Lazy<T>, Serializable {
    public Function0<? extends T> initializer;
    // Holds UNINITIALIZED_VALUE.INSTANCE until the value has been computed.
    public volatile Object value;

    public final Object lock;

    public SynchronizedLazy(Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        this.lock = this;
    }

    @Override
    public T getValue() {
        Object current = this.value;
        UNINITIALIZED_VALUE uninitialized = UNINITIALIZED_VALUE.INSTANCE;
        if (current != uninitialized) {
            // The value was already published through the volatile field, so no lock is needed on
            // this path.
            return (T) current;
        } else {
            synchronized (this.lock) {
                // The field is read again under the lock because another thread may have stored
                // the value between the first check and taking the lock. Without this check the
                // initializer could run twice.
                Object stored = this.value;
                if (stored == uninitialized) {
                    Function0<? extends T> function = this.initializer;
                    Intrinsics.checkNotNull(function);
                    current = function.invoke();
                    this.value = current;
                    // The initializer is cleared only after the value is stored, so whatever it
                    // references can be collected. If invoke throws, the value stays unset and a
                    // later call runs the initializer again.
                    this.initializer = null;
                } else {
                    current = stored;
                }

                return (T) current;
            }
        }
    }

    @Override
    public boolean isInitialized() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public final String toString() {
        boolean initialized = isInitialized();
        // Initialization is checked first so that printing never runs the initializer.
        return initialized ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}

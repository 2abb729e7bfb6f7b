package app.support;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The locale change manager: the last locale seen and the observers told when it changes.
 */
public final class VectorCache {
    public static String oldLocale;
    /**
     * Filled from VectorFactory, a Vector starting at capacity 10.
     */
    public static final Lazy localeObservers = LazyKt.lazy(VectorFactory.INSTANCE);
}

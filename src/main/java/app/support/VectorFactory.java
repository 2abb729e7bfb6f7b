/*
 * invoke supplies a new Vector of locale observers with initial capacity 10. Its single INSTANCE
 * is the lazy initializer for VectorCache's observer list.
 */
package app.support;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Vector;

public final class VectorFactory extends Lambda<Vector<LocaleObserver>> implements Function0<Vector<LocaleObserver>> {
    public static final VectorFactory INSTANCE;
    @Override
    public final Vector<LocaleObserver> invoke() {
        return new Vector<>(10);
    }

    public VectorFactory() {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
    }

    static {
        VectorFactory vectorFactory = new VectorFactory();
        INSTANCE = vectorFactory;
    }
}

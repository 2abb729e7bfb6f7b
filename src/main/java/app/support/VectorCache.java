package app.support;

public final class VectorCache {
    public static String configPath;
    /**
     * Filled from VectorFactory, a Vector starting at capacity 10.
     */
    public static final y3.h_2 cachedVectors = f0.a_2.w(VectorFactory.INSTANCE);
}

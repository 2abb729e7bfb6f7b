package app.support;

import j4.j_2;

import java.util.Vector;

public final class VectorFactory extends j_2 implements i4.a_2 {
    public static final VectorFactory INSTANCE;
    @Override
    public final Object invoke() {
        // Vector methods are synchronized; 10 is only the starting capacity and grows as needed.
        return new Vector<>(10);
    }

    public VectorFactory() {
        super(0);
    }

    static {
        VectorFactory vectorFactory = new VectorFactory();
        INSTANCE = vectorFactory;
    }
}

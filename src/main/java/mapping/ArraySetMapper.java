package mapping;

import android.util.ArraySet;

import checks.NullChecks;

import function.UnaryFunction;

import java.util.function.Function;

/**
 * Both mode values run the same code, and unknown modes fall into default, so mode never changes
 * the result.
 */
public final class ArraySetMapper implements Function {
    public final int mode;
    public final UnaryFunction transform;

    public ArraySetMapper(int mode, UnaryFunction function) {
        this.mode = mode;
        this.transform = function;
    }

    @Override
    public final Object apply(Object any) {
        switch(this.mode){
            case 0:
                UnaryFunction transform = this.transform;
                NullChecks.checkParameterNotNull(transform, "$tmp0");
                // A result that is not an ArraySet throws ClassCastException; a null result is
                // passed through unchanged.
                return (ArraySet)transform.invoke(any);
            default:
                UnaryFunction transform2 = this.transform;
                NullChecks.checkParameterNotNull(transform2, "$tmp0");
                return (ArraySet)transform2.invoke(any);
        }
    }
}

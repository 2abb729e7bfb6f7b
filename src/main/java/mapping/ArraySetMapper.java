/*
 * Adapts a Kotlin Function1 to java.util.function.Function and casts each result to ArraySet. Mode
 * 0 and every other mode run the same steps: check that the stored function is non-null, invoke it
 * on the input, then cast.
 */
package mapping;

import android.util.ArraySet;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.function.Function;

public final class ArraySetMapper implements Function {
    public final int mode;
    public final Function1 transform;

    public ArraySetMapper(int mode, Function1 function) {
        this.mode = mode;
        this.transform = function;
    }

    @Override
    public final Object apply(Object any) {
        switch(this.mode){
            case 0:
                Function1 transform = this.transform;
                Intrinsics.checkNotNullParameter(transform, "$tmp0");
                // A result that is not an ArraySet throws ClassCastException, while a null result
                // passes the cast unchanged.
                return (ArraySet)transform.invoke(any);
            default:
                Function1 transform2 = this.transform;
                Intrinsics.checkNotNullParameter(transform2, "$tmp0");
                return (ArraySet)transform2.invoke(any);
        }
    }
}

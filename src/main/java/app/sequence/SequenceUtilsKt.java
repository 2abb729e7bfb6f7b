/*
 * Collects every element of a sequence, in order, into an ArrayList and passes it to
 * CommonUtils.listOrSingleton for the returned form; the sequence is walked to its end.
 */
package app.sequence;

import app.core.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.sequences.Sequence;

public final class SequenceUtilsKt {
    public static final List toList(Sequence sequence) {
        ArrayList arrayList = new ArrayList();
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            arrayList.add(next);
        }
        return CommonUtils.listOrSingleton(arrayList);
    }
}

package app.sequence;

import kotlin.core.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SequenceUtilsKt extends SequenceBase {
    /**
     * Reads the whole sequence in order, so it never returns for an endless sequence.
     */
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

/*
 * Calls b.compareTo(a) to give descending order; reversed() returns the ASCENDING singleton, so
 * reversing twice gives back the original instance.
 */
package app.ordering;

import java.util.Comparator;

public final class ReverseOrderComparator implements Comparator<Comparable<Object>> {
    public static final ReverseOrderComparator DESCENDING = new ReverseOrderComparator();

    @Override
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        return b.compareTo(a);
    }

    @Override
    public Comparator<Comparable<Object>> reversed() {
        return NaturalOrderComparator.ASCENDING;
    }
}

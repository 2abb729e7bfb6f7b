/*
 * Orders values by their own compareTo, so a null first argument throws NullPointerException;
 * reversed() returns the shared ReverseOrderComparator singleton, not a new wrapper.
 */
package app.ordering;

import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator<Comparable<Object>> {
    public static final NaturalOrderComparator ASCENDING = new NaturalOrderComparator();

    @Override
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        return a.compareTo(b);
    }

    @Override
    public Comparator<Comparable<Object>> reversed() {
        return ReverseOrderComparator.DESCENDING;
    }
}

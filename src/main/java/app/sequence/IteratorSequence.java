package app.sequence;

import java.util.Iterator;

/**
 * Holds one iterator, so every iterator() call returns that same, possibly used-up, instance.
 */
public final class IteratorSequence implements Sequence<Object> {

    public final Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override // app.sequence.Sequence
    public final Iterator<Object> iterator() {
        return this.iterator;
    }
}

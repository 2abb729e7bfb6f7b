/*
 * Exposes a single iterator as a sequence; every iterator() call returns that same instance, so
 * its elements can be consumed only once.
 */
package app.sequence;

import java.util.Iterator;
import kotlin.sequences.Sequence;

public final class IteratorSequence implements Sequence<Object> {

    public final Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator<Object> iterator() {
        return this.iterator;
    }
}

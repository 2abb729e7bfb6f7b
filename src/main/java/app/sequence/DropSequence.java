/*
 * Lazily skips the first count elements of another sequence. Each iterator keeps its own skip
 * counter, so every pass skips afresh, and the skipping runs on the first hasNext or next call
 * rather than when the iterator is created. drop folds repeated drops into one wrapper by adding
 * the counts.
 */
package app.sequence;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import kotlin.sequences.Sequence;

public final class DropSequence<T> implements Sequence<T>, DroppableSequence<T> {

    public final Sequence<T> sequence;

    public final int count;

    public DropSequence(Sequence<? extends T> sequence, int count) {
        boolean valid;
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        // The unchecked cast only widens a read-only source, whose values still come out as T.
        this.sequence = (Sequence<T>) sequence;
        this.count = count;
        // Zero is allowed and passes every element through; a negative count throws below.
        if (count >= 0) {
            valid = true;
        } else {
            valid = false;
        }
        if (valid) {
            return;
        }
        throw new IllegalArgumentException(("count must be non-negative, but was " + count + ".").toString());
    }

    @Override // app.sequence.DroppableSequence
    public final DropSequence drop(int n) {
        // E.g. count 3 then drop(2) gives one DropSequence over the original source with count 5,
        // not two nested wrappers.
        int newCount = this.count + n;
        // On overflow the drops are chained instead of summed
        if (newCount < 0) {
            // E.g. count Integer.MAX_VALUE plus 1 wraps negative, so this wrapper is kept and n
            // more are skipped after it; a negative n can also make the sum negative, and then the
            // constructor throws.
            return new DropSequence(this, n);
        }
        return new DropSequence(this.sequence, newCount);
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator<T> iterator() {
        return new Iterator<T>() {

            public final Iterator<T> iterator;

            public int left;

            {
                this.iterator = DropSequence.this.sequence.iterator();
                // Elements still to skip for this iterator only; it counts down to 0 and stays
                // there.
                this.left = DropSequence.this.count;
            }

            @Override // java.util.Iterator
            public final boolean hasNext() {
                // Skipping stops when the source runs out, so dropping more than it holds gives an
                // empty result rather than an error.
                while (this.left > 0 && this.iterator.hasNext()) {
                    this.iterator.next();
                    this.left--;
                }
                return this.iterator.hasNext();
            }

            @Override // java.util.Iterator
            public final T next() {
                while (this.left > 0 && this.iterator.hasNext()) {
                    this.iterator.next();
                    this.left--;
                }
                // Once left is 0 both methods pass straight through; on an exhausted source this
                // next fails as the source iterator does.
                return this.iterator.next();
            }

            @Override // java.util.Iterator
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}

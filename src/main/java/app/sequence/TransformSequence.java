/*
 * Maps each element of another sequence through a function, lazily. The function runs only inside
 * next, once per element pulled, and hasNext never calls it. Each iterator() call starts a fresh
 * pass over the source.
 */
package app.sequence;

import kotlin.sequences.Sequence;

import kotlin.jvm.functions.Function1;

import java.util.Iterator;

public final class TransformSequence<T, R> implements Sequence<R> {

    public final Sequence<T> sequence;

    public final Function1<T, R> transformer;

    public TransformSequence(Sequence sourceSequence, Function1 mapper) {
        this.sequence = (Sequence<T>) sourceSequence;
        // Both casts are unchecked, so a type mismatch between the source and the mapper shows up
        // only when elements are mapped.
        this.transformer = (Function1<T, R>) mapper;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator<R> iterator() {
        return new Iterator<R>() {

            public final Iterator<T> iterator;

            {
                this.iterator = TransformSequence.this.sequence.iterator();
            }

            @Override // java.util.Iterator
            public final boolean hasNext() {
                return this.iterator.hasNext();
            }

            @Override // java.util.Iterator
            public final R next() {
                return TransformSequence.this.transformer.invoke(this.iterator.next());
            }

            @Override // java.util.Iterator
            public final void remove() {
                // As in DropSequence, elements cannot be removed through the mapped view.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}

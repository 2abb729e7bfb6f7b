/*
 * Sequence whose drop returns a DropSequence, which lets DropSequence merge consecutive drops into
 * one.
 */
package app.sequence;

import kotlin.sequences.Sequence;

public interface DroppableSequence<T> extends Sequence<T> {
    DropSequence drop(int n);
}

/*
 * Keeps a binary min-heap in an array, ordered by each element's compareTo. Every element also
 * stores its own array index, so removeAt can take it out from the middle. push appends and sifts
 * up. removeAt swaps the target with the last element, then sifts that element up or down. swap
 * keeps each element's stored index equal to its slot. The size lives in a volatile field read and
 * written through an atomic field updater.
 */
package app.scheduler;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.EventLoopImplBase;

public class BinaryHeap<T extends Indexed & Comparable<? super T>> {
    public static final AtomicIntegerFieldUpdater sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(BinaryHeap.class, "_size");
    private volatile int _size;
    public T[] items;

    /**
     * Storage starts at 4 slots and doubles whenever full, giving 4, 8, 16. The task's owner is
     * set to this heap, viewed as a DelayedTaskQueue.
     */
    public final void push(EventLoopImplBase.DelayedTask scheduledTask) {
        scheduledTask.setOwner((EventLoopImplBase.DelayedTaskQueue) this);
        Indexed[] array = this.items;
        if (array == null) {
            array = new Indexed[4];
            this.items = (T[]) array;
        } else if (size() >= array.length) {
            Object[] copy = Arrays.copyOf(array, size() * 2);
            Intrinsics.checkNotNullExpressionValue(copy, "copyOf(this, newSize)");
            array = (Indexed[]) copy;
            this.items = (T[]) array;
        }
        int index = size();
        sizeUpdater.set(this, index + 1);
        array[index] = scheduledTask;
        scheduledTask.index = index;
        siftUp(index);
    }

    public final int size() {
        return sizeUpdater.get(this);
    }

    public final T removeAt(int i) {
        T[] array = this.items;
        Intrinsics.checkNotNull(array);
        // Shrinking first makes size() the index of the last occupied slot. The removed element
        // ends up there and is detached below.
        sizeUpdater.set(this, size() - 1);
        sift:
        if (i < size()) {
            swap(i, size());
            // Parent index; for i = 0 it computes 0, but it is only used when i > 0.
            int i2 = (i - 1) / 2;
            if (i > 0) {
                Indexed indexed = array[i];
                Intrinsics.checkNotNull(indexed);
                Comparable comparable = (Comparable) indexed;
                Indexed indexed2 = array[i2];
                Intrinsics.checkNotNull(indexed2);
                if (comparable.compareTo(indexed2) < 0) {
                    swap(i, i2);
                    siftUp(i2);
                    // Moved up, so no sift down is needed.
                    break sift;
                }
            }
            // Sift down: the children of i are 2i+1 and 2i+2, the smaller one is chosen, and the
            // loop stops once i is no larger than it. For example, i = 1 checks slots 3 and 4.
            while (true) {
                int i3 = (i * 2) + 1;
                if (i3 >= size()) {
                    break;
                }
                T[] current = this.items;
                Intrinsics.checkNotNull(current);
                int i4 = i3 + 1;
                if (i4 < size()) {
                    Indexed indexed3 = current[i4];
                    Intrinsics.checkNotNull(indexed3);
                    Comparable comparable2 = (Comparable) indexed3;
                    Indexed indexed4 = current[i3];
                    Intrinsics.checkNotNull(indexed4);
                    if (comparable2.compareTo(indexed4) < 0) {
                        i3 = i4;
                    }
                }
                Indexed indexed5 = current[i];
                Intrinsics.checkNotNull(indexed5);
                Comparable comparable3 = (Comparable) indexed5;
                Indexed indexed6 = current[i3];
                Intrinsics.checkNotNull(indexed6);
                if (comparable3.compareTo(indexed6) <= 0) {
                    break;
                }
                swap(i, i3);
                i = i3;
            }
        }
        // Setting index -1 and clearing the owner and the slot means the removed element no longer
        // claims a place in this heap.
        Indexed indexed7 = array[size()];
        Intrinsics.checkNotNull(indexed7);
        indexed7.setOwner(null);
        indexed7.setIndex(-1);
        array[size()] = null;
        return (T) indexed7;
    }

    public final void siftUp(int i) {
        while (i > 0) {
            T[] array = this.items;
            Intrinsics.checkNotNull(array);
            int i2 = (i - 1) / 2;
            Indexed indexed = array[i2];
            Intrinsics.checkNotNull(indexed);
            Comparable comparable = (Comparable) indexed;
            Indexed indexed2 = array[i];
            Intrinsics.checkNotNull(indexed2);
            // Stopping on equal keys leaves ties where they are; for example, i = 5 compares with
            // parent 2.
            if (comparable.compareTo(indexed2) <= 0) {
                return;
            }
            swap(i, i2);
            i = i2;
        }
    }

    public final void swap(int i, int i2) {
        T[] array = this.items;
        Intrinsics.checkNotNull(array);
        Indexed indexed = array[i2];
        Intrinsics.checkNotNull(indexed);
        Indexed indexed2 = array[i];
        Intrinsics.checkNotNull(indexed2);
        array[i] = (T) indexed;
        array[i2] = (T) indexed2;
        indexed.setIndex(i);
        indexed2.setIndex(i2);
    }
}

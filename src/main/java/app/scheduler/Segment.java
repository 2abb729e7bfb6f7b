/*
 * A linked-list node that packs two counters into one atomic int. With no pointers, the word
 * equals the cleaned count. The node counts as removed once the word equals getSegmentSize() and
 * it has a successor. release, acquire and tryAcquire all change the word atomically and test that
 * same condition.
 */
package app.scheduler;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.NotCompleted;
import kotlinx.coroutines.internal.ConcurrentLinkedListNode;

public abstract class Segment<S extends Segment<S>> extends ConcurrentLinkedListNode<S> implements NotCompleted {
    public static final AtomicIntegerFieldUpdater cleanedAndPointersUpdater = AtomicIntegerFieldUpdater.newUpdater(Segment.class, "cleanedAndPointers");
    public final long id;
    // The bits from 16 up count pointers, the lower bits count cleaned slots.
    private volatile int cleanedAndPointers;

    public Segment(long j, S s, int i) {
        super(s);
        this.id = j;
        // Each pointer adds 65536, so two initial pointers give 131072.
        this.cleanedAndPointers = i << 16;
    }

    public abstract void clearSlot(int i, CoroutineContext coroutineContext);

    @Override
    public final boolean isRemoved() {
        return cleanedAndPointersUpdater.get(this) == getSegmentSize() && getNext() != null;
    }

    public final boolean release() {
        // Drops one pointer and reports whether the node has just become removable.
        return cleanedAndPointersUpdater.addAndGet(this, -65536) == getSegmentSize() && getNext() != null;
    }

    public abstract int getSegmentSize();

    public final void acquire() {
        // Adds one cleaned slot in the low bits and unlinks the node once the word reaches
        // getSegmentSize().
        if (cleanedAndPointersUpdater.incrementAndGet(this) == getSegmentSize()) {
            remove();
        }
    }

    public final boolean tryAcquire() {
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = cleanedAndPointersUpdater;
        int current;
        do {
            current = atomicIntegerFieldUpdater.get(this);
            if (current == getSegmentSize() && getNext() != null) {
                return false;
            }
        } while (!atomicIntegerFieldUpdater.compareAndSet(this, current, current + 65536));
        return true;
    }
}

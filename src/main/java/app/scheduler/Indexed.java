package app.scheduler;

import kotlinx.coroutines.EventLoopImplBase;

/**
 * Heap elements record their queue and array slot so they can be removed by position.
 */
public interface Indexed {
    void setOwner(EventLoopImplBase.DelayedTaskQueue owner);

    void setIndex(int i);
}

package app.scheduler;

import q4.DelayedEventLoop;

/**
 * Heap elements record their queue and array slot so they can be removed by position.
 */
public interface Indexed {
    void setOwner(DelayedEventLoop.TaskQueue owner);

    void setIndex(int i);
}

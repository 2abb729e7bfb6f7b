/*
 * Holds a coroutine context with two parallel arrays of the given length, values and handles, plus
 * an index that starts at 0.
 */
package app.scheduler;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public final class SlotHolder {
    public final CoroutineContext context;
    public final Object[] values;
    public final ThreadContextElement<Object>[] handles;
    public int index;

    public SlotHolder(CoroutineContext coroutineContext, int i) {
        this.context = coroutineContext;
        this.values = new Object[i];
        this.handles = new ThreadContextElement[i];
    }
}

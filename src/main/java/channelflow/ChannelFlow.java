/*
 * Base for channel-backed flows that carry a coroutine context, a buffer capacity and an overflow
 * policy. fuse merges an incoming set of these settings with this flow's own, and unless nothing
 * changed it asks the subclass's create to build a new flow with the merged values. collect starts
 * a CollectBlock, built from the collector and this flow, inside a scope coroutine tied to the
 * caller's continuation. toString prints the class name and only the settings that differ from the
 * defaults.
 */
package channelflow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kotlinx.coroutines.intrinsics.UndispatchedKt;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ProducerScope;

import kotlinx.coroutines.internal.ScopeCoroutine;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.collections.CollectionsKt;

public abstract class ChannelFlow<T> implements FusibleFlow<T> {
    public final int capacity;
    public final CoroutineContext context;
    public final BufferOverflow onBufferOverflow;

    public ChannelFlow(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    public abstract ChannelFlow<T> create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);

    public abstract Object collectTo(ProducerScope<? super T> scope, Continuation<? super Unit> continuation);

    @Override
    public final ChannelFlow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // The incoming context comes first, so elements of this flow's own context override any
        // matching keys in it.
        CoroutineContext newContext = context.plus(this.context);
        // Capacities are combined and this flow's overflow policy is kept only when the caller
        // asks for SUSPEND; any other policy replaces both the capacity and the policy outright.
        if (onBufferOverflow == BufferOverflow.SUSPEND) {
            // -3 and -2 are special capacity markers; other values are summed, clamped on overflow
            int thisCapacity = this.capacity;
            // If this flow holds -3, the incoming capacity wins; if the incoming one is -3, this
            // flow's wins; if this flow holds -2, the incoming value is kept. For example, 64
            // fused with 64 gives 128, while Integer.MAX_VALUE plus 1 wraps negative and is
            // clamped back to Integer.MAX_VALUE.
            if (thisCapacity != -3) {
                if (capacity != -3) {
                    if (thisCapacity != -2) {
                        if (capacity == -2) {
                            capacity = thisCapacity;
                        } else {
                            int chanValue = thisCapacity + capacity;
                            capacity = chanValue >= 0 ? chanValue : Integer.MAX_VALUE;
                        }
                    }
                } else {
                    capacity = thisCapacity;
                }
            }
            onBufferOverflow = this.onBufferOverflow;
        }
        // Returning this same instance when context, capacity and policy all match avoids
        // allocating an identical flow.
        if (Intrinsics.areEqual(newContext, this.context)
                && capacity == this.capacity
                && onBufferOverflow == this.onBufferOverflow) {
            return this;
        }
        return this.create(newContext, capacity, onBufferOverflow);
    }

    @Override
    public Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
        CollectBlock collectBlock = new CollectBlock(null, collector, this);
        ScopeCoroutine scope = new ScopeCoroutine(continuation.getContext(), continuation);
        // Starts the collect block in the caller's frame. A suspension marker is passed up as is;
        // any other result becomes Unit.
        Object result = UndispatchedKt.startUndispatchedOrReturn(scope, scope, collectBlock);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public String toString() {
        // Only settings that differ from the defaults are listed: EmptyCoroutineContext, capacity
        // -3 and SUSPEND.
        ArrayList params = new ArrayList(4);
        if (this.context != EmptyCoroutineContext.INSTANCE) {
            StringBuilder sb = new StringBuilder("context=");
            sb.append(this.context);
            params.add(sb.toString());
        }
        if (this.capacity != -3) {
            StringBuilder sb2 = new StringBuilder("capacity=");
            sb2.append(this.capacity);
            params.add(sb2.toString());
        }
        if (this.onBufferOverflow != BufferOverflow.SUSPEND) {
            StringBuilder sb3 = new StringBuilder("onBufferOverflow=");
            sb3.append(this.onBufferOverflow);
            params.add(sb3.toString());
        }
        // With capacity 64 and the other settings at their defaults, this prints
        // ClassName[capacity=64]; with all defaults the brackets are empty.
        return getClass().getSimpleName() + '[' + CollectionsKt.joinToString(params, ", ", "", "", -1, "...", null) + ']';
    }
}

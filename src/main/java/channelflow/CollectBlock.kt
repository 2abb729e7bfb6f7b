@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package channelflow

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * The block ChannelFlow.collect runs in its scope: the flow is produced into a channel with its
 * context, capacity and overflow policy, and every element is emitted to the collector.
 */
class CollectBlock<T>(
    completion: Continuation<Unit>?,
    private val collector: FlowCollector<T>,
    private val flow: ChannelFlow<T>,
) : (CoroutineScope, Continuation<Unit>) -> Any? {

    private val block: suspend CoroutineScope.() -> Unit = {
        // -3 (no preference) gets the default buffer, -2.
        val capacity = if (flow.capacity == -3) -2 else flow.capacity
        val collectTo: suspend ProducerScope<T>.() -> Unit = { flow.collectTo(this) }
        collector.emitAll(produce(flow.context, capacity, flow.onBufferOverflow, CoroutineStart.ATOMIC, null, collectTo))
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        block.startCoroutineUninterceptedOrReturn(scope, completion)
}

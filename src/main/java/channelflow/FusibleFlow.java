/*
 * A flow whose fuse merges a context, buffer capacity and overflow policy and returns a
 * ChannelFlow.
 */
package channelflow;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;

import kotlinx.coroutines.flow.Flow;

public interface FusibleFlow<T> extends Flow<T> {
    ChannelFlow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);
}

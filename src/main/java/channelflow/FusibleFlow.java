package channelflow;

import coroutines.CoroutineContext;

import channels.BufferOverflow;

import flow.Flow;

/**
 * A flow that takes a context, capacity and overflow policy and returns a ChannelFlow with them
 * applied.
 */
public interface FusibleFlow<T> extends Flow<T> {
    ChannelFlow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);
}

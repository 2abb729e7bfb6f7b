/*
 * A one-argument suspend lambda that hands a message to a callback away from the handler thread:
 * GenericHandler builds it with a copied Message and the callback, and its executor runs it. The
 * body logs the message's what, calls onMessage once and finishes with Unit without suspending.
 */
package app.lifecycle.tracker;

import android.os.Message;

import app.log.HwLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.hihonor.library.component.GenericHandler$handleMessage$1", f = "GenericHandler.kt", l = {}, m = "invokeSuspend")
public final class DispatchMessageTask extends SuspendLambda implements Function1<Object, Object> {
    public final GenericHandler.MessageCallback $callback;
    public final Message $sharedMsg;

    public DispatchMessageTask(Message message, GenericHandler.MessageCallback messageCallback, Continuation<? super DispatchMessageTask> continuation) {
        super(1, (Continuation) continuation);
        this.$sharedMsg = message;
        this.$callback = messageCallback;
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> continuation) {
        // Each start gets a fresh instance carrying the same message and callback, bound to the
        // given continuation.
        return (Continuation<Unit>) (Continuation) new DispatchMessageTask(this.$sharedMsg, this.$callback, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // Builds a fresh instance for the continuation and runs its body directly with Unit as
        // input.
        return ((DispatchMessageTask) (Object) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the task was resumed with a failed result, before the callback is reached.
        ResultKt.throwOnFailure(obj);
        HwLog.logInfo("GenericHandler", "real msg is :" + this.$sharedMsg.what);
        GenericHandler.MessageCallback messageCallback = this.$callback;
        Message sharedMsg = this.$sharedMsg;
        Intrinsics.checkNotNullExpressionValue(sharedMsg, "sharedMsg");
        messageCallback.onMessage(sharedMsg);
        return Unit.INSTANCE;
    }
}

package com.hihonor.component.broadcast;

import android.content.Context;
import android.content.Intent;

import app.common2.UnitValue;

import continuations.Continuation;

import coroutines.DebugMetadata;
import coroutines.SuspendLambda;

import function.Function1;

import app.log.HwLog;

import suspension.CoroutineState;

import kotlin.core.CommonUtils;

/**
 * Coroutine body that delivers one broadcast to one notifier. It never suspends.
 */
@DebugMetadata(c = "com.hihonor.component.broadcast.BroadcastController$handleBroadcast$1$1$1", f = "BroadcastController.kt", l = {}, m = "invokeSuspend")
public final class HandleBroadcastJob extends SuspendLambda implements Function1 {
    public final String $action;
    public final Context $context;
    public final Intent $intent;
    public final BroadcastController.Notifier $notifier;

    public HandleBroadcastJob(String str, BroadcastController.Notifier notifier, Context context, Intent intent, Continuation<? super HandleBroadcastJob> continuation) {
        super(1, (Continuation) continuation);
        this.$action = str;
        this.$notifier = notifier;
        this.$context = context;
        this.$intent = intent;
    }

    // Builds a fresh copy carrying the same action, notifier, context and intent, bound to the
    // given continuation.
    public final Continuation<UnitValue> create(Continuation<?> continuation) {
        return (Continuation<UnitValue>) (Continuation) new HandleBroadcastJob(this.$action, this.$notifier, this.$context, this.$intent, (Continuation) continuation);
    }

    // Runs the body on a new copy, so this instance can be invoked more than once.
    public final Object invoke(Object obj) {
        return ((HandleBroadcastJob) (Object) create((Continuation) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
        CommonUtils.throwOnFailure(obj);
        // Only the action is logged, not the intent's contents.
        HwLog.logInfoSecure("BroadcastController", "handle broadcast with " + this.$action);
        // Called on whichever thread the executor runs the job.
        this.$notifier.onBroadcast(this.$context, this.$intent);
        return UnitValue.INSTANCE;
    }
}

/*
 * Coroutine body that delivers one broadcast to one notifier: it captures the action, notifier,
 * context and intent, and when run logs the action, then calls onBroadcast synchronously and
 * returns Unit without suspending.
 */
package com.hihonor.component.broadcast;

import android.content.Context;
import android.content.Intent;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;

import app.log.HwLog;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.core.CommonUtils;

@DebugMetadata(c = "com.hihonor.component.broadcast.BroadcastController$handleBroadcast$1$1$1", f = "BroadcastController.kt", l = {}, m = "invokeSuspend")
public final class HandleBroadcastJob extends SuspendLambda implements Function1<Object, Object> {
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

    public final Continuation<Unit> create(Continuation<?> continuation) {
        // create copies the captured values into a new job bound to the given continuation, so
        // each run gets its own instance.
        return (Continuation<Unit>) (Continuation) new HandleBroadcastJob(this.$action, this.$notifier, this.$context, this.$intent, (Continuation) continuation);
    }

    public final Object invoke(Object obj) {
        // invoke runs the fresh copy's body at once, with Unit as the resumed value.
        return ((HandleBroadcastJob) (Object) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The incoming result passes through CommonUtils.throwOnFailure before any work is done.
        CommonUtils.throwOnFailure(obj);
        HwLog.logInfoSecure("BroadcastController", "handle broadcast with " + this.$action);
        // An exception thrown by the notifier propagates out of invokeSuspend.
        this.$notifier.onBroadcast(this.$context, this.$intent);
        return Unit.INSTANCE;
    }
}

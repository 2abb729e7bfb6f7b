/*
 * A suspend lambda that reports a leave-page statistics event when an Activity pauses. It differs
 * from the enter-page task only in its event id and in using key LA for the activity's simple
 * class name. create rebinds the captured activity to a new completion, invoke runs that copy with
 * Unit, and invokeSuspend reports in one step and returns Unit.
 */
package app.stat;

import android.app.Activity;

import kotlin.coroutines.Continuation;

import com.hihonor.android.app.HiEventEx;
import com.hihonor.android.app.HiViewEx;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.core.CommonUtils;

import kotlin.Unit;

@DebugMetadata(
        f = "ActivityLifecycleStat.kt",
        l = {},
        m = "invokeSuspend",
        c = "com.hihonor.library.stat.ActivityLifecycleStat$statLeaveActivity$1"
)
public final class StatLeaveActivity extends SuspendLambda implements Function1<Object, Object> {

    public final Activity activity;


    public StatLeaveActivity(Activity activity, Continuation completion) {
        super(1, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Continuation completion) {
        return (Continuation) (new StatLeaveActivity(this.activity, completion));
    }

    @Override
    public final Object invoke(Object completion) {
        return ((StatLeaveActivity) this.create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // No report is sent unless CommonUtils.throwOnFailure returns normally for the resume
        // value.
        CommonUtils.throwOnFailure(obj);
        HiViewEx.report((
                new HiEventEx(990239997))
                .putString("LA", activity.getClass().getSimpleName())
                .putAppInfo(activity));
        return Unit.INSTANCE;
    }
}

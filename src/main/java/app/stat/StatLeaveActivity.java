package app.stat;

import android.app.Activity;

import coroutines.Continuation;

import com.hihonor.android.app.HiEventEx;
import com.hihonor.android.app.HiViewEx;

import suspending.DebugMetadata;
import suspending.SuspendLambda;

import function.Function1;

import widget.BlurBasePatternStyleable;

import kotlin.core.CommonUtils;

import app.common2.UnitValue;

@DebugMetadata(
        f = "ActivityLifecycleStat.kt",
        l = {},
        m = "invokeSuspend",
        c = "com.hihonor.library.stat.ActivityLifecycleStat$statLeaveActivity$1"
)
public final class StatLeaveActivity extends SuspendLambda implements Function1 {

    public final Activity activity;


    // Arity 1 for the completion argument; the activity stays referenced until the task runs.
    public StatLeaveActivity(Activity activity, Continuation completion) {
        super(1, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Continuation completion) {
        // Each run gets a fresh copy bound to the given continuation, so one lambda can be started
        // repeatedly.
        return (Continuation) (new StatLeaveActivity(this.activity, completion));
    }

    @Override
    public final Object invoke(Object completion) {
        return ((StatLeaveActivity) this.create((Continuation) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        BlurBasePatternStyleable.getCoroutineSuspended();
        CommonUtils.throwOnFailure(obj);
        // No suspension point, so the event is reported in this one call; "LA" carries the
        // activity's simple class name.
        HiViewEx.report((
                new HiEventEx(990239997))
                .putString("LA", activity.getClass().getSimpleName())
                .putAppInfo(activity));
        return UnitValue.INSTANCE;
    }
}

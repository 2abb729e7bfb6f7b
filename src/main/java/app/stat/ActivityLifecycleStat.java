/*
 * Activity lifecycle callbacks that turn each resume into an enter-page statistics task and each
 * pause into a leave-page task. Both tasks run through HsmExecutor.TaskRunner under a task name.
 * The other callbacks do nothing, and INSTANCE is a shared instance.
 */
package app.stat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.coroutines.Continuation;

import app.executor.HsmExecutor;

/**
 * 打开所有页面添加统计埋点
 *
 */
public final class ActivityLifecycleStat implements Application.ActivityLifecycleCallbacks {
    public static final ActivityLifecycleStat INSTANCE = new ActivityLifecycleStat();


    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // The task is built with a null completion; its invoke makes a copy bound to the
        // continuation passed in, and that copy does the reporting.
        HsmExecutor.TaskRunner.executeSuspendTask("statLeaveActivity", new StatLeaveActivity(activity, (Continuation) null));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        HsmExecutor.TaskRunner.executeSuspendTask("statEnterActivity", new StatEnterActivity(activity, (Continuation) null));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

}

/*
 * Binds a DependencyNewUiController to a new upgrade request and then posts the new-version
 * dialog. It sets the listener, the request and both activities on the controller, and registers
 * the controller and a new pending-activity observer with their lifecycles. It then computes the
 * total update size from the pending queries and turns the apk list into icon infos for logging
 * and display. Finally, it posts ShowNewVersionDialogTask to the thread pool.
 */
package com.dorbebex.hndependencyupgrade;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import app.plugin.upgrade.AppIconInfo;
import app.plugin.upgrade.UpgradeRequest;
import app.update.dialog.DependencyDialogManager;
import app.update.dialog.ShowNewVersionDialogTask;
import app.util.AppInfoCollector;
import app.util.ThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShowDialogTask implements Runnable {
    public final DependencyNewUiController dialogUi;
    public final UpgradeRequest dialogInfo;
    public final Activity activity;
    public final List apkInfos;

    public ShowDialogTask(DependencyNewUiController dialogUi, UpgradeRequest dialogInfo, Activity activity, ArrayList list) {
        this.dialogUi = dialogUi;
        this.dialogInfo = dialogInfo;
        this.activity = activity;
        this.apkInfos = list;
    }

    @Override
    public final void run() {
        DependencyNewUiController dialogUi = this.dialogUi;
        UpgradeRequest dialogInfo = this.dialogInfo;
        Activity activity = this.activity;
        List apkInfos = this.apkInfos;
        dialogUi.getClass();
        dialogUi.userStateListener = dialogInfo.listener; // 设置回调
        dialogUi.downloadParam = dialogInfo;
        dialogUi.dialogActivity = activity;
        dialogUi.pendingActivity = dialogInfo.activity;
        // Created here because the lifecycle registration that follows attaches it to the pending
        // activity.
        dialogUi.pendingObserver = dialogUi.new PendingActivityLifeCycleObserver();

        ((LifecycleOwner) activity).getLifecycle().addObserver(dialogUi);
        ((LifecycleOwner) dialogUi.pendingActivity).getLifecycle().addObserver(dialogUi.pendingObserver);

        DependencyDialogManager dialogManager = dialogUi.dialogManager;
        ArrayList displayList = dialogUi.controller.pendingQueries;

        dialogManager.getClass();
        // totalSize is computed over all of the controller's pending queries, not only the
        // apkInfos passed in.
        dialogUi.totalSize = DependencyDialogManager.getNeedUpdateSize(displayList);

        List<AppIconInfo> appInfos;
        // With an activity, AppInfoCollector fills the list from each apk info. Without one, the
        // list stays empty and no dialog is posted below.
        if (activity == null) {
            appInfos = Collections.emptyList();
        } else {
            ArrayList list = new ArrayList();
            apkInfos.forEach(new AppInfoCollector(activity, list));
            appInfos = list;
        }

        for (AppIconInfo info : appInfos) {
            StringBuilder sb = new StringBuilder();
            sb.append("showDialog:  ");
            sb.append(info.mAppName);
            sb.append(" , ");
            sb.append(info.versionCode);
            Log.d("HnDependencyNewUiController", sb.toString());
        }

        dialogUi.downloadParam.getClass();
        // The listener wraps the original request object.
        DependencyDialogListener listener = new DependencyDialogListener(dialogInfo);
        boolean forceUpgrade = dialogInfo.forceUpgrade;
        Activity pendingActivity = dialogUi.pendingActivity;
        dialogManager.getClass();
        if (activity == null) {
            Log.d("DialogManager", "newVersionDialog：context is null.");
        } else {
            // Posted to the thread pool rather than shown inline; the task receives both the
            // display activity and the pending activity.
            ThreadPool.instance.post(
                    new ShowNewVersionDialogTask(dialogManager, activity, appInfos, dialogUi, apkInfos,
                            listener, forceUpgrade, pendingActivity
                    )
            );
        }
    }
}

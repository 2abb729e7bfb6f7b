/*
 * Drives the UI side of a dependency upgrade. handleStartDownload builds an HnDownloadController
 * over the shared DependencyController and starts the downloads, either the first apk by priority
 * or all apks in one batch. It then registers the network receiver and starts the foreground
 * service. The pause, continue and cancel paths choose between dialogs posted through the
 * DependencyDialogManager on dialogActivity and an ongoing notification whose actions open
 * pendingActivity. clearData and the ON_DESTROY handlers drop activity references and observers,
 * and clearData also resets the per-run fields so that a new run starts from defaults.
 */
package com.dorbebex.hndependencyupgrade;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import callback.EventSink;
import callback.ScanCallback;

import com.hihonor.devicemanager.R;
import com.dorbebex.hndependencyupgrade.bean.NeedUpgradeApkInfo;
import com.dorbebex.hndependencyupgrade.services.ForegroundService;

import app.update.dialog.CancelOrDataDialogTask;
import app.update.dialog.DependencyDialogManager;
import app.update.dialog.DownloadPauseDialogTask;
import app.update.dialog.NotificationHelper;

import app.plugin.upgrade.ProgressState;
import app.plugin.upgrade.UpgradeRequest;

import app.util.NetUtils;
import app.util.ThreadPool;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Drives the dialogs and notifications of a dependency upgrade. It observes dialogActivity's
 * lifecycle, and pendingActivity's through pendingObserver.
 */
public class DependencyNewUiController implements LifecycleObserver {
    private static final String TAG = "HnDependencyNewUiController";

    // 对话框管理类
    public DependencyDialogManager dialogManager = null;

    // 上下文
    public Context context = null;

    // 业务控制器
    public DependencyController controller = null;

    /**
     * Passed to each HnDownloadController that handleStartDownload creates.
     */
    public Handler handler = null;

    // 当前状态
    public int currentDialogState = -1;

    // 用户状态监听
    public ScanCallback userStateListener = null;

    // 下载请求参数
    public UpgradeRequest downloadParam = null;

    // 更新列表
    public ArrayList<NeedUpgradeApkInfo> needUpgradeApkInfoList = new ArrayList<NeedUpgradeApkInfo>();

    // 下载器
    public HnDownloadController downloadController = null;

    // show on activity
    public Activity dialogActivity = null;

    // 通知栏操作拉起的页面
    public Activity pendingActivity = null;

    // 对话框是否展示中
    public boolean isDialogShowing = false;

    // 上次是否显示确认升级
    public int lastDialogState = -1;

    // 暂停时的进度，-1 表示未暂停
    public int pauseProgress = -1;

    // 总大小
    public long totalSize = 0L;

    // 当前安装包进度
    public int progress = 0;

    // 安装期间，用户是否点击了暂停按钮
    public boolean isPaused = false;

    /**
     * Removed from pendingActivity's lifecycle by clearData or by its own ON_DESTROY handler,
     * whichever runs first. Both also null pendingActivity afterwards, so the second one to run
     * finds nothing to do.
     */
    public PendingActivityLifeCycleObserver pendingObserver = null;

    /**
     * Stores the collaborators as given. dialogManager receives this controller, so it exists
     * before any dialog call. The activities, the listener and the download state stay unset until
     * they are assigned.
     */
    public DependencyNewUiController(Context context, DependencyController controller, Handler handler) {
        this.context = context;
        this.controller = controller;
        this.handler = handler;

        // 初始化显示对话框管理类
        this.dialogManager = new DependencyDialogManager(this);
    }

    /**
     * 关闭页面
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleActivityDestroy() {
        // dialogActivity must be non-null here, since it is dereferenced without a check.
        boolean isChangingConfigurations = dialogActivity.isChangingConfigurations();
        Log.i(TAG, "myShowDialogActivity onDestroy, changingConfigurations: "
                + isChangingConfigurations);
        // Dialogs are dismissed both when the activity is recreated for a configuration change and
        // on a final destroy.
        if (!isChangingConfigurations) {
            Log.i(TAG, "myShowDialogActivity onDestroy dismiss dialogs ");
        }
        // Dismissing here keeps the progress and prompt dialogs from outliving the window of the
        // activity they were shown on.
        dialogManager.dismissProgressDialog();
        dialogManager.dismissPromptDialog();
        ((LifecycleOwner)dialogActivity).getLifecycle().removeObserver(this);
        // Dropping the reference releases the destroyed activity. Dialog paths such as
        // onDownloadPaused check dialogActivity for null and then skip the dialog.
        dialogActivity = null;
    }

    /**
     * 取消安装
     */
    public final void cancelUpdate() {
        // Each collaborator is checked on its own, so a partly set up run still tears down
        // whatever exists. State fields are left as they are here; clearData is what resets them.
        if (downloadController != null) {
            downloadController.cancelDownload();
        } else {
            Log.i(TAG, "cancelUpdate hnDownloadController is null!");
        }

        // The download notification is cancelled only for forced upgrades, using pendingActivity.
        if (downloadParam != null && downloadParam.forceUpgrade) {
            NotificationHelper.cancelDownloadNotification(pendingActivity);
        } else {
            Log.i(TAG, "cancelUpdate downloadParam is null!");
        }
        if (controller != null) {
            controller.unregisterNetWorkReceiver();
        } else {
            Log.i(TAG, "cancelUpdate controller is null!");
        }
        if (dialogManager != null) {
            dialogManager.dismissProgressDialog();
            dialogManager.dismissPromptDialog();
        } else {
            Log.i(TAG, "cancelUpdate dialogManager is null!");
        }
    }

    /**
     * 清除数据
     */
    public final void clearData() {
        Log.i(TAG, "clearData");
        // Removing the observer needs the activity, so it happens before pendingActivity is
        // nulled. If the pending activity's ON_DESTROY task has already run, this step is skipped.
        if (pendingActivity != null) {
            ((LifecycleOwner)pendingActivity).getLifecycle().removeObserver(pendingObserver);
            pendingActivity = null;
        }
        // Resets fields to their defaults, -1 for both dialog states. totalSize
        // and needUpgradeApkInfoList are kept. controller must be non-null.
        downloadController = null;
        currentDialogState = -1;
        isDialogShowing = false;
        progress = 0;
        lastDialogState = -1;
        downloadParam = null;
        isPaused = false;
        controller.clearQueryAndDownloadState();
    }

    /**
     * Compares counts only. With 3 pending queries and 3 installed apks it returns true; with 2
     * installed and 1 failed it returns false.
     */
    public final boolean isAllApkInstalled() {
        ArrayList<NeedUpgradeApkInfo> allInstallSuccess = downloadController.getInstalledApks();
        ArrayList<NeedUpgradeApkInfo> allInstallFailed = downloadController.getFailedApks();
        ArrayList<NeedUpgradeApkInfo> curList = controller.pendingQueries;
        Log.i(TAG, "notifyDependencyApkProgress,allInstallSuccess size: " + allInstallSuccess.size()
                + ",allInstallFailed:" + allInstallFailed.size() + ",getCurrentDisplayList() szie:"
                + curList.size());
        // True when the installed count equals the display list size; failed apks are only logged.
        // Requires downloadController to be set.
        return allInstallSuccess.size() == curList.size();
    }

    /**
     * Overwrites currentDialogState without checking the value; lastDialogState is not touched.
     */
    public final void setDialogState(int state) {
        Log.i(TAG, "setDialogState:  " + state + ",currentDialogState: " + currentDialogState);
        currentDialogState = state;
    }

    /**
     * needUpgradeApkInfoList is cleared and refilled in place, so any holder of that list sees the
     * new entries.
     */
    public final void handleStartDownload(List<NeedUpgradeApkInfo> needUpgradeApkList, boolean isSilentUpgrade) {
        needUpgradeApkInfoList.clear();
        needUpgradeApkInfoList.addAll(needUpgradeApkList);
        // A new HnDownloadController is made on each call, and userStateListener is read at this
        // point. A listener assigned later is therefore not passed to this download controller.
        HnDownloadController downloadController =
                new HnDownloadController(controller, handler, context, userStateListener);
        this.downloadController = downloadController;
        // Install events go to a DownloadInstallCallback bound to this UI controller.
        downloadController.listener = new DownloadInstallCallback(this);
        // When every apk has a priority, only the apk with the lowest priority value is started
        // here. Otherwise all apks are started in one batch.
        boolean isAllHavePriority = downloadController.isAllPrioritized();
        Log.i("HnDownloadController", "handleStartDownload ,allHavePriority:" + isAllHavePriority);
        boolean isStarted = false;
        String result;
        if (isAllHavePriority) {
            // 按优先级排序后从第一个开始下载
            ArrayList<NeedUpgradeApkInfo> displayList = downloadController.manager.pendingQueries;
            // Sorts the manager's shared list in place, in ascending order. For example,
            // priorities 3, 1, 2 become 1, 2, 3, and the apk with priority 1 is started. get(0)
            // needs at least one entry.
            displayList.sort(Comparator.comparingInt(NeedUpgradeApkInfo::getPriority));
            NeedUpgradeApkInfo firstApk = displayList.get(0);
            ProgressState state = downloadController.progressMap.get(firstApk.getPackageName());
            // If the first package has no ProgressState, nothing is started and isStarted stays
            // false.
            if (state == null) {
                result = "handleStartDownload but apkDownloadState is null";
            } else {
                isStarted = downloadController.startDownload(firstApk.getPackageName(), state.source);
                result = "handleStartDownload :" + isStarted;
            }
        } else {
            Log.i("HnDownloadController", "startDownLoadAllApk ");
            ArrayList<NeedUpgradeApkInfo> displayList = downloadController.manager.pendingQueries;
            if (displayList.isEmpty()) {
                Log.i("HnDownloadController", "startDownLoadAllApk ,getCurrentDisplayList() size is 0");
            } else {
                // The map is keyed by package name, so a package listed twice keeps only its last
                // source. Packages without a ProgressState are left out; the map may end up empty
                // and is still passed on.
                HashMap<String, EventSink> downloadMap = new HashMap<>();
                for (NeedUpgradeApkInfo apkInfo : displayList) {
                    ProgressState state = downloadController.progressMap.get(apkInfo.getPackageName());
                    if (state == null) {
                        Log.i("HnDownloadController", "startDownLoadAllApk,but  apkDownloadState is null");
                        continue;
                    }
                    downloadMap.put(apkInfo.getPackageName(), state.source);
                }
                isStarted = downloadController.manager.startDownloadAllApk(downloadMap, true, isSilentUpgrade);
            }
            result = "handleStartDownload :" + isStarted;
        }
        Log.i("HnDownloadController", result);
        // Connectivity changes during the download are watched until cancelUpdate or
        // resetController unregisters the receiver.
        controller.registerNetWorkReceiver(context);

        // 开启前台服务
        Context context = this.context;
        // The foreground service starts only when a context was given, while the network receiver
        // above is registered either way.
        if (context != null) {
            Intent intent = new Intent(context, ForegroundService.class);
            intent.putExtra("UPDATE_TYPE", 2);
            context.startService(intent);
        }
    }

    /**
     * Counterpart of the registerNetWorkReceiver call in handleStartDownload. Unlike cancelUpdate,
     * it leaves downloads, dialogs and notifications alone.
     */
    public final void resetController() {
        controller.unregisterNetWorkReceiver();
    }

    /**
     * Picks one of three paths from the network state seen through dialogActivity: no network, a
     * network for which getNetworkTypeForRoaming is true, or a direct resume. The prompt dialog is
     * dismissed first on every path.
     */
    public final void continueUpdate() {
        dialogManager.dismissPromptDialog();
        if (!NetUtils.isNetworkAvailable(dialogActivity)) {
            Log.i(TAG, "updateContinue,network is not available");
            // Bytes still to download, from the percent held in progress, computed in long
            // arithmetic. totalSize 200 and progress 25 give 200 - 5000 / 100 = 150. The division
            // truncates, so 10 and 33 give 10 - 3 = 7. dialogActivity must be non-null on this
            // path because getPackageName is called on it.
            long realSize = totalSize
                    - totalSize * progress / 100;
            dialogManager.showNoNetworkDialog(realSize, dialogActivity, dialogActivity,
                    dialogActivity.getPackageName(), false);
        } else if (NetUtils.getNetworkTypeForRoaming(dialogActivity)) {
            Log.i(TAG, "updateContinue,network is  data traffic");
            Activity activity = dialogActivity;
            // The dialog task is posted to ThreadPool.instance and reports its result through
            // DataNetDownloadCallback. This branch does not resume the download itself.
            DataNetDownloadCallback callback = new DataNetDownloadCallback(this);
            if (activity == null) {
                Log.d("DialogManager", "showDataNetWorkDialog\uff1acontext is null.");
            } else {
                ThreadPool.instance.post(new CancelOrDataDialogTask(dialogManager, activity, callback, 1));
            }
            Log.i(TAG, "handleDataNetDownloadContinue,show data net dialog");
        } else {
            Log.i(TAG, "updateContinue, network is available download continue");
            AppMarketUpgrade appMarketController = controller.appMarketController;
            // Without a currentDownloader there is nothing to resume and the method returns.
            // Otherwise ContinueDownloadTask runs on the work handler rather than on the caller's
            // thread.
            if (null == appMarketController.currentDownloader) {
                Log.i("AppMarketUpgrade", "continueDownload myCurrentDownLoadTask is null ");
                return;
            }
            appMarketController.workHandler.post(new ContinueDownloadTask(appMarketController));
        }
    }

    public final void onDownloadPaused() {
        // downloadParam must be non-null. Forced upgrades get a persistent notification; others
        // get a pause dialog, if dialogActivity is set.
        if (downloadParam.forceUpgrade) {
            showNetErrorNotification();
        } else {
            Activity activity = dialogActivity;
            UpdatePauseDialogCallback callback = new UpdatePauseDialogCallback(this);
            // progress is copied into the task when the task is built, so later progress updates
            // do not change the value the pause dialog receives.
            int progress = this.progress;
            if (activity == null) {
                Log.d("DialogManager", "showDownloadPauseDialog\uff1acontext is null.");
            } else {
                ThreadPool.instance.post(new DownloadPauseDialogTask(dialogManager, activity, progress, callback));
            }
        }
    }

    /**
     * Posts an ongoing paused-download notification for the current progress. Its cancel and
     * continue actions are PendingIntents aimed at pendingActivity under two different action
     * strings, so the two taps can be told apart.
     */
    public final void showNetErrorNotification() {
        Context context = this.context;
        String packageName = context.getPackageName();
        int progress = this.progress;
        Activity activity = pendingActivity;
        Bundle bundle = new Bundle();
        String content = context.getString(R.string.character_notify_title);
        bundle.putString("android.extraAppName", content);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon_update);
        String callbackText = context.getString(R.string.character_notify_download_paused);
        builder.setContentText(callbackText);
        // The sub text shows the percent; for example, 42 becomes "42%".
        builder.setSubText(progress + "%");
        // 设置不重复震动和响铃
        builder.setOnlyAlertOnce(true);
        builder.addExtras(bundle);
        PendingIntent ignorePendingIntent = NotificationHelper.createActivityPendingIntent(context,
                "character_net_error_cancel_update_action", packageName, activity);
        builder.addAction(R.drawable.icon_update, context.getText(R.string.character_button_cancel),
                ignorePendingIntent);
        PendingIntent reDownloadPendingIntent = NotificationHelper.createActivityPendingIntent(context,
                "character_net_error_continue_action", packageName, activity);
        builder.addAction(R.drawable.icon_update,
                context.getText(R.string.character_dialog_continue_update), reDownloadPendingIntent);
        // Max is 100, so progress is shown as a percentage.
        builder.setProgress(100, progress, false);
        NotificationHelper.makeNotificationOngoing(builder);
        // 强制升级永不消失
        builder.setTimeoutAfter(31536000000L);
        builder.setStyle(new Notification.BigTextStyle().bigText(callbackText));
        NotificationHelper.ensureNotificationChannel(context, builder);
        NotificationHelper.postNotification(context, builder.getNotification());
        Log.i("NotifyManager", "netErrorNotify  end");
    }

    /**
     * An inner class, so it reads and clears the outer controller's pendingActivity and
     * pendingObserver.
     */
    public class PendingActivityLifeCycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private void handlePendingActivityDestroy() {
            Log.i(TAG, "myPendingIntentActivity onDestroy");
            // The removal is posted to ThreadPool.instance rather than done inside the lifecycle
            // callback. The null check covers the case where clearData has already cleared the
            // activity.
            ThreadPool.instance.post(new Runnable() {
                @Override
                public void run() {
                    if (pendingActivity != null) {
                        ((LifecycleOwner)pendingActivity).getLifecycle().removeObserver(pendingObserver);
                        pendingActivity = null;
                    }
                }
            });
        }
    }
}

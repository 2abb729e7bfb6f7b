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

import callback.DownloadInfo;
import callback.ScanCallback;

import com.hihonor.devicemanager.R;
import com.dorbebex.hndependencyupgrade.bean.NeedUpgradeApkInfo;
import com.dorbebex.hndependencyupgrade.services.ForegroundService;

import app.update.dialog.CancelOrDataDialogTask;
import app.update.dialog.DependencyDialogManager;
import app.update.dialog.DownloadPauseDialogTask;
import app.update.dialog.NotificationHelper;

import upgrade.ApkDownloadState;
import app.plugin.upgrade.UpgradeRequest;

import app.util.NetUtils;
import util.NetworkStatus;
import app.util.ThreadPool;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Drives the dialogs and notifications of a dependency upgrade. It observes myDialogActivity's
 * lifecycle, and pendingActivity's through pendingObserver.
 */
public class DependencyNewUiController implements LifecycleObserver {
    private static final String TAG = "HnDependencyNewUiController";

    // 对话框管理类
    public DependencyDialogManager myDialogManager = null;

    // 上下文
    public Context myContext = null;

    // 业务控制器
    public DependencyController myController = null;

    public Handler handler = null;

    // 当前状态
    public int currentDialogState = -1;

    // 用户状态监听
    public ScanCallback myUserStateListener = null;

    // 下载请求参数
    public UpgradeRequest myDownloadParam = null;

    // 更新列表
    public ArrayList<NeedUpgradeApkInfo> needUpgradeApkInfoList = new ArrayList<NeedUpgradeApkInfo>();

    // 下载器
    public DownloadController myDownloadController = null;

    // show on activity
    public Activity myDialogActivity = null;

    // 通知栏操作拉起的页面
    public Activity pendingActivity = null;

    // 对话框是否展示中
    public boolean isCurrentDialogShowing = false;

    // 上次是否显示确认升级
    public int lastDialogState = -1;

    // 总大小
    public long currentInstalledApkTotalSize = 0L;

    // 当前安装包进度
    public int currentInstalledApkProgress = 0;

    // 安装期间，用户是否点击了暂停按钮
    public boolean isPause = false;

    public PendingActivityLifeCycleObserver pendingObserver = null;

    public DependencyNewUiController(Context context, DependencyController controller, Handler handler) {
        this.myContext = context;
        this.myController = controller;
        this.handler = handler;

        // 初始化显示对话框管理类
        this.myDialogManager = new DependencyDialogManager(this);
    }

    /**
     * 关闭页面
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleActivityDestroy() {
        // myDialogActivity must be non-null here, since it is dereferenced without a check.
        boolean isChangingConfigurations = myDialogActivity.isChangingConfigurations();
        Log.i(TAG, "myShowDialogActivity onDestroy, changingConfigurations: "
                + isChangingConfigurations);
        // Dialogs are dismissed only when the activity is recreated for a configuration change; a
        // final destroy leaves them as they are.
        if (isChangingConfigurations) {
            myDialogManager.dismissProgressDialog();
            myDialogManager.dismissPromptDialog();
        } else {
            Log.i(TAG, "myShowDialogActivity onDestroy no need handle ");
        }
        ((LifecycleOwner)myDialogActivity).getLifecycle().removeObserver(this);
        myDialogActivity = null;
    }

    /**
     * 取消安装
     */
    public final void cancelUpdate() {
        // Each step is null-guarded, so cancelUpdate can run at any stage, even before a download
        // started.
        if (myDownloadController != null) {
            myDownloadController.cancelDownload();
        } else {
            Log.i(TAG, "cancelUpdate hnDownloadController is null!");
        }

        // The download notification is cancelled only for a forced upgrade, the case in which
        // onDownloadPaused posts one.
        if (myDownloadParam != null && myDownloadParam.forceUpgrade) {
            NotificationHelper.cancelDownloadNotification(pendingActivity);
        } else {
            Log.i(TAG, "cancelUpdate myDownloadParam is null!");
        }
        if (myController != null) {
            myController.unregisterNetWorkReceiver();
        } else {
            Log.i(TAG, "cancelUpdate myController is null!");
        }
        if (myDialogManager != null) {
            myDialogManager.dismissProgressDialog();
            myDialogManager.dismissPromptDialog();
        } else {
            Log.i(TAG, "cancelUpdate myDialogManager is null!");
        }
    }

    /**
     * 清除数据
     */
    public final void clearData() {
        Log.i(TAG, "clearData");
        // The observer is detached before pendingActivity is dropped, so it won't fire for a stale
        // activity.
        if (pendingActivity != null) {
            ((LifecycleOwner)pendingActivity).getLifecycle().removeObserver(pendingObserver);
            pendingActivity = null;
        }
        // Resets fields to their defaults, -1 for both dialog states. currentInstalledApkTotalSize
        // and needUpgradeApkInfoList are kept. myController must be non-null.
        myDownloadController = null;
        currentDialogState = -1;
        isCurrentDialogShowing = false;
        currentInstalledApkProgress = 0;
        lastDialogState = -1;
        myDownloadParam = null;
        isPause = false;
        myController.clearQueryAndDownloadState();
    }

    public final boolean isAllApkInstalled() {
        ArrayList<NeedUpgradeApkInfo> allInstallSuccess = myDownloadController.getInstalledApks();
        ArrayList<NeedUpgradeApkInfo> allInstallFailed = myDownloadController.getFailedApks();
        ArrayList<NeedUpgradeApkInfo> curList = myController.currentDisplayList;
        Log.i(TAG, "notifyDependencyApkProgress,allInstallSuccess size: " + allInstallSuccess.size()
                + ",allInstallFailed:" + allInstallFailed.size() + ",getCurrentDisplayList() szie:"
                + curList.size());
        // True when the installed count equals the display list size; failed apks are only logged.
        // Requires myDownloadController to be set.
        return allInstallSuccess.size() == curList.size();
    }

    public final void setDialogState(int state) {
        Log.i(TAG, "setDialogState:  " + state + ",currentDialogState: " + currentDialogState);
        currentDialogState = state;
    }

    public final void handleStartDownload(List<NeedUpgradeApkInfo> needUpgradeApkList, boolean isSilentUpgrade) {
        // Replaces the contents rather than the list object, so holders of needUpgradeApkInfoList
        // see the new items.
        needUpgradeApkInfoList.clear();
        needUpgradeApkInfoList.addAll(needUpgradeApkList);
        // Each start creates a new DownloadController and drops the previous one.
        DownloadController downloadController =
                new DownloadController(myController, handler, myContext, myUserStateListener);
        myDownloadController = downloadController;
        downloadController.downloadListener = new DownloadInstallCallback(this);
        boolean isAllHavePriority = downloadController.isAllHavePriority();
        Log.i("HnDownloadController", "handleStartDownload ,allHavePriority:" + isAllHavePriority);
        boolean isStarted = false;
        String result;
        if (isAllHavePriority) {
            // 按优先级排序后从第一个开始下载
            ArrayList<NeedUpgradeApkInfo> displayList = downloadController.manager.currentDisplayList;
            // Sorts the shared display list in place by ascending priority. Only the first apk is
            // started here; the list must be non-empty.
            displayList.sort(Comparator.comparingInt(NeedUpgradeApkInfo::getPriority));
            NeedUpgradeApkInfo firstApk = displayList.get(0);
            ApkDownloadState state = downloadController.apkDownloadStateMap.get(firstApk.getPackageName());
            if (state == null) {
                result = "handleStartDownload but apkDownloadState is null";
            } else {
                isStarted = downloadController.startDownloadApk(firstApk.getPackageName(), state.downloadInfo);
                result = "handleStartDownload :" + isStarted;
            }
        } else {
            Log.i("HnDownloadController", "startDownLoadAllApk ");
            ArrayList<NeedUpgradeApkInfo> displayList = downloadController.manager.currentDisplayList;
            if (displayList.isEmpty()) {
                Log.i("HnDownloadController", "startDownLoadAllApk ,getCurrentDisplayList() size is 0");
            } else {
                HashMap<String, DownloadInfo> downloadMap = new HashMap<>();
                // Apks without a download state are left out of the map rather than failing the
                // whole batch.
                for (NeedUpgradeApkInfo apkInfo : displayList) {
                    ApkDownloadState state = downloadController.apkDownloadStateMap.get(apkInfo.getPackageName());
                    if (state == null) {
                        Log.i("HnDownloadController", "startDownLoadAllApk,but  apkDownloadState is null");
                        continue;
                    }
                    downloadMap.put(apkInfo.getPackageName(), state.downloadInfo);
                }
                isStarted = downloadController.manager.startDownload(downloadMap, true, isSilentUpgrade);
            }
            result = "handleStartDownload :" + isStarted;
        }
        Log.i("HnDownloadController", result);

        // 开启前台服务
        Context context = myContext;
        // The foreground service is started whether or not a download actually began.
        if (context != null) {
            Intent intent = new Intent(context, ForegroundService.class);
            intent.putExtra("UPDATE_TYPE", 2);
            context.startService(intent);
        }
    }

    public final void resetController() {
        myController.unregisterNetWorkReceiver();
    }

    public final void continueUpdate() {
        myDialogManager.dismissPromptDialog();
        if (!NetworkStatus.isNetworkAvailable(myDialogActivity)) {
            Log.i(TAG, "updateContinue,network is not available");
            // Remaining bytes from the percentage: a total of 200,000,000 at progress 30 gives
            // 200,000,000 - 60,000,000 = 140,000,000. Multiplying before dividing keeps integer
            // precision.
            long realSize = currentInstalledApkTotalSize
                    - currentInstalledApkTotalSize * currentInstalledApkProgress / 100;
            myDialogManager.showNoNetworkDialog(realSize, myDialogActivity, myDialogActivity,
                    myDialogActivity.getPackageName(), false);
        } else if (NetUtils.getNetworkTypeForRoaming(myDialogActivity)) {
            Log.i(TAG, "updateContinue,network is  data traffic");
            Activity activity = myDialogActivity;
            DataNetDownloadCallback callback = new DataNetDownloadCallback(this);
            if (activity == null) {
                Log.d("DialogManager", "showDataNetWorkDialog\uff1acontext is null.");
            } else {
                ThreadPool.INSTANCE.post(new CancelOrDataDialogTask(myDialogManager, activity, callback, 1));
            }
            Log.i(TAG, "handleDataNetDownloadContinue,show data net dialog");
        } else {
            Log.i(TAG, "updateContinue, network is available download continue");
            AppMarketUpgrade appMarketController = myController.appMarketController;
            // Without a current downloader there is nothing to resume, so nothing is posted.
            if (null == appMarketController.currentDownloader) {
                Log.i("AppMarketUpgrade", "continueDownload myCurrentDownLoadTask is null ");
                return;
            }
            appMarketController.workHandler.post(new ContinueDownloadTask(appMarketController));
        }
    }

    public final void onDownloadPaused() {
        // myDownloadParam must be non-null. Forced upgrades get a persistent notification; others
        // get a pause dialog, if myDialogActivity is set.
        if (myDownloadParam.forceUpgrade) {
            showNetErrorNotification();
        } else {
            Activity activity = myDialogActivity;
            UpdatePauseDialogCallback callback = new UpdatePauseDialogCallback(this);
            int progress = currentInstalledApkProgress;
            if (activity == null) {
                Log.d("DialogManager", "showDownloadPauseDialog\uff1acontext is null.");
            } else {
                ThreadPool.INSTANCE.post(new DownloadPauseDialogTask(myDialogManager, activity, progress, callback));
            }
        }
    }

    public final void showNetErrorNotification() {
        Context context = myContext;
        String packageName = context.getPackageName();
        int progress = currentInstalledApkProgress;
        Activity activity = pendingActivity;
        Bundle bundle = new Bundle();
        String content = context.getString(R.string.character_notify_title);
        bundle.putString("android.extraAppName", content);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon_update);
        String callbackText = context.getString(R.string.character_notify_download_paused);
        builder.setContentText(callbackText);
        builder.setSubText(progress + "%");
        // 设置不重复震动和响铃
        builder.setOnlyAlertOnce(true);
        builder.addExtras(bundle);
        // Both actions open pendingActivity; distinct action strings tell cancel apart from
        // continue.
        PendingIntent ignorePendingIntent = NotificationHelper.createActivityPendingIntent(context,
                "character_net_error_cancel_update_action", packageName, activity);
        builder.addAction(R.drawable.icon_update, context.getText(R.string.character_button_cancel),
                ignorePendingIntent);
        PendingIntent reDownloadPendingIntent = NotificationHelper.createActivityPendingIntent(context,
                "character_net_error_continue_action", packageName, activity);
        builder.addAction(R.drawable.icon_update,
                context.getText(R.string.character_dialog_continue_update), reDownloadPendingIntent);
        // Max is 100, so currentInstalledApkProgress is shown as a percentage.
        builder.setProgress(100, progress, false);
        NotificationHelper.makeNotificationOngoing(builder);
        // 强制升级永不消失
        builder.setTimeoutAfter(31536000000L);
        builder.setStyle(new Notification.BigTextStyle().bigText(callbackText));
        NotificationHelper.ensureNotificationChannel(context, builder);
        NotificationHelper.postNotification(context, builder.getNotification());
        Log.i("NotifyManager", "netErrorNotify  end");
    }

    public class PendingActivityLifeCycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private void handlePendingActivityDestroy() {
            Log.i(TAG, "myPendingIntentActivity onDestroy");
            // Cleanup is posted to ThreadPool, and pendingActivity is checked again there since
            // clearData may already have cleared it.
            ThreadPool.INSTANCE.post(new Runnable() {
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

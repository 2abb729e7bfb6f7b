/*
 * Tracks download and install progress for the apks in DependencyController.pendingQueries and
 * reports it. Progress for each package is kept in progressMap, which the constructor seeds. The
 * outcome for each package is kept in the manager's downloadFailures map as
 * UpgradeConfig.upgradeChannel codes: 6 means installed, 7 or 4 means failed.
 * notifyDependencyProgress builds result lists and either hands them to the StateListener, cast to
 * DownloadInstallCallback, or posts them to the handler for silent upgrades.
 * updateDownloadAndInstallProgress turns the summed progress into a dialog update, or an ongoing
 * notification for forced upgrades. Starting and cancelling downloads are delegated to
 * DependencyController and its app-market and OTA controllers.
 */
package com.dorbebex.hndependencyupgrade;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.melbenia.NotificationApiHelper;
import app.plugin.upgrade.DownloadInstallResult;
import app.plugin.upgrade.ProgressState;
import app.plugin.upgrade.UpgradeConfig;
import app.update.dialog.DependencyDialogManager;
import app.update.dialog.NotificationHelper;
import callback.ScanCallback;
import com.hihonor.devicemanager.R;
import com.dorbebex.hndependencyupgrade.bean.NeedUpgradeApkInfo;
import com.dorbebex.hndependencyupgrade.services.ForegroundService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public final class HnDownloadController {
    public DependencyController manager;
    public Handler handler;
    public Context context;
    /**
     * Keyed by package name and filled only in the constructor, so packages added to
     * pendingQueries later get no entry and add nothing to getDownloadProgress.
     */
    public final HashMap<String, ProgressState> progressMap;
    /**
     * Stays null after construction. The non-silent paths of notifyDependencyProgress and
     * updateDownloadAndInstallProgress cast it to DownloadInstallCallback and call it, so it must
     * be assigned before they run.
     */
    public StateListener listener;
    public ScanCallback userStateListener;
    /**
     * Set to false in the constructor and not changed in this class. It decides between posting
     * results to handler and calling listener directly.
     */
    public boolean isSilentUpgrade;

    public HnDownloadController(DependencyController manager, Handler handler, Context context, ScanCallback listener) {
        this.isSilentUpgrade = false;
        this.progressMap = new HashMap<>();
        this.listener = null;
        this.manager = manager;
        this.handler = handler;
        this.context = context;
        this.isSilentUpgrade = false;
        this.userStateListener = listener;
        Log.i("HnDownloadController", "initDownloadInstallListener begin");

        // The cast requires pendingQueries to hold an ArrayList of NeedUpgradeApkInfo at
        // construction time.
        ArrayList<NeedUpgradeApkInfo> apks = (ArrayList<NeedUpgradeApkInfo>) manager.pendingQueries;

        for (NeedUpgradeApkInfo apk : apks) {
            String pkg = apk.getPackageName();
            ProgressState state = new ProgressState();
            // Starting at -1 means a new entry never counts as paused, which is index 9 in
            // updateDownloadAndInstallProgress.
            state.index = -1;
            // Each package gets its own ApkDownloadCallback bound to this controller and that
            // package name.
            state.source = new ApkDownloadCallback(this, pkg);
            progressMap.put(pkg, state); // 初始化apk下载进度信息map
        }

        Log.i("HnDownloadController", "HnDownloadController isSilentUpgrade:" + false);
    }

    // 获取已成功安装应用信息
    public final ArrayList getInstalledApks() {
        // Packages with no entry in downloadFailures are skipped, so the result can be shorter
        // than pendingQueries.
        ArrayList installedList = new ArrayList();
        ConcurrentHashMap failureMap = manager.downloadFailures;

        for (NeedUpgradeApkInfo apk : (ArrayList<NeedUpgradeApkInfo>) manager.pendingQueries) { // 遍历所有应用
            UpgradeConfig config = (UpgradeConfig) failureMap.get(apk.getPackageName()); // 从Map中获取应用状态
            if (config != null) {
                if (config.upgradeChannel == 6) { // 升级标志为已下载安装成功
                    // The result carries code 6, and no errorCode is set.
                    DownloadInstallResult result = new DownloadInstallResult(apk.getPackageName(), 6);
                    installedList.add(result);
                }
            }
        }

        return installedList;
    }

    // 获取安装失败应用信息
    public final ArrayList getFailedApks() {
        ArrayList failedList = new ArrayList();
        ConcurrentHashMap failureMap = manager.downloadFailures;

        for (NeedUpgradeApkInfo apk : (ArrayList<NeedUpgradeApkInfo>) manager.pendingQueries) { // 遍历所有应用
            UpgradeConfig config = (UpgradeConfig) failureMap.get(apk.getPackageName());
            if (config != null) {
                int channel = config.upgradeChannel;
                DownloadInstallResult result = null;
                // Only codes 7 and 4 count as failed. Code 7 takes its errorCode from config.flags
                // and code 4 from config.state; for example, channel 4 with state 3 gives a result
                // of (pkg, 4) with errorCode 3.
                if (channel == 7 || channel == 4) {
                    // 包名信息
                    result = new DownloadInstallResult(apk.getPackageName(), channel);
                    if (channel == 7) {
                        result.errorCode = config.flags;
                    }
                    if (channel == 4) {
                        result.errorCode = config.state;
                    }
                }
                if (result != null) {
                    failedList.add(result);
                }
            }
        }

        return failedList;
    }

    /**
     * With isCancel true, reports every package that has an UpgradeConfig as code 10, whatever its
     * progress. Otherwise, reports only once every pending package has reached 6 or 7.
     */
    public static void notifyDependencyProgress(HnDownloadController downloadController, boolean isCancel) {
        downloadController.getClass();
        Log.i("HnDownloadController", "notifyDependencyApkProgress isCancel :" + isCancel);
        // 用户取消升级
        if (isCancel) {
            Log.i("HnDownloadController", "cancelUpgrade");
            ArrayList cancelList = new ArrayList();
            ConcurrentHashMap failureMap = downloadController.manager.downloadFailures;

            for (NeedUpgradeApkInfo apk : (ArrayList<NeedUpgradeApkInfo>) downloadController.manager.pendingQueries) {
                // 错误码信息10为用户取消升级
                DownloadInstallResult result = new DownloadInstallResult(apk.getPackageName(), 10);
                UpgradeConfig config = (UpgradeConfig) failureMap.get(apk.getPackageName());
                if (config == null) {
                    continue;
                }
                result.errorCode = config.state; // 保存状态码信息
                cancelList.add(result);
            }

            if (downloadController.isSilentUpgrade) {
                downloadController.handler.post(new CancelUpgradeTask(downloadController, cancelList));
            } else {
                DownloadInstallCallback callback = (DownloadInstallCallback) downloadController.listener;
                callback.notifyResults(cancelList);
            }

            return;
        }

        // Starts as true, so an empty pendingQueries list counts as complete and an empty result
        // list is delivered.
        boolean isAllInstallComplete = true;
        ConcurrentHashMap failureMap = downloadController.manager.downloadFailures;

        for (NeedUpgradeApkInfo apk : (ArrayList<NeedUpgradeApkInfo>) downloadController.manager.pendingQueries) {
            String pkg = apk.getPackageName();
            UpgradeConfig config = (UpgradeConfig) failureMap.get(pkg);
            // 没有状态信息，视为未完成
            if (config == null) {
                isAllInstallComplete = false;
                break;
            }
            Log.d("HnDownloadController", "isAllInstallComplete: pkgName" + pkg + ",state:" + config.upgradeChannel);
            // Only 6 and 7 count as finished here, so a package at code 4 keeps the batch
            // incomplete.
            int channel = config.upgradeChannel;
            // 未安装完成
            if (channel != 6 && channel != 7) {
                Log.i("HnDownloadController", "isAllInstallComplete ,pkgName:" + pkg + ",state:" + config.upgradeChannel);
                isAllInstallComplete = false;
                break;
            }
        }

        Log.i("HnDownloadController", "notifyDependencyApkProgress :" + isAllInstallComplete);
        if (!isAllInstallComplete) {
            Log.i("HnDownloadController", "notifyDependencyApkProgress  not all install complete");
        } else {
            ArrayList successList = downloadController.getInstalledApks();
            ArrayList failedList = downloadController.getFailedApks();
            // 表示待更新的App已经全部安装完成。 回调进度信息（包含更新成功的app,和更新失败的app)
            Log.i(
                    "HnDownloadController",
                    "notifyDependencyApkProgress,allInstallSuccess size: " + successList.size() + ",allInstallFailed:" + failedList.size() + ",getCurrentDisplayList() szie:" + downloadController.manager.pendingQueries.size());

            ArrayList completeList = new ArrayList<>();
            int successSize = successList.size(); // 升级成功数量
            int displaySize = downloadController.manager.pendingQueries.size(); // 待升级数量
            completeList.addAll(successList);
            // Failures are appended only when some package did not succeed. For example, with 3
            // pending, 2 at code 6 and 1 at code 7, the sizes are 2 and 3, so the list holds 2
            // successes followed by 1 failure.
            if (successSize != displaySize) { // 如果两者不相等，说明有升级失败，需要包含升级失败的应用信息
                completeList.addAll(failedList);
            }

            // Silent upgrades hand the list to the handler's thread through NotifyProgressTask;
            // otherwise the callback runs on the calling thread.
            if (downloadController.isSilentUpgrade) {
                downloadController.handler.post(new NotifyProgressTask(downloadController, completeList));
            } else {
                DownloadInstallCallback callback = (DownloadInstallCallback) downloadController.listener;
                callback.notifyResults(completeList);
            }
        }
    }

    // 是否所有应用都配置了优先级
    public final boolean isAllPrioritized() {
        // Returns true for an empty list; a single priority of -1 makes it false.
        for (NeedUpgradeApkInfo apk : (ArrayList<NeedUpgradeApkInfo>) manager.pendingQueries) {
            int priority = apk.getPriority();
            if (priority == -1) {
                return false;
            }
        }
        return true;
    }

    // 开始下载
    public final boolean startDownload(String packageName, ApkDownloadCallback callback) {
        // The manager's queryReady flag is passed on as the data-traffic flag for this download.
        boolean isDataTraffic = this.manager.queryReady;
        Log.i("HnDownloadController", "startDownload :" + packageName + ",isDataTrafficDownload:" + isDataTraffic);
        DependencyController controller = this.manager;
        controller.getClass();
        Log.i("HnDependencyController", "startDownloadApk");

        // Both checks run before any download state is touched, and a failure returns false.
        if (packageName == null || packageName.isEmpty()) {
            Log.i("HnDependencyController", "startDownloadApk pkgName is Wrong");
            return false;
        }
        if (callback == null) {
            Log.i("HnDependencyController", "startDownloadApk, listener  is null ");
            return false;
        }

        // A one-entry map limits the batch method startDownloadAllApk to this single package.
        HashMap listenerMap = new HashMap();
        listenerMap.put(packageName, callback);
        return controller.startDownloadAllApk(listenerMap, false, isDataTraffic);

    }

    // 取消下载
    public final void cancelDownload() {
        // The cancel task is posted only when a current downloader exists, but
        // otaController.cancelDownload() runs in both cases.
        DependencyController controller = this.manager;
        AppMarketUpgrade apmController = controller.appMarketController;
        apmController.getClass();
        Log.i("AppMarketUpgrade", "cancelDownload");
        if (apmController.currentDownloader == null) {
            Log.i("AppMarketUpgrade", "myCurrentDownLoadTask is null ");
        } else {
            // The app-market cancel runs later on its work handler, while the OTA cancel below
            // runs right away on this thread.
            apmController.workHandler.post(new CancelDownloadTask(apmController));

        }

        controller.otaController.cancelDownload();
    }

    // 获取下载进度信息
    public final int getDownloadProgress() {
        // Sums the progress values of all entries, scales by 100 and floors. For example, 0.25 and
        // 0.30 give 0.55, which becomes 55. The sum is not divided by the entry count, so the
        // result stays within 0 to 100 only if the values add up to at most 1.
        float perDownloadSize = 0.0F;
        for (Map.Entry<String, ProgressState> entry : this.progressMap.entrySet()) {
            String key = entry.getKey();
            perDownloadSize += entry.getValue().progress;
        }
        int downloadProgress = (int) Math.floor(perDownloadSize * 100);
        Log.i("HnDownloadController", "updateDownloadAndInstallProgress: " + downloadProgress);
        return downloadProgress;
    }

    // 更新下载安装进度
    public static void updateDownloadAndInstallProgress(HnDownloadController downloadController) {
        int downloadProgress = downloadController.getDownloadProgress();
        boolean hasPausedPackage = false;

        // 遍历进度信息，是否包含下载暂停标志
        for (Map.Entry<String, ProgressState> entry : downloadController.progressMap.entrySet()) {
            if (entry.getValue().index == 9) { // 下载暂停
                hasPausedPackage = true;
                break;
            }
        }

        // 如果有下载暂停标志，不更新下载和安装进度
        if (hasPausedPackage) {
            // 存在下载暂停包名，不做下载进度更新
            Log.i("HnDownloadController", "updateDownloadAndInstallProgress,but exit pause,not update ");
            // A paused package suppresses the progress display; the user listener, if present,
            // only gets onScanStart.
            if (downloadController.userStateListener != null) {
                downloadController.userStateListener.onScanStart();
            } else {
                Log.i("HnDownloadController", "updateDownloadAndInstallProgress exitDownloadPause, myUserStateListener is null");
            }
        } else { // 无下载暂停标志，则更新下载和安装进度
            // The non-silent path feeds the UI controller held by the DownloadInstallCallback.
            if (!downloadController.isSilentUpgrade) {
                DownloadInstallCallback callback = (DownloadInstallCallback) downloadController.listener;
                callback.getClass();
                Log.i("HnDependencyNewUiController", "downloadProgress : " + downloadProgress);

                DependencyNewUiController controller = callback.controller;
                // The dialog path below reads this value back as controller.progress.
                controller.progress = downloadProgress;

                // 进度超过暂停时的进度，视为继续下载
                if (controller.pauseProgress != -1 && downloadProgress > controller.pauseProgress) {
                    // Runs when a pause was recorded and progress has moved past it. For example,
                    // paused at 40 and now at 41: the prompt is dismissed, the pause is reset to
                    // -1, the listener is told, and the download notification is cancelled.
                    Log.i("HnDependencyNewUiController", "downloadProgress and continue download");
                    controller.isDialogShowing = false;
                    controller.pauseProgress = -1;
                    controller.dialogManager.dismissPromptDialog();
                    callback.controller.userStateListener.onScanStart();
                    NotificationHelper.cancelDownloadNotification(callback.controller.context);
                }
                controller = callback.controller;
                // Forced upgrades show an ongoing notification instead of a dialog.
                if (controller.downloadParam.forceUpgrade) {
                    Context context = controller.context;
                    String pkg = context.getPackageName();
                    Activity activity = callback.controller.pendingActivity;
                    Bundle bundle =
                            new Bundle();
                    bundle.putString("android.extraAppName",
                            context.getString(R.string.character_notify_title));
                    android.app.Notification.Builder notificationBuilder = new android.app.Notification.Builder(context);
                    notificationBuilder.setSmallIcon(R.drawable.icon_update);
                    String downloadMsg = context.getString(R.string.character_notify_downloading, NotificationHelper.getAppName(context));
                    notificationBuilder.setContentText(downloadMsg);
                    // The sub text shows the percent, for example 55%.
                    String percentage = downloadProgress + "%";
                    notificationBuilder.setSubText(percentage);
                    notificationBuilder.setOnlyAlertOnce(true); // 只提醒一次
                    notificationBuilder.addExtras(bundle);
                    // A determinate bar with a maximum of 100, matching the 0 to 100 percent
                    // value.
                    notificationBuilder.setProgress(100, downloadProgress, false);
                    // 添加取消动作
                    String actionId = "character_cancel_update_action";
                    // The cancel button carries character_cancel_update_action, the same action
                    // string that DependencyNotificationHandler maps to the cancel dialog.
                    PendingIntent pendingIntent = NotificationHelper.createActivityPendingIntent(context, actionId, pkg, activity);
                    int iconId = R.drawable.icon_update;
                    CharSequence actionTitle = context.getText(R.string.character_button_cancel);
                    notificationBuilder.addAction(iconId, actionTitle, pendingIntent);
                    NotificationHelper.makeNotificationOngoing(notificationBuilder);
                    // The timeout is 31536000000 ms, which is 365 days.
                    notificationBuilder.setTimeoutAfter(31536000000L);
                    NotificationHelper.ensureNotificationChannel(context, notificationBuilder);
                    Optional optionalService = Optional.empty();

                    // Optional.ofNullable covers both a null reference and a get() that returns
                    // null.
                    if (ForegroundService.instance != null) {
                        optionalService = Optional.ofNullable((ForegroundService) ForegroundService.instance.get());
                    }

                    if (optionalService.isPresent()) {
                        Log.i("NotifyManager", "Make the service run in the foreground");
                        // On API level 31 and above, the foreground behavior is set on the builder
                        // before the service is promoted.
                        if (Build.VERSION.SDK_INT >= 31) {
                            NotificationApiHelper.setForegroundBehaviorDefault(notificationBuilder);
                        }

                        // With a live service, the notification is shown through startForeground
                        // under id 7001, which keeps the service in the foreground.
                        android.app.Notification notification = notificationBuilder.getNotification();
                        ((ForegroundService) optionalService.get()).startForeground(7001, notification);
                    } else {
                        // Without a service, the same notification is just posted.
                        android.app.Notification notification = notificationBuilder.getNotification();
                        NotificationHelper.postNotification(context, notification);
                    }

                    // A result of 0 is PERMISSION_GRANTED. The check runs after posting and is
                    // only logged; nothing is requested here.
                    boolean hasNotificationPermission = ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0;
                    if (!hasNotificationPermission) {
                        Log.i("NotifyManager", "checkAndRequestNotificationPermission but no permission");
                    }

                    Log.i("NotifyManager", "downloadProgressNotify end");
                } else {
                    // 更新弹框进度
                    Activity activity = controller.dialogActivity;
                    // Skips the dialog update when the dialog activity is null, destroyed or
                    // finishing.
                    if (activity != null && !activity.isDestroyed() && !callback.controller.dialogActivity.isFinishing()) {
                        DependencyDialogManager manager = callback.controller.dialogManager;
                        manager.getClass();

                        // hasPausedPackage is false on this path and is reused to mean the
                        // progress dialog is already showing. A showing dialog is not shown again,
                        // but updateProgressDialog runs in both cases.
                        if (DependencyDialogManager.progressDialog == null || !DependencyDialogManager.progressDialog.isShowing()) {
                            Log.i("DialogManager", "isUpdateProgressDialogShowing   mUpdateProgressDialog is null or not showing");
                        } else {
                            hasPausedPackage = true;
                        }

                        if (!hasPausedPackage) {
                            controller = callback.controller;
                            controller.dialogManager.showProgressDialog(controller.dialogActivity, controller.progress);
                        }

                        callback.controller.dialogManager.updateProgressDialog(downloadProgress);
                    } else {
                        Log.i("HnDependencyNewUiController", "downloadProgress myShowDialogActivity can not display progress");
                    }
                }
            } else {
                // Silent upgrades show nothing and only signal onScanStart.
                if (downloadController.userStateListener != null) {
                    downloadController.userStateListener.onScanStart();
                } else {
                    Log.i("HnDownloadController", "updateDownloadAndInstallProgress myIsSilentUpgrade myUserStateListener is null");
                }
            }
        }
    }

    public interface StateListener {
    }
}

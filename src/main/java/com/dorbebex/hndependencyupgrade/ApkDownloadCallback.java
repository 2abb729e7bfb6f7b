/*
 * Turns download and install events for one package into progress and result updates on a shared
 * HnDownloadController. Most events record a numeric stage in the progressMap entry of the bound
 * package, and download and install-success events also recompute that package's share of overall
 * progress. Failure and shutdown outcomes become DownloadInstallResult lists covering every
 * pending package. In silent upgrades these lists are posted to the controller's handler;
 * otherwise they are handled through the listener, cast to DownloadInstallCallback. When every
 * package has a priority, each install start launches the download of the next pending package.
 */
package com.dorbebex.hndependencyupgrade;

import android.util.Log;

import com.hihonor.devicemanager.R;
import com.dorbebex.hndependencyupgrade.bean.NeedUpgradeApkInfo;

import app.plugin.upgrade.DownloadInstallResult;
import app.plugin.upgrade.ProgressState;
import app.util.ToastUtils;

import callback.EventSink;
import callback.ScanCallback;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One instance is bound to one package. The pkgName argument each event carries is used for
 * logging and comparisons, while the event's own progress entry is looked up by the bound pkgName
 * field.
 */
public final class ApkDownloadCallback implements EventSink {
    /**
     * Shared controller whose progressMap, pendingQueries list, silent-mode flag, handler and
     * listener the handlers read or update.
     */
    public final HnDownloadController controller;
    /**
     * Key into controller.progressMap; the entry must exist before any event other than onReset or
     * onState arrives, because the result of get() is dereferenced without a null check.
     */
    public final String pkgName;


    public ApkDownloadCallback(HnDownloadController controller, String pkgName) {
        this.controller = controller;
        this.pkgName = pkgName;
    }

    /**
     * Records stage 10 for the bound package and notifies the controller with true, leaving the
     * stored progress value unchanged.
     */
    @Override // callback.EventSink
    public final void onStart(String pkgName) {
        HnDownloadController hnDownloadController = controller;
        Log.i("HnDownloadController", "onDownloadCancel:" + pkgName);
        ProgressState progressState = hnDownloadController.progressMap.get(this.pkgName);
        progressState.index = 10;
        HnDownloadController.notifyDependencyProgress(hnDownloadController, true);
    }

    @Override // callback.EventSink
    public final void onCode(int errorCode, String pkgName) {
        HnDownloadController downloadController = controller;
        downloadController.getClass();
        Log.i("HnDownloadController", "onDownloadFail:" + pkgName + "," + "errorCode:" + errorCode);
        ProgressState progressState = downloadController.progressMap.get(this.pkgName);
        // Stage 4 is recorded even when the method returns early below.
        progressState.index = 4;
        HnDownloadController downloadController2 = controller;
        // Without a priority for every package, the failure stays in progressMap only and no
        // result list is built.
        if (!downloadController2.isAllPrioritized()) {
            Log.i("HnDownloadController", "handleDownloadFailed,not All Have Priority");
            return;
        }
        ArrayList arrayList = new ArrayList();
        // Every pending package gets a failed result (state 4) carrying the same errorCode, not
        // only the package that failed.
        for (NeedUpgradeApkInfo needUpgradeApkInfo : (ArrayList<NeedUpgradeApkInfo>) downloadController2.manager.pendingQueries) {
            DownloadInstallResult downloadInstallResult = new DownloadInstallResult(needUpgradeApkInfo.getPackageName(), 4);
            downloadInstallResult.errorCode = errorCode;
            arrayList.add(downloadInstallResult);
        }
        // Silent upgrades deliver results through the handler. Otherwise the listener is called
        // directly on the current thread and must be a DownloadInstallCallback.
        if (downloadController2.isSilentUpgrade) {
            downloadController2.handler.post(new DownloadFailedRunnable(downloadController2, arrayList));
        } else {
            ((DownloadInstallCallback) downloadController2.listener).notifyResults(arrayList);
        }
    }

    @Override // callback.EventSink
    public final void onCount(int errorCode, String pkgName) {
        HnDownloadController hnDownloadController = controller;
        hnDownloadController.getClass();
        Log.i("HnDownloadController", "onInstallFail:" + pkgName + "," + "errorcode:" + errorCode);
        ProgressState progressState = hnDownloadController.progressMap.get(this.pkgName);
        // Stage 7 recomputes the combined progress and notifies with false; the package's own
        // progress value is not changed.
        progressState.index = 7;
        HnDownloadController.updateDownloadAndInstallProgress(hnDownloadController);
        HnDownloadController.notifyDependencyProgress(hnDownloadController, false);
    }

    @Override // callback.EventSink
    public final void onError(String pkgName) {
        HnDownloadController hnDownloadController = controller;
        hnDownloadController.getClass();
        Log.i("HnDownloadController", "onDownloadWaiting:" + pkgName);
        ProgressState progressState = hnDownloadController.progressMap.get(this.pkgName);
        // Stage 8 only; no progress recomputation or notification follows.
        progressState.index = 8;
    }

    @Override // callback.EventSink
    public final void onInfo(String pkgName) {
        HnDownloadController hnDownloadController = controller;
        hnDownloadController.getClass();
        Log.i("HnDownloadController", "onInstallSuccess:" + pkgName);
        // Each package's share of the total is 1/pendingQueries.size(): downloading fills 80% of
        // it and install success adds the last 20%. With 4 pending packages the share is 0.25,
        // onPath leaves 0.2, and this adds 0.05 to reach 0.25. The division is done in double, so
        // an empty list gives an infinite weight rather than an exception.
        double size = 1.0d / hnDownloadController.manager.pendingQueries.size();
        ProgressState progressState = hnDownloadController.progressMap.get(this.pkgName);
        progressState.index = 6;
        progressState.progress = (float) ((((float) size) * 0.2f) + progressState.progress);
        HnDownloadController.updateDownloadAndInstallProgress(hnDownloadController);
        hnDownloadController.getClass();
        Log.i("HnDownloadController", "onInstallSuccess: progress:" + progressState.progress);
        HnDownloadController.notifyDependencyProgress(hnDownloadController, false);
    }

    @Override // callback.EventSink
    public final void onName(String pkgName) {
        HnDownloadController hnDownloadController = controller;
        hnDownloadController.getClass();
        Log.i("HnDownloadController", "onInstallStart:" + pkgName);
        hnDownloadController.manager.pendingQueries.size();
        ProgressState progressState = hnDownloadController.progressMap.get(this.pkgName);
        // Stage 5 is recorded, then the next download is chosen before the install-start result is
        // built.
        progressState.index = 5;
        hnDownloadController.getClass();
        Log.i("HnDownloadController", "handleDownloadNextApk");
        // Downloads are chained only when every package has a priority.
        if (!hnDownloadController.isAllPrioritized()) {
            Log.i("HnDownloadController", "handleDownloadNextApk no priority no need handle next apk");
        } else {
            int nextIndex = 0;
            // The loop keeps scanning after a match, so the last occurrence of pkgName decides the
            // next index. With pending [A, B, C], installing B gives index 2 and starts C;
            // installing C gives 3, past the end, so nothing starts; a name not in the list leaves
            // index 0 and starts A.
            for (int i = 0; i < hnDownloadController.manager.pendingQueries.size(); i++) {
                if (((NeedUpgradeApkInfo) hnDownloadController.manager.pendingQueries.get(i)).getPackageName().equals(pkgName)) {
                    nextIndex = i + 1;
                }
            }
            NeedUpgradeApkInfo chooseNextNeedDownloadApk;
            if (nextIndex >= hnDownloadController.manager.pendingQueries.size()) {
                chooseNextNeedDownloadApk = null;
            } else {
                chooseNextNeedDownloadApk = (NeedUpgradeApkInfo) hnDownloadController.manager.pendingQueries.get(nextIndex);
            }
            if (chooseNextNeedDownloadApk == null) {
                Log.i("HnDownloadController", "handleDownloadNextApk all download complete");
            } else {
                ProgressState nextState = hnDownloadController.progressMap.get(chooseNextNeedDownloadApk.getPackageName());
                // The next package is started with the source stored in its own progress entry;
                // without an entry it is skipped and only logged.
                if (nextState != null) {
                    hnDownloadController.startDownload(chooseNextNeedDownloadApk.getPackageName(), nextState.source);
                } else {
                    Log.i("HnDownloadController", "handleDownloadNextApk failed");
                }
            }
        }
        // When the installing package is this app itself, the combined progress is pushed once
        // more at install start.
        if (pkgName.equals(hnDownloadController.context.getPackageName())) {
            hnDownloadController.getClass();
            Log.i("HnDownloadController", "onInstallStart and update current app ");
            HnDownloadController.updateDownloadAndInstallProgress(hnDownloadController);
        }
        HnDownloadController downloadController = controller;
        downloadController.getClass();
        Log.i("HnDownloadController", "handleInstallStart pkgName :" + pkgName);
        // Unlike the failure paths, only entries matching pkgName get a result, with state 5.
        ArrayList<DownloadInstallResult> state = new ArrayList();
        for (NeedUpgradeApkInfo needUpgradeApkInfo : (ArrayList<NeedUpgradeApkInfo>) downloadController.manager.pendingQueries) {
            if (needUpgradeApkInfo.getPackageName().equals(pkgName)) {
                state.add(new DownloadInstallResult(needUpgradeApkInfo.getPackageName(), 5));
            }
        }
        // The list is posted only in silent mode; the UI path receives nothing from this method.
        if (downloadController.isSilentUpgrade) {
            downloadController.handler.post(new InstallStartRunnable(downloadController, state));
        }
    }

    @Override // callback.EventSink
    public final void onPath(String pkgName) {
        HnDownloadController hnDownloadController = controller;
        hnDownloadController.getClass();
        Log.i("HnDownloadController", "onDownloadSuccess:" + pkgName);
        // The weight is computed in double and then narrowed to float.
        float size = (float) (1.0d / hnDownloadController.manager.pendingQueries.size());
        hnDownloadController.getClass();
        Log.i("HnDownloadController", "onDownloadSuccess :weight -->" + size);
        ProgressState progressState = hnDownloadController.progressMap.get(this.pkgName);
        progressState.index = 3;
        // Download success sets progress to 80% of the share, e.g. 0.25 × 0.8 = 0.2 with 4 pending
        // packages, replacing any partial value written by onProgress.
        progressState.progress = size * 0.8f;
        hnDownloadController.getClass();
        Log.i("HnDownloadController", "onDownloadProgress downloadProgress compute :" + progressState.progress);
        HnDownloadController.updateDownloadAndInstallProgress(hnDownloadController);
    }

    @Override // callback.EventSink
    public final void onProgress(float progress, String pkgName) {
        HnDownloadController hnDownloadController = controller;
        hnDownloadController.getClass();
        Log.i("HnDownloadController", "onDownloadProgress---------------------:" + pkgName + "," + "progress:" + progress);
        double weight = 1.0d / hnDownloadController.manager.pendingQueries.size();
        ProgressState progressState = hnDownloadController.progressMap.get(this.pkgName);
        progressState.index = 2;
        // Rounds progress to two decimals with rounding mode 4 (half up), then scales it into the
        // 80% download portion of the package's share. For 0.456 with 4 pending packages: 0.46 ×
        // 0.8 × 0.25 = 0.092. The stored value is overwritten on each call, not accumulated.
        progressState.progress = new BigDecimal(progress).setScale(2, 4).floatValue() * 0.8f * ((float) weight);
        hnDownloadController.getClass();
        Log.i("HnDownloadController", "onDownloadProgress downloadProgress compute :" + progressState.progress);
        HnDownloadController.updateDownloadAndInstallProgress(hnDownloadController);
        hnDownloadController.getClass();

        // From 0.9 onward, and also for NaN, which fails the less-than test, a download of this
        // app itself warns the user with a toast. isPaused is the once-only guard and is set right
        // after the toast is shown.
        if (!(progress < 0.9f)){
            Log.i("HnDownloadController", "isCurrentApkDownloadEnd progress:" + progress + "," + "pkgName:" + pkgName + "," +
                    "myContext.getPackageName():" + hnDownloadController.context.getPackageName());
            if (hnDownloadController.context.getPackageName().equals(pkgName)) {
                // The cast happens whatever the silent-mode flag says, so the listener must be a
                // DownloadInstallCallback whenever this app updates itself.
                DownloadInstallCallback dependencyUiAdapter = (DownloadInstallCallback) hnDownloadController.listener;
                dependencyUiAdapter.getClass();
                Log.i("HnDependencyNewUiController", "currentAppWillReboot");
                DependencyNewUiController dependencyNewUiController = dependencyUiAdapter.controller;
                if (!dependencyNewUiController.isPaused) {
                    ToastUtils.showToast(dependencyNewUiController.dialogActivity, dependencyNewUiController.context.getString(R.string.character_notify_update_reboot));
                    dependencyNewUiController.isPaused = true;
                }
            }
        }
    }

    @Override // callback.EventSink
    public final void onWarning(String pkgName) {
        HnDownloadController hnDownloadController = controller;
        hnDownloadController.getClass();
        Log.i("HnDownloadController", "onDownloadStart:" + pkgName);
        ProgressState progressState = hnDownloadController.progressMap.get(this.pkgName);
        // Download start only records stage 1; it sends no notification and no progress update.
        progressState.index = 1;

        for (int i = 0; i < hnDownloadController.manager.pendingQueries.size(); i++) {
            if (pkgName.equals(((NeedUpgradeApkInfo) hnDownloadController.manager.pendingQueries.get(i)).getPackageName())) {
                break;
            }
        }
        HnDownloadController downloadController = controller;
        if (!downloadController.isSilentUpgrade) {
            downloadController.listener.getClass();
        }
    }

    @Override
    public final void onDebug(String pkgName) {
        HnDownloadController hnDownloadController = controller;
        hnDownloadController.getClass();
        Log.i("HnDownloadController", "onDownloadPause:" + pkgName);
        ProgressState progressState = hnDownloadController.progressMap.get(this.pkgName);
        // Stage 9 is recorded. The pause is then reported either to the controller's own state
        // listener in silent mode, or through the UI controller.
        progressState.index = 9;
        HnDownloadController downloadController = controller;
        // In silent mode no dialog is touched, and userStateListener is optional, so it is checked
        // for null.
        if (downloadController.isSilentUpgrade) {
            Log.i("HnDownloadController", "updatePauseProgress,current is SilentUpgrade,not update UI");
            downloadController.getDownloadProgress();
            ScanCallback scanCallback = downloadController.userStateListener;
            if (scanCallback != null) {
                scanCallback.onScanStart();
            }
        } else {
            DownloadInstallCallback dependencyUiAdapter = (DownloadInstallCallback) downloadController.listener;
            dependencyUiAdapter.getClass();
            Log.i("HnDependencyNewUiController", "pauseProgress ");
            DependencyNewUiController dependencyNewUiController = dependencyUiAdapter.controller;
            // The current UI progress is saved in pauseProgress before the progress dialog is
            // dismissed. The UI controller's userStateListener is then called without a null
            // check, so it must be set on this path.
            dependencyNewUiController.isDialogShowing = true;
            dependencyNewUiController.pauseProgress = dependencyNewUiController.progress;
            dependencyNewUiController.dialogManager.dismissProgressDialog();
            dependencyUiAdapter.controller.userStateListener.onScanStart();
            dependencyUiAdapter.controller.onDownloadPaused();
        }
    }

    @Override // callback.EventSink
    public final void onReset() {
        HnDownloadController hnDownloadController = controller;
        hnDownloadController.getClass();
        Log.i("HnDownloadController", "onState:9002");
        HnDownloadController downloadController = controller;
        downloadController.getClass();
        // Every pending package gets state 11 with error code 9002, the same code the log line
        // above reports.
        ArrayList arrayList = new ArrayList();
        for (NeedUpgradeApkInfo needUpgradeApkInfo : (ArrayList<NeedUpgradeApkInfo>) downloadController.manager.pendingQueries) {
            DownloadInstallResult downloadInstallResult = new DownloadInstallResult(needUpgradeApkInfo.getPackageName(), 11);
            downloadInstallResult.errorCode = 9002;
            arrayList.add(downloadInstallResult);
        }
        // Silent mode hands the list to the handler and returns before any dialog work.
        if (downloadController.isSilentUpgrade) {
            downloadController.handler.post(new ServicesShutDownRunnable(downloadController, arrayList));
            return;
        }
        DownloadInstallCallback dependencyUiAdapter = (DownloadInstallCallback) downloadController.listener;
        dependencyUiAdapter.getClass();
        Log.i("HnDependencyNewUiController", "servicesShutDown");
        DependencyNewUiController dependencyNewUiController = dependencyUiAdapter.controller;
        dependencyNewUiController.dialogManager.dismissProgressDialog();
        dependencyUiAdapter.controller.dialogManager.dismissPromptDialog();
        DependencyNewUiController dependencyNewUiController2 = dependencyUiAdapter.controller;
        // Both dialogs are already dismissed at this point. The results are posted and the UI
        // controller is reset only when its userStateListener is set; otherwise nothing more
        // happens.
        if (dependencyNewUiController2.userStateListener != null) {
            dependencyNewUiController2.handler.post(new UpdateResultTask(dependencyUiAdapter, arrayList));
            dependencyUiAdapter.controller.resetController();
        }
    }

    @Override // callback.EventSink
    public final void onState(int status) {
        HnDownloadController hnDownloadController = controller;
        hnDownloadController.getClass();
        Log.i("HnDownloadController", "onRequestResult:" + status);
        HnDownloadController downloadController = controller;
        // Status 0 is the success case: the UI path shows progress, and silent mode does nothing.
        if (status == 0) {
            if (!downloadController.isSilentUpgrade) {
                DownloadInstallCallback dependencyUiAdapter = (DownloadInstallCallback) downloadController.listener;
                dependencyUiAdapter.getClass();
                Log.i("HnDependencyNewUiController", "startDownload startresult:true");
                DependencyNewUiController dependencyNewUiController = dependencyUiAdapter.controller;
                // Forced upgrades switch to dialog state 8 instead of showing the progress dialog.
                if (dependencyNewUiController.downloadParam.forceUpgrade) {
                    Log.i("HnDependencyNewUiController", "isMyIsBackGroundDownload,not show dialog");
                    dependencyNewUiController.setDialogState(8);
                    return;
                } else if (!dependencyNewUiController.dialogActivity.isFinishing() && !dependencyUiAdapter.controller.dialogActivity.isDestroyed()) {
                    DependencyNewUiController dependencyNewUiController2 = dependencyUiAdapter.controller;
                    dependencyNewUiController2.dialogManager.showProgressDialog(dependencyNewUiController2.dialogActivity, -1);
                    return;
                } else {
                    Log.i("HnDependencyNewUiController", "isFinishing,not show dialog");
                    return;
                }
            }
            return;
        }
        // Any non-zero status marks every pending package failed (state 4), with the status as the
        // error code.
        downloadController.getClass();
        ArrayList arrayList = new ArrayList();
        for (NeedUpgradeApkInfo needUpgradeApkInfo : (ArrayList<NeedUpgradeApkInfo>) downloadController.manager.pendingQueries) {
            DownloadInstallResult downloadInstallResult = new DownloadInstallResult(needUpgradeApkInfo.getPackageName(), 4);
            downloadInstallResult.errorCode = status;
            arrayList.add(downloadInstallResult);
        }
        // Silent mode posts the results; UI mode resets the UI controller without passing the list
        // on.
        if (downloadController.isSilentUpgrade) {
            downloadController.handler.post(new RequestFailedRunnable(downloadController, arrayList));
        } else {
            DownloadInstallCallback dependencyUiAdapter = (DownloadInstallCallback) downloadController.listener;
            dependencyUiAdapter.getClass();
            Log.i("HnDependencyNewUiController", "onRequestFailed ");
            dependencyUiAdapter.controller.resetController();
        }
    }
}

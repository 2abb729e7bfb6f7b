/*
 * Cancels the upgrader's current app-market download. It first clears the stored download info for
 * that package. Only when the app market is installed does it hand the download task to the IPC
 * manager with a cancel request. It always ends by giving the task a new trace id. The task is
 * read from upgrader.currentDownloader, so that field must be non-null when this runs;
 * HnDownloadController.cancelDownload posts this task only in that case.
 */
package com.dorbebex.hndependencyupgrade;

import android.util.Log;

import app.core.CommonUtils;
import download.DownloadInstallTask;
import w.AmSdkLog;

public final class CancelDownloadTask implements Runnable {
    public final AppMarketUpgrade upgrader;

    public CancelDownloadTask(AppMarketUpgrade upgrader) {
        this.upgrader = upgrader;
    }

    @Override
    public final void run() {
        Log.i("AppMarketUpgrade", "cancelStartDownloadTask begin");
        AppMarketUpgrade upgrader = this.upgrader;
        // Clearing runs before the installed check, so local download info is reset even when no
        // cancel request can be sent.
        AppMarketUpgrade.clearDownloadInfo(upgrader, upgrader.currentDownloader.packageName);
        DownloadInstallTask downloader = this.upgrader.currentDownloader;
        downloader.getClass();
        com.hihonor.dlinstall.ipc.f ipcManager = com.hihonor.dlinstall.ipc.f.i();
        ipcManager.getClass();
        if (!CommonUtils.isAppMarketInstalled(downloader.context)) {
            AmSdkLog.logWarn("DownloadInstallService", "cancelDownloadInstall: isInstalled is false");
        } else {
            AmSdkLog.logInfo("DownloadInstallService", "cancelDownloadInstall: task is " + downloader);
            ipcManager.c(downloader.context);
            com.hihonor.dlinstall.ipc.d_2 callback = new com.hihonor.dlinstall.ipc.d_2(ipcManager);
            com.hihonor.dlinstall.ipc.f.b_2 task = new com.hihonor.dlinstall.ipc.f.b_2<>(callback, downloader, 600000L,
                    "cancelDownloadInstall");
            ipcManager.d(downloader.context, task);
        }
        // Runs on both branches, including when the app market is not installed.
        downloader.traceId = CommonUtils.generateTraceId(downloader.context, downloader.packageName);
    }
}

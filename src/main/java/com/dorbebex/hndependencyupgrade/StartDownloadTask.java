/*
 * Starts one non-batch download for a package on whatever thread runs it. It first registers an
 * AppMarketListener on the manager if none is registered. If the stored record for the package has
 * an active status, it reports status 12 with the stored sizes instead of starting a second task.
 * Otherwise it creates a DownloadInstallTask with the manager's extraData and the current time in
 * seconds, keeps it as currentDownloader and starts it.
 */
package com.dorbebex.hndependencyupgrade;

import android.content.Context;
import android.util.Log;

import download.DownloadInstallTask;
import app.plugin.upgrade.UpgradeConfig;
import app.core.CommonUtils;

import java.util.ArrayList;

public final class StartDownloadTask implements Runnable {
    public final String packageName;
    public final boolean trafficDownload;

    public final AppMarketUpgrade manager;


    public StartDownloadTask(AppMarketUpgrade manager, String packageName, boolean trafficDownload) {
        this.manager = manager;
        this.packageName = packageName;
        this.trafficDownload = trafficDownload;
    }

    @Override
    public void run() {
        // Non-batch terminal callbacks set registeredListener back to null, so a start after one
        // of them registers a new listener.
        if (this.manager.registeredListener == null) {
            this.manager.registeredListener = this.manager.new AppMarketListener();
            CommonUtils.addUpgradeListener(this.manager.registeredListener);
            Log.i("AppMarketUpgrade", "registerDownLoadListener");
        }

        AppMarketUpgrade manager = this.manager;
        String packageName = this.packageName;
        // currentPackageName is updated even when the status 12 path starts nothing.
        manager.currentPackageName = packageName;
        boolean trafficDownload = this.trafficDownload;
        Log.i("AppMarketUpgrade", "startDownloadInner -->" + packageName + ",isDataTrafficDownload:" + trafficDownload);
        UpgradeConfig existingInfo = (UpgradeConfig) manager.downloadInfos.get(packageName);
        if (existingInfo != null && AppMarketUpgrade.isDownloadingStatus(existingInfo.upgradeChannel)) {
            Log.i("AppMarketUpgrade", "startDownloadInner  packageName " + packageName + " is downloading");
            UpgradeConfig updateConfig = new UpgradeConfig();
            updateConfig.queryChannel = 1;
            updateConfig.upgradeChannel = 12;
            updateConfig.errorCode = 0;
            updateConfig.updateDetailInfo = packageName;
            updateConfig.lastCheckTime = existingInfo.lastCheckTime;
            updateConfig.lastUpdateTime = existingInfo.lastUpdateTime;
            // The stored byte counts go back out, so the receiver sees the progress of the
            // download already running.
            manager.statusReporter.onItem(updateConfig);
        } else {
            Context context = manager.context;
            ArrayList threadNumList = new ArrayList();
            new ArrayList();
            ArrayList sizePerThreadList = new ArrayList();
            new ArrayList();
            new ArrayList();
            new ArrayList();
            new ArrayList();
            new ArrayList();
            sizePerThreadList.addAll(new ArrayList());
            threadNumList.addAll(new ArrayList());
            String extraData = manager.extraData;
            Log.i("AppMarketUpgrade", "startDownloadInner: ExtraData set " + manager.extraData);
            // Falls back to the given context when getApplicationContext returns null.
            Context appCtx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // This replaces any earlier currentDownloader without touching it.
            manager.currentDownloader = new DownloadInstallTask(appCtx, packageName, trafficDownload, extraData, System.currentTimeMillis() / 1000L);
            manager.currentDownloader.start();
            Log.i("AppMarketUpgrade", "startDownloadInner success");
        }

    }
}

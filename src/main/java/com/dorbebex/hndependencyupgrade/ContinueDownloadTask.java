/*
 * Resumes the app-market download for the upgrader's current package name by building a new
 * DownloadInstallTask with data-traffic download off and starting it. The task is stored in
 * upgrader.currentDownloader, which is the field CancelDownloadTask later reads to cancel it.
 */
package com.dorbebex.hndependencyupgrade;

import android.content.Context;
import android.util.Log;

import download.DownloadInstallTask;

import java.util.ArrayList;
import java.util.List;

public final class ContinueDownloadTask implements Runnable {
    public final AppMarketUpgrade upgrader;

    public ContinueDownloadTask(AppMarketUpgrade upgrader) {
        this.upgrader = upgrader;
    }

    @Override
    public final void run() {
        Log.i("AppMarketUpgrade", "continueDownload begin");

        Context context = upgrader.context;
        String packageName = upgrader.currentPackageName;
        List timeList = new ArrayList();
        List speedList = new ArrayList();
        List speedUnitList = new ArrayList();
        List downloadDataSizeList = new ArrayList();
        List needUpgradeDataSizeList = new ArrayList();
        List netList = new ArrayList();
        List sourceList = new ArrayList();
        List callerList = new ArrayList();

        Context applicationContext = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        Context appContext = applicationContext != null ? applicationContext : context;

        // Timestamp in whole seconds, truncated; for example 12345678 ms becomes 12345.
        long currentTimeMillis = System.currentTimeMillis() / 1000;

        DownloadInstallTask downloader =
                new DownloadInstallTask(appContext, packageName, false, null,
                        currentTimeMillis);

        // Stored before start(), so the field already points at this task while it runs and a
        // cancel posted meanwhile can reach it.
        upgrader.currentDownloader = downloader;
        downloader.start();
    }
}

/*
 * Starts parallel app-market downloads for the first two entries of upgrader.allPackages. It puts
 * the upgrader in batch mode and registers a new AppMarketListener. For each of the two packages,
 * it either creates, stores and starts a DownloadInstallTask, or, if that package is already in a
 * downloading status, reports a new UpgradeConfig to the status reporter instead of starting a
 * second download.
 */
package com.dorbebex.hndependencyupgrade;

import android.content.Context;
import android.util.Log;

import app.plugin.upgrade.UpgradeConfig;
import app.core.CommonUtils;
import download.DownloadInstallTask;

import java.util.ArrayList;
import java.util.List;

public final class MoreApkDownloadTask implements Runnable {
    public final AppMarketUpgrade upgrader;
    public final boolean dataTraffic;

    public MoreApkDownloadTask(AppMarketUpgrade upgrader, boolean dataTraffic) {
        this.upgrader = upgrader;
        this.dataTraffic = dataTraffic;
    }
    @Override
    public final void run() {
        AppMarketUpgrade upgrader = this.upgrader;
        // The batch flag and listener registration happen before the name check, so they stay set
        // even when the names are rejected.
        upgrader.isBatchDownload = true;
        StringBuilder sb = new StringBuilder();
        sb.append("registerMoreDownLoadListener All Package Names: ");
        sb.append(upgrader.allPackages.toString());
        Log.d("AppMarketUpgrade", sb.toString());

        // 注册多应用下载监听器
        upgrader.marketListener = upgrader.new AppMarketListener();
        CommonUtils.addUpgradeListener(upgrader.marketListener);

        boolean dataTrafficDownload = this.dataTraffic;
        // allPackages must hold at least two entries, because get(1) throws
        // IndexOutOfBoundsException on a shorter list; entries after the second are ignored.
        String packageNameFirst = (String) upgrader.allPackages.get(0);
        String packageNameSecond = (String) upgrader.allPackages.get(1);

        if (packageNameFirst != null && packageNameSecond != null && !packageNameFirst.isEmpty() && !packageNameSecond.isEmpty()) {
            Log.i("AppMarketUpgrade", "startDownloadInnerWithMoreApk --> pkgName1:" + packageNameFirst + ",pkgName2:" + packageNameSecond + ",isDataTrafficDownload:" + dataTrafficDownload);
            // Stored on the upgrader only after both names pass validation.
            upgrader.dataTrafficDownload = dataTrafficDownload;
            List<Long> timeList = new ArrayList<>();
            List<Float> speedList = new ArrayList<>();
            List<String> speedUnitList = new ArrayList<>();
            List<Long> downloadDataSizeList = new ArrayList<>();
            List<Long> needUpgradeDataSizeList = new ArrayList<>();
            List<String> networkList = new ArrayList<>();
            List<String> sourceList = new ArrayList<>();
            List<String> callerList = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                UpgradeConfig config = upgrader.downloadInfos.get(upgrader.allPackages.get(i));
                // A package with no stored config, or with a channel that is not a downloading
                // status, gets a new task. That task replaces any earlier entry in downloaders
                // under the same name.
                if (config == null || !AppMarketUpgrade.isDownloadingStatus(config.upgradeChannel)) {
                    Context context = upgrader.context;
                    String packageName = (String) upgrader.allPackages.get(i);
                    Context appContext = context.getApplicationContext() != null
                            ? context.getApplicationContext()
                            : context;
                    long timestamp = System.currentTimeMillis() / 1000;
                    // 构造下载requester
                    DownloadInstallTask task = new DownloadInstallTask(appContext, packageName, dataTrafficDownload, null, timestamp);
                    upgrader.downloaders.put((String) upgrader.allPackages.get(i), task);
                    task.start();
                    Log.i("AppMarketUpgrade", "startDownloadInnerWithMoreApk ,pkgName is " + upgrader.allPackages.get(i) + " startDownload success");

                } else {
                    Log.i("AppMarketUpgrade", "startDownloadInnerWithMoreApk  packageName " + upgrader.allPackages.get(i) + " is downloading");
                    // The existing config is left unchanged. The reported one reuses its two
                    // timestamps and carries the package name in updateDetailInfo.
                    UpgradeConfig config1 = new UpgradeConfig();
                    config1.queryChannel = 1;
                    config1.upgradeChannel = 12;
                    config1.errorCode = 0;
                    config1.updateDetailInfo = (String) upgrader.allPackages.get(i);
                    config1.lastCheckTime = config.lastCheckTime;
                    config1.lastUpdateTime = config.lastUpdateTime;
                    upgrader.statusReporter.onItem(config1);
                }
            }
            Log.i("AppMarketUpgrade", "startDownloadInnerWithMoreApk success");
            // Returns here, so the invalid-name log below is reached only when a name check fails.
            return;
        }
        Log.i("AppMarketUpgrade", "startDownloadInnerWithMoreApk  pkgName is wrong");
    }
}

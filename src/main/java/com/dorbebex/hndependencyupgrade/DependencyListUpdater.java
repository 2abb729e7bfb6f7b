/*
 * Turns pending dependency queries into scan results. Each pending package that already has an
 * entry in downloadFailures becomes a DownloadInstallResult. The batch goes to userStateListener,
 * and then the UI controller's data is cleared.
 */
package com.dorbebex.hndependencyupgrade;

import app.plugin.upgrade.DownloadInstallResult;
import app.plugin.upgrade.UpgradeConfig;

import com.dorbebex.hndependencyupgrade.bean.NeedUpgradeApkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务-通知更新列表
 */
public final class DependencyListUpdater implements Runnable {
    public final DependencyNewUiController controller;

    public DependencyListUpdater(DependencyNewUiController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        List<DownloadInstallResult> resultList = new ArrayList<>();
        DependencyController dependencyController = controller.controller;
        ConcurrentHashMap<String, UpgradeConfig> downloadFailures = dependencyController.downloadFailures;
        List<NeedUpgradeApkInfo> pendingQueries = dependencyController.pendingQueries;
        // 只为已有下载状态记录的应用构造结果
        for (NeedUpgradeApkInfo item : pendingQueries) {
            UpgradeConfig configFailure = downloadFailures.get(item.getPackageName());
            if (configFailure == null) {
                continue;
            }
            // Every matched package gets the same status 4 and errorCode 9001, so the stored
            // config only decides whether the package is included.
            DownloadInstallResult result =
                new DownloadInstallResult(item.getPackageName(), 4);
            result.errorCode = 9001;
            resultList.add(result);
        }
        // This is called even when nothing matched, with an empty list, and clearData runs only
        // after the listener has the results.
        controller.userStateListener.onScanResults(resultList);
        controller.clearData();
    }
}

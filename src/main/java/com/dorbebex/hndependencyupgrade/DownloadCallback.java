/*
 * Turns upgrade-SDK download and install callbacks for one package into UpgradeConfig
 * notifications for SystemAppController.listener. Each handler builds a fresh config with
 * queryChannel 2, the package as updateDetailInfo and a status in upgradeChannel, then notifies
 * the listener. Most handlers also store the config in downloadInfoMap, which DownloadStarter
 * checks before starting a download. Cancel, failures, install success and a failed request then
 * call clearSpecifiedInfo, which removes the package from both maps. onPrepare instead sweeps
 * every tracked package at once.
 */
package com.dorbebex.hndependencyupgrade;

import android.util.Log;

import app.common.DeviceUtils;
import app.plugin.upgrade.UpgradeConfig;
import app.upgrade.model.AppResponseInfo;
import app.upgrade.model.DownloadState;

import java.util.Map;
import java.util.Set;

/**
 * 业务下载回调
 */
public final class DownloadCallback implements
    app.upgrade.model.DownloadCallback {
    /**
     * The listener must already be set when callbacks arrive, because every handler calls it
     * without a null check.
     */
    public final SystemAppController controller;
    /**
     * Only onAppInfo uses this package, since the other handlers take the package from the
     * DownloadState.
     */
    public final String packageName;

    public DownloadCallback(SystemAppController controller, String packageName) {
        this.controller = controller;
        this.packageName = packageName;
    }

    /**
     * 下载进度
     *
     * @param upgradeInfo 升级进度
     */
    @Override
    public void onDownloadProgress(DownloadState upgradeInfo) {
        Log.i("SystemAppController", "downloadWithUpgradeSdk  onDownloadProgress:"
            + upgradeInfo.packageName + ",progress: " + upgradeInfo.progress);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        // Offset and total travel in the time fields: currentOffset goes to lastCheckTime and
        // totalLength to lastUpdateTime, so 512 of 2048 reaches the listener as 512 and 2048,
        // which is 25%.
        upgradeConfig.updateDetailInfo = upgradeInfo.packageName;
        upgradeConfig.upgradeChannel = 2;
        upgradeConfig.lastCheckTime = upgradeInfo.currentOffset;
        upgradeConfig.lastUpdateTime = upgradeInfo.totalLength;
        controller.listener.onItem(upgradeConfig);
        controller.downloadInfoMap.put(upgradeInfo.packageName, upgradeConfig);
    }

    /**
     * 下载安装取消
     *
     * @param upgradeInfo 升级信息
     */
    @Override
    public void onDownloadInstallCancel(DownloadState upgradeInfo) {
        Log.i("SystemAppController",
            "downloadWithUpgradeSdk  onDownloadInstallCancel:" + upgradeInfo.packageName
                + ",code:" + upgradeInfo.code);
        // Codes 4302 and 4303 end the handler early with no notification, no map update and no
        // clearing, so any earlier status for the package stays in downloadInfoMap.
        if (upgradeInfo.code == 4302) {
            return;
        }
        if (upgradeInfo.code == 4303) {
            return;
        }

        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = upgradeInfo.packageName;
        upgradeConfig.upgradeChannel = 10;
        upgradeConfig.state = upgradeInfo.code;
        controller.listener.onItem(upgradeConfig);
        controller.downloadInfoMap.put(upgradeInfo.packageName, upgradeConfig);

        // Removing the entry right after storing it means a cancelled package leaves neither query
        // info nor status, so a later DownloadStarter run stops at the missing query info.
        SystemAppController.clearSpecifiedInfo(controller, upgradeInfo.packageName);
    }

    /**
     * 服务停止回调，未完成安装的任务标记为中断并清空记录
     */
    @Override
    public void onPrepare() {
        Log.i("SystemAppController", "downloadWithUpgradeSdk  onServiceShutdown:");
        SystemAppController systemAppUpgradeController = controller;
        // With nothing tracked there is nothing to mark, and this branch returns before
        // queryInfoMap is cleared.
        if (systemAppUpgradeController.downloadInfoMap.isEmpty()) {
            Log.i("SystemAppController",
                "handleSystemAppUpdateServicesShutDown,but  no  downLoadInstallInfo");
            return;
        }
        Set<Map.Entry<String, UpgradeConfig>> entries =
            systemAppUpgradeController.downloadInfoMap.entrySet();
        for (Map.Entry<String, UpgradeConfig> entry : entries) {
            String key = entry.getKey();
            UpgradeConfig value = entry.getValue();
            // Entries whose status came from onInstallFail (7) or onInstallSuccess (6) are
            // skipped, while any other status, such as 2 from progress or 9 from pause, is
            // rewritten to 11 on the stored object and sent again.
            if (value.upgradeChannel == 7) {
                continue;
            }
            if (value.upgradeChannel == 6) {
                continue;
            }
            value.upgradeChannel = 11;
            systemAppUpgradeController.listener.onItem(value);
        }
        // Both maps are emptied only after the loop, so the entry set is never changed while it is
        // being iterated.
        systemAppUpgradeController.queryInfoMap.clear();
        systemAppUpgradeController.downloadInfoMap.clear();
        Log.i("SystemAppController", "clearQueryInfo end");
    }

    /**
     * 下载暂停
     *
     * @param upgradeInfo 升级信息
     */
    @Override
    public void onDownloadPause(DownloadState upgradeInfo) {
        Log.i("SystemAppController",
            "downloadWithUpgradeSdk  onDownloadPause:" + upgradeInfo.packageName);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = upgradeInfo.packageName;
        upgradeConfig.upgradeChannel = 9;
        controller.listener.onItem(upgradeConfig);
        controller.downloadInfoMap.put(upgradeInfo.packageName, upgradeConfig);
    }

    /**
     * 安装失败
     *
     * @param upgradeInfo 升级信息
     */
    @Override
    public void onInstallFail(DownloadState upgradeInfo) {
        Log.i("SystemAppController",
            "downloadWithUpgradeSdk  onInstallFail:" + upgradeInfo.packageName + ",installErrCode:"
                + upgradeInfo.code);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = upgradeInfo.packageName;
        upgradeConfig.upgradeChannel = 7;
        // The install error code goes into flags here, whereas download failure and cancel put
        // their code in state.
        upgradeConfig.flags = upgradeInfo.code;
        controller.listener.onItem(upgradeConfig);
        controller.downloadInfoMap.put(upgradeInfo.packageName, upgradeConfig);
        // This removes the config stored just above, so the listener notification is the only
        // lasting record of this failure.
        SystemAppController.clearSpecifiedInfo(controller, upgradeInfo.packageName);

        // 上报安装失败错误码
        DeviceUtils.reportInstallFailed(controller.context.getPackageName(),
            upgradeInfo.packageName,
            "UPDATE_FROM_SYSTEM_APP_UPGRADE onInstallFail",
            upgradeInfo.code
        );
    }

    /**
     * 下载失败
     *
     * @param upgradeInfo 升级信息
     */
    @Override
    public void onDownloadFail(DownloadState upgradeInfo) {
        Log.i("SystemAppController",
            "downloadWithUpgradeSdk  onDownloadFail:" + upgradeInfo.packageName);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = upgradeInfo.packageName;
        upgradeConfig.upgradeChannel = 4;
        upgradeConfig.state = upgradeInfo.code;
        controller.listener.onItem(upgradeConfig);
        controller.downloadInfoMap.put(upgradeInfo.packageName, upgradeConfig);
        SystemAppController.clearSpecifiedInfo(controller, upgradeInfo.packageName);

        // 上报下载失败错误码
        DeviceUtils.reportDownloadFailed(controller.context.getPackageName(),
            upgradeInfo.packageName,
            "UPDATE_FROM_SYSTEM_APP_UPGRADE onDownloadFail",
            upgradeInfo.code
        );
    }

    @Override
    public void onAppInfo(AppResponseInfo callResponseInfo) {
        int errCode = callResponseInfo.resultCode;
        Log.i("SystemAppController", "downloadWithUpgradeSdk  startdownload onCall:"
            + callResponseInfo);

        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.upgradeChannel = 12;
        upgradeConfig.errorCode = errCode;
        upgradeConfig.updateDetailInfo = packageName;
        // Unlike the other handlers, this one never stores the request result in downloadInfoMap,
        // so DownloadStarter's status check does not see status 12.
        controller.listener.onItem(upgradeConfig);
        // Code 0 gets only the status-12 notification. Any other code, such as 10 built by
        // DownloadStarter when there is no network, also clears the package's info and is reported
        // as a download failure.
        if (errCode == 0) {
            return;
        }
        SystemAppController.clearSpecifiedInfo(controller, packageName);
        Log.i("SystemAppController",
            "downloadWithUpgradeSdk  request failed,need download pkgname:" + packageName);

        // 上报请求错误码
        DeviceUtils.reportDownloadFailed(controller.context.getPackageName(),
            packageName,
            " UPDATE_FROM_SYSTEM_APP_UPGRADE request failed",
            errCode
        );
    }

    @Override
    public void onInstallSuccess(DownloadState upgradeInfo) {
        Log.i("SystemAppController",
            "downloadWithUpgradeSdk  onInstallSuccess:" + upgradeInfo.packageName);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = upgradeInfo.packageName;
        upgradeConfig.upgradeChannel = 6;
        controller.listener.onItem(upgradeConfig);
        controller.downloadInfoMap.put(upgradeInfo.packageName, upgradeConfig);
        // Install success ends tracking: both map entries are removed after the status-6
        // notification.
        SystemAppController.clearSpecifiedInfo(controller, upgradeInfo.packageName);

        // 上报安装成功结果
        DeviceUtils.reportInstallFailed(controller.context.getPackageName(),
            upgradeInfo.packageName,
            "UPDATE_FROM_SYSTEM_APP_UPGRADE onInstallSuccess ",
            upgradeInfo.code
        );
    }

    @Override
    public void onDownloadSuccess(DownloadState upgradeInfo) {
        Log.i("SystemAppController",
            "downloadWithUpgradeSdk  onDownloadSuccess:" + upgradeInfo.packageName);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = upgradeInfo.packageName;
        upgradeConfig.upgradeChannel = 3;
        // Download success keeps its entry, so status 3 blocks a second DownloadStarter run for
        // this package until the entry is removed.
        upgradeConfig.state = upgradeInfo.code;
        controller.listener.onItem(upgradeConfig);
        controller.downloadInfoMap.put(upgradeInfo.packageName, upgradeConfig);
    }

    @Override
    public void onDownloadStart(DownloadState upgradeInfo) {
        Log.i("SystemAppController",
            "downloadWithUpgradeSdk  onDownloadStart:" + upgradeInfo.packageName);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = upgradeInfo.packageName;
        upgradeConfig.upgradeChannel = 1;
        controller.listener.onItem(upgradeConfig);
        // Status 1 in downloadInfoMap makes DownloadStarter treat the package as already
        // downloading.
        controller.downloadInfoMap.put(upgradeInfo.packageName, upgradeConfig);
    }

    @Override
    public void onInstallStart(DownloadState upgradeInfo) {
        Log.i("SystemAppController",
            "downloadWithUpgradeSdk  onInstallStart:" + upgradeInfo.packageName);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = upgradeInfo.packageName;
        upgradeConfig.upgradeChannel = 5;
        controller.listener.onItem(upgradeConfig);
        // Status 5 is not in DownloadStarter's in-progress set, so this entry does not block a new
        // start request during installation.
        controller.downloadInfoMap.put(upgradeInfo.packageName, upgradeConfig);
    }

    @Override
    public void onDownloadWaiting(DownloadState upgradeInfo) {
        Log.i("SystemAppController",
            "downloadWithUpgradeSdk  onDownloadWaiting:" + upgradeInfo.packageName);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = upgradeInfo.packageName;
        upgradeConfig.upgradeChannel = 8;
        controller.listener.onItem(upgradeConfig);
        // DownloadStarter counts both waiting (8) and pause (9) as in progress.
        controller.downloadInfoMap.put(upgradeInfo.packageName, upgradeConfig);
    }
}

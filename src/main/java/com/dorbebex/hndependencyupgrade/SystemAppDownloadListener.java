/*
 * Forwards download and install events from the update client to SystemAppController.listener as
 * UpgradeConfig objects, using queryChannel 2 and the same upgradeChannel status values as
 * DownloadCallback. Unlike DownloadCallback, it never writes downloadInfoMap, never calls
 * clearSpecifiedInfo and never reports to DeviceUtils. As a result, these events do not affect
 * DownloadStarter's status check. The controller registers one instance with the update client in
 * its constructor.
 */
package com.dorbebex.hndependencyupgrade;

import android.util.Log;

import app.download.DownloadListener;
import app.download.DownloadTaskInfo;
import app.plugin.upgrade.UpgradeConfig;

/**
 * 业务下载回调
 */
public final class SystemAppDownloadListener implements DownloadListener {
    /**
     * Only the controller's listener is used, and it must be set before the update client delivers
     * events, or each forwarding handler throws NullPointerException.
     */
    public final SystemAppController controller;

    public SystemAppDownloadListener(SystemAppController controller) {
        this.controller = controller;
    }

    @Override
    public void onInit() {
        // onInit, onAppUninstalled and onAllDone only log.
        Log.i("SystemAppController", "onServiceConnected");
    }

    @Override
    public void onInstallSuccess(DownloadTaskInfo downLoadInstallInfo) {
        Log.i("SystemAppController",
            "onInstallSuccess :" + downLoadInstallInfo.packageName);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = downLoadInstallInfo.packageName;
        // This sets the same fields and values as DownloadCallback.onInstallSuccess but keeps no
        // map entry, so a later start check sees no status from this event.
        upgradeConfig.upgradeChannel = 6;
        controller.listener.onItem(upgradeConfig);
    }

    @Override
    public void onDownloadStart(DownloadTaskInfo downLoadInstallInfo) {
        Log.i("SystemAppController",
            "onDownloadStart :" + downLoadInstallInfo.packageName);
        // Start (1), progress (2) and waiting (8) are only forwarded here, and DownloadStarter
        // learns of them only when DownloadCallback reports them.
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = downLoadInstallInfo.packageName;
        upgradeConfig.upgradeChannel = 1;
        controller.listener.onItem(upgradeConfig);
    }

    @Override
    public void onInstallStart(DownloadTaskInfo downLoadInstallInfo) {
        Log.i("SystemAppController",
            "onInstallStart ：" + downLoadInstallInfo.packageName);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = downLoadInstallInfo.packageName;
        // Install start uses status 5, as DownloadCallback does.
        upgradeConfig.upgradeChannel = 5;
        controller.listener.onItem(upgradeConfig);
    }

    @Override
    public void onDownloadFail(DownloadTaskInfo downLoadInstallInfo) {
        Log.i("SystemAppController",
            "onDownloadFail " + downLoadInstallInfo.packageName + ",errorCode"
                + downLoadInstallInfo.code);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = downLoadInstallInfo.packageName;
        upgradeConfig.upgradeChannel = 4;
        // The download error code is carried in state, as in DownloadCallback.onDownloadFail, but
        // the package's query info stays in place here.
        upgradeConfig.state = downLoadInstallInfo.code;
        controller.listener.onItem(upgradeConfig);
    }

    @Override
    public void onInstallFail(
        DownloadTaskInfo downLoadInstallInfo) {
        Log.i("SystemAppController",
            "onInstallFail :" + downLoadInstallInfo.packageName + ","
                + downLoadInstallInfo.code + ",msg:" + downLoadInstallInfo.message);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = downLoadInstallInfo.packageName;
        upgradeConfig.upgradeChannel = 7;
        // The install error code goes into flags, and the message is only logged.
        upgradeConfig.flags = downLoadInstallInfo.code;
        controller.listener.onItem(upgradeConfig);
    }

    @Override
    public void onAppUninstalled(DownloadTaskInfo downLoadInstallInfo) {
        Log.i("SystemAppController", "onAppUninstalled " + downLoadInstallInfo.packageName);
    }

    @Override
    public void onDownloadSuccess(DownloadTaskInfo downLoadInstallInfo) {
        Log.i("SystemAppController",
            "onDownloadSuccess :" + downLoadInstallInfo.packageName);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = downLoadInstallInfo.packageName;
        upgradeConfig.upgradeChannel = 3;
        // The code from a successful download is also forwarded, in state.
        upgradeConfig.state = downLoadInstallInfo.code;
        controller.listener.onItem(upgradeConfig);
    }

    @Override
    public void onDownloadInstallCancel(
        DownloadTaskInfo downLoadInstallInfo) {
        Log.i("SystemAppController",
            "onDownloadInstallCancel :" + downLoadInstallInfo.packageName);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = downLoadInstallInfo.packageName;
        // No code is copied and none is filtered: every cancel is forwarded as status 10, whereas
        // DownloadCallback drops codes 4302 and 4303 and stores the code in state.
        upgradeConfig.upgradeChannel = 10;
        controller.listener.onItem(upgradeConfig);
    }

    @Override
    public void onDownloadPause(DownloadTaskInfo downLoadInstallInfo) {
        Log.i("SystemAppController", "onDownloadPause :" + downLoadInstallInfo.packageName);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = downLoadInstallInfo.packageName;
        // Pause is forwarded as status 9 with no code or progress fields set.
        upgradeConfig.upgradeChannel = 9;
        controller.listener.onItem(upgradeConfig);
    }

    @Override
    public void onAllDone() {
        Log.i("SystemAppController", "onServiceConnected");
    }

    @Override
    public void onDownloadWaiting(
        DownloadTaskInfo downLoadInstallInfo) {
        Log.i("SystemAppController", "onDownloadWaiting：" + downLoadInstallInfo.packageName);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = downLoadInstallInfo.packageName;
        upgradeConfig.upgradeChannel = 8;
        controller.listener.onItem(upgradeConfig);
    }

    @Override
    public void onDownloadProgress(DownloadTaskInfo downLoadInstallInfo) {
        Log.i("SystemAppController", "onDownloadProgress :" + downLoadInstallInfo.packageName
            + ",progress:" + downLoadInstallInfo.progress);
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 2;
        upgradeConfig.updateDetailInfo = downLoadInstallInfo.packageName;
        upgradeConfig.upgradeChannel = 2;
        // Offset and total travel in lastCheckTime and lastUpdateTime, so currentOffset 300 and
        // totalLength 1200 reach the listener as 300 and 1200, a quarter done.
        upgradeConfig.lastCheckTime = downLoadInstallInfo.currentOffset;
        upgradeConfig.lastUpdateTime = downLoadInstallInfo.totalLength;
        controller.listener.onItem(upgradeConfig);
    }
}

/*
 * Translates progress and status callbacks from PluginUpdateManager into UpgradeConfig items for
 * the owning OtaPluginUpgrade. Each item is tagged with queryChannel 3 and the package name of the
 * manager's context, then sent to statusSender and stored in statusMap. The status code selects
 * the upgradeChannel value. It also decides whether an error code is attached, whether DeviceUtils
 * gets a report, and whether the statusMap entry is cleared. onStatus also records the task id, so
 * a later cancelDownload targets the latest task.
 */
package com.dorbebex.hndependencyupgrade;

import android.util.Log;

import app.plugin.upgrade.UpgradeConfig;
import com.hihonor.android.app.pluginmanager.PluginUpdateStateListener;
import app.common.DeviceUtils;

public final class OtaUpdateStateListener extends PluginUpdateStateListener
{
    public final OtaPluginUpgrade manager;

    public OtaUpdateStateListener(OtaPluginUpgrade otaUpgrade)
    {
        super();
        manager = otaUpgrade;
    }

    @Override
    public final void onProgress(int taskId, int percent)
    {
        Log.i("OtaPluginUpgrade", "onProgress:taskId:" + taskId + ",percent:" + percent);
        // The package name comes from the context, not from the task, so every task reports under
        // the same key.
        String packageName = manager.context.getPackageName();
        OtaPluginUpgrade otaUpgrade = manager;
        UpgradeConfig upgradeConfig = new UpgradeConfig();
        upgradeConfig.queryChannel = 3;
        upgradeConfig.upgradeChannel = 2;
        upgradeConfig.updateDetailInfo = packageName;
        // retryCount carries the percentage; for example, a callback with percent 40 stores 40.
        // Within this listener, upgradeChannel 2 is used only for progress items.
        upgradeConfig.retryCount = percent;
        otaUpgrade.statusSender.onItem(upgradeConfig);
        otaUpgrade.statusMap.put(packageName, upgradeConfig);
    }

    @Override
    public final void onStatus(int taskId, int status, String message)
    {
        Log.i("OtaPluginUpgrade", "onStatus,taskID:" + taskId + ",status:" + status + ",message:" + message);
        OtaPluginUpgrade otaUpgrade = manager;
        // Recorded before the status is examined, so even a status that is only logged updates the
        // task that cancelDownload targets.
        otaUpgrade.currentTaskId = taskId;
        String packageName = otaUpgrade.context.getPackageName();
        // Status -11 goes to the final else branch: an upgradeChannel 7 item with the status as
        // errorCode, reported through reportInstallFailed.
        if (status != -11)
        {
            // Statuses -10, -6 and -5 produce an upgradeChannel 4 item with the status as
            // errorCode and are reported through reportDownloadFailed.
            if (status != -10 && status != -6 && status != -5)
            {
                // Status -1 is forwarded to handleDownloading as a failure, which gives an
                // upgradeChannel 12 item with errorCode -1 and no statusMap entry.
                if (status != -1)
                {
                    // Status 0 produces an upgradeChannel 6 item and a DeviceUtils report with
                    // code 0.
                    if (status != 0)
                    {
                        // Status 2 first sends the upgradeChannel 12 item with errorCode 0 through
                        // handleDownloading, whose -1 argument is ignored on success, and then
                        // sends an upgradeChannel 1 item.
                        if (status != 2)
                        {
                            // Status 3 produces an upgradeChannel 9 item.
                            if (status != 3)
                            {
                                // Statuses 5 and 10 produce upgradeChannel 3 and 5 items; 6 to 9,
                                // and any other code, are only logged.
                                switch (status)
                                {
                                    case 5:
                                        Log.i("OtaPluginUpgrade", "handleDownloadedSuccess,pkgName:" + packageName);
                                        UpgradeConfig upgradeConfig = new UpgradeConfig();
                                        upgradeConfig.queryChannel = 3;
                                        upgradeConfig.updateDetailInfo = packageName;
                                        upgradeConfig.upgradeChannel = 3;
                                        otaUpgrade.statusSender.onItem(upgradeConfig);
                                        otaUpgrade.statusMap.put(packageName, upgradeConfig);
                                        break;
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                        Log.i("OtaPluginUpgrade", "handlePluginUnzipAndVerify status :" + status);
                                        break;
                                    case 10:
                                        UpgradeConfig upgradeConfig2 = new UpgradeConfig();
                                        upgradeConfig2.queryChannel = 3;
                                        upgradeConfig2.updateDetailInfo = packageName;
                                        upgradeConfig2.upgradeChannel = 5;
                                        otaUpgrade.statusSender.onItem(upgradeConfig2);
                                        otaUpgrade.statusMap.put(packageName, upgradeConfig2);
                                        break;
                                    default:
                                        Log.i("OtaPluginUpgrade", "handleDefaultCase,status" + status + ",message:" + message);
                                        break;
                                }
                            }
                            else
                            {
                                Log.i("OtaPluginUpgrade", "onDownloadPause ,pkgName:" + packageName);
                                UpgradeConfig upgradeConfig3 = new UpgradeConfig();
                                upgradeConfig3.queryChannel = 3;
                                upgradeConfig3.updateDetailInfo = packageName;
                                upgradeConfig3.upgradeChannel = 9;
                                otaUpgrade.statusSender.onItem(upgradeConfig3);
                                otaUpgrade.statusMap.put(packageName, upgradeConfig3);
                            }
                        }
                        else
                        {
                            Log.i("OtaPluginUpgrade", "handleDownloadStart,pkgName:" + packageName);
                            otaUpgrade.handleDownloading(-1, packageName, true);
                            UpgradeConfig upgradeConfig4 = new UpgradeConfig();
                            upgradeConfig4.queryChannel = 3;
                            upgradeConfig4.upgradeChannel = 1;
                            upgradeConfig4.updateDetailInfo = packageName;
                            otaUpgrade.statusSender.onItem(upgradeConfig4);
                            otaUpgrade.statusMap.put(packageName, upgradeConfig4);
                        }
                    }
                    else
                    {
                        Log.i("OtaPluginUpgrade", "onInstallSuccess pkgName " + packageName);
                        UpgradeConfig upgradeConfig5 = new UpgradeConfig();
                        upgradeConfig5.queryChannel = 3;
                        upgradeConfig5.updateDetailInfo = packageName;
                        upgradeConfig5.upgradeChannel = 6;
                        otaUpgrade.statusSender.onItem(upgradeConfig5);
                        otaUpgrade.statusMap.put(packageName, upgradeConfig5);
                        // The entry stored just above is removed again, so this status leaves no
                        // statusMap entry for the package, although statusSender has already
                        // received the item.
                        otaUpgrade.clearSpecifiedInfo(packageName);
                        DeviceUtils.reportDownloadFailed(otaUpgrade.context.getPackageName(), packageName, "UPDATE_FROM_OTA_UPGRADE onInstallSuccess", 0);
                    }
                }
                else
                {
                    manager.handleDownloading(status, packageName, false);
                }
            }
            else
            {
                Log.i("OtaPluginUpgrade", "handleDownloadFailed,pkgName:" + packageName + ",errCode:" + status + ",errMsg:" + message);
                UpgradeConfig upgradeConfig6 = new UpgradeConfig();
                upgradeConfig6.errorCode = status;
                upgradeConfig6.updateDetailInfo = packageName;
                upgradeConfig6.queryChannel = 3;
                upgradeConfig6.upgradeChannel = 4;
                otaUpgrade.statusSender.onItem(upgradeConfig6);
                otaUpgrade.statusMap.put(packageName, upgradeConfig6);
                // As in the other terminal branches, the entry is removed right after it is
                // stored.
                otaUpgrade.clearSpecifiedInfo(packageName);
                DeviceUtils.reportDownloadFailed(otaUpgrade.context.getPackageName(), packageName, "UPDATE_FROM_OTA_UPGRADE onDownloadFail", status);
            }
        }
        else
        {
            UpgradeConfig upgradeConfig7 = new UpgradeConfig();
            upgradeConfig7.errorCode = status;
            upgradeConfig7.updateDetailInfo = packageName;
            upgradeConfig7.queryChannel = 3;
            upgradeConfig7.upgradeChannel = 7;
            otaUpgrade.statusSender.onItem(upgradeConfig7);
            otaUpgrade.statusMap.put(packageName, upgradeConfig7);
            otaUpgrade.clearSpecifiedInfo(packageName);
            DeviceUtils.reportInstallFailed(otaUpgrade.context.getPackageName(), packageName, "UPDATE_FROM_OTA onInstallFail", status);
        }
    }
}

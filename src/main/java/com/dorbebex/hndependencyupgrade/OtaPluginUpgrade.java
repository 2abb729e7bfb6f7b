/*
 * Connects the system PluginUpdateManager with the rest of the upgrader for plugin updates under
 * the context's package name. Query answers become PluginQueryResult objects sent to the handler
 * as message code 5. Download and install reports from OtaUpdateStateListener become UpgradeConfig
 * items, which are passed to statusSender and kept per package in statusMap. currentTaskId tracks
 * the last task the listener heard about, so cancelDownload can target it. statusSender is not set
 * here and must be assigned before any download status arrives.
 */
package com.dorbebex.hndependencyupgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import callback.ItemCallback;
import app.plugin.upgrade.PluginApkInfo;
import app.plugin.upgrade.PluginQueryResult;
import app.plugin.upgrade.UpgradeConfig;
import app.util.NetUtils;

import com.hihonor.android.app.pluginmanager.AppPluginInfo;
import com.hihonor.android.app.pluginmanager.AppPluginQueryCallback;
import com.hihonor.android.app.pluginmanager.PluginUpdateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class OtaPluginUpgrade
{
    public Context context = null;

    public Handler handler = null;

    /**
     * Receives each UpgradeConfig built by this class and by OtaUpdateStateListener.
     */
    public ItemCallback statusSender;

    /**
     * Latest UpgradeConfig per package name; terminal statuses remove their entry again through
     * clearSpecifiedInfo.
     */
    public final ConcurrentHashMap<String, UpgradeConfig> statusMap = new ConcurrentHashMap<>();

    public PluginUpdateManager updateManager = null;

    public OtaUpdateStateListener stateListener;

    public AppPluginQueryCallback queryCallback;

    /**
     * -1 means no known task; set by OtaUpdateStateListener.onStatus and reset after a cancel.
     */
    public int currentTaskId = -1;

    public OtaPluginUpgrade(Context appContext, Handler resultHandler)
    {
        context = appContext;
        handler = resultHandler;
        updateManager = PluginUpdateManager.getInstance(appContext);
        Log.i("OtaPluginUpgrade", "OtaPluginUpgrade  end");
    }

    /**
     * These static accessors let the anonymous query callback in PluginQueryTask reach the
     * instance's fields.
     */
    public static PluginUpdateManager getUpdateManager(OtaPluginUpgrade otaUpgrade)
    {
        return otaUpgrade.updateManager;
    }

    public static AppPluginQueryCallback getQueryCallback(OtaPluginUpgrade otaUpgrade)
    {
        return otaUpgrade.queryCallback;
    }

    public static Context getContext(OtaPluginUpgrade otaUpgrade)
    {
        return otaUpgrade.context;
    }

    public static void setQueryCallback(OtaPluginUpgrade otaUpgrade, AppPluginQueryCallback appPluginQueryCallback)
    {
        otaUpgrade.queryCallback = appPluginQueryCallback;
    }

    /**
     * status is read only when success is false, and list only when success is true, so a failing
     * caller may pass null for list.
     */
    public static void sendQueryResult(OtaPluginUpgrade otaUpgrade, boolean success, List list, int status, String packageName)
    {
        PluginQueryResult pluginQueryResult = new PluginQueryResult();
        if (success)
        {
            Log.i("OtaPluginUpgrade", android.support.v4.media.StringConcat.builder("sendQueryResult,query success ,plugins:")
                    .append(list.toString()).toString());
            pluginQueryResult.packageName = packageName;
            // Example: a success with two plugins gives queryResult 0, isHasNewPluginVersion true
            // and two PluginApkInfo entries; an empty list gives the same result with
            // isHasNewPluginVersion false.
            if (list.size() == 0)
            {
                pluginQueryResult.queryResult = 0;
                pluginQueryResult.upgradeChannel = 3;
                pluginQueryResult.isPluginInfo = true;
                pluginQueryResult.isHasNewPluginVersion = false;
            }
            else
            {
                pluginQueryResult.queryResult = 0;
                pluginQueryResult.upgradeChannel = 3;
                pluginQueryResult.isPluginInfo = true;
                pluginQueryResult.isHasNewPluginVersion = true;
                for (AppPluginInfo appPluginInfo : (List<AppPluginInfo>) list)
                {
                    PluginApkInfo pluginApkInfo = new PluginApkInfo(packageName, appPluginInfo.pluginName);
                    pluginApkInfo.setApkSize(appPluginInfo.packageSize);
                    pluginApkInfo.setPluginVersionCode(appPluginInfo.versionCode);
                    pluginQueryResult.pluginApkInfoList.add(pluginApkInfo);
                }
            }
        }
        else
        {
            Log.i("OtaPluginUpgrade", "sendQueryResult,query failed status:" + status);
            pluginQueryResult.queryResult = -1;
            pluginQueryResult.upgradeChannel = 3;
            pluginQueryResult.isPluginInfo = true;
            pluginQueryResult.isHasNewPluginVersion = false;
            pluginQueryResult.queryFailedReason = status;
        }

        Message message = Message.obtain();
        message.what = 5;
        message.obj = pluginQueryResult;
        otaUpgrade.handler.sendMessage(message);
    }

    public final void cancelDownload()
    {
        Log.i("OtaPluginUpgrade", "cancelDownload");
        // The result of cancelInstall is only logged; currentTaskId is reset to -1 whether or not
        // the cancel succeeded.
        boolean cancelInstall = updateManager.cancelInstall(currentTaskId);
        Log.i("OtaPluginUpgrade", "cancelStartDownloadTask,result:" + cancelInstall + ",currentDownLoadTaskId:" + currentTaskId);
        currentTaskId = -1;
    }

    public final void clearSpecifiedInfo(String packageName)
    {
        Log.i("OtaPluginUpgrade", "clearSpecifiedInfo :" + packageName);
        // The removed config is discarded, and removing an absent key changes nothing.
        UpgradeConfig upgradeConfig = statusMap.remove(packageName);
    }

    public final void handleDownloading(int status, String packageName, boolean isSuccess)
    {
        Log.i("OtaPluginUpgrade", "handleDownloadingSuccess,pkgName:" + packageName + ",isSuccess:" + isSuccess + ",status:" + status);
        // Both outcomes send an upgradeChannel 12 item; only errorCode differs, holding status on
        // failure and 0 on success.
        if (!isSuccess)
        {
            UpgradeConfig upgradeConfig = new UpgradeConfig();
            upgradeConfig.queryChannel = 3;
            upgradeConfig.upgradeChannel = 12;
            upgradeConfig.errorCode = status;
            upgradeConfig.updateDetailInfo = packageName;
            statusSender.onItem(upgradeConfig);
            return;
        }

        UpgradeConfig upgradeConfig2 = new UpgradeConfig();
        upgradeConfig2.queryChannel = 3;
        upgradeConfig2.upgradeChannel = 12;
        upgradeConfig2.errorCode = 0;
        upgradeConfig2.updateDetailInfo = packageName;
        statusSender.onItem(upgradeConfig2);
    }

    public final void startDownload(ArrayList list)
    {
        Log.i("OtaPluginUpgrade", "startDownload:" + list);
        // A new listener is created for each call and bound to this instance, so every run reports
        // into the same statusSender and statusMap.
        stateListener = new OtaUpdateStateListener(this);
        int flag;
        // When NetUtils reports a mobile or roaming network, the install is started with flag 2;
        // otherwise it uses flag 1.
        if (NetUtils.getNetworkTypeForRoaming(context))
        {
            flag = 2;
            Log.i("OtaPluginUpgrade", "startDownload：flag is  FLAG_NETWORK_MOBILE");
        }
        else
        {
            flag = 1;
        }
        updateManager.startInstall(list, flag, stateListener);
    }
}

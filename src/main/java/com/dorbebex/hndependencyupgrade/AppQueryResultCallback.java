/*
 * Receives the answer to one app version query, turns it into a PluginQueryResult and posts it to
 * the controller's handler as message code 5. On success it also stores the download URL and
 * download type in the controller's queryInfoMap, keyed by the queried package name. The two
 * one-element time arrays are shared with the task that created this callback. The task fills
 * startTime before querying; this callback fills endTime, logs the elapsed time and then resets
 * both to zero.
 */
package com.dorbebex.hndependencyupgrade;

import android.os.Message;
import android.util.Log;

import app.plugin.upgrade.PluginQueryResult;
import app.upgrade.model.AppInfoCallback;
import app.upgrade.model.AppResponseInfo;

public final class AppQueryResultCallback implements AppInfoCallback
{
    public final SystemAppController controller;

    public final String packageName;

    /**
     * One-element arrays let the creating task and this callback share mutable timestamps across
     * threads of control; both are set back to 0 after each result.
     */
    public final long[] endTime;

    public final long[] startTime;

    public AppQueryResultCallback(SystemAppController appController, String queryPackage, long[] time3, long[] time1)
    {
        controller = appController;
        packageName = queryPackage;
        endTime = time3;
        startTime = time1;
    }

    @Override
    public final void onAppInfo(AppResponseInfo appResponseInfo)
    {
        Log.i("SystemAppController", android.support.v4.media.StringConcat.builder("onCall -- appResponseInfo:")
                .append(appResponseInfo.resultCode).append(",appInfoType:").append(appResponseInfo.appInfoType)
                .append(",appPacketName:").append(packageName).append(",appResponseInfo appName ")
                .append(appResponseInfo.appName).toString());
        Log.i("SystemAppController", "appResponseInfo:" + appResponseInfo.toString());
        SystemAppController appController = controller;
        String queryPackage = packageName;
        Log.i("SystemAppController", "sendQueryResult");
        PluginQueryResult pluginQueryResult = new PluginQueryResult();
        int resultCode = appResponseInfo.resultCode;
        // A resultCode of 0 counts as success; any other code is copied into queryFailedReason so
        // the receiver can see why the query failed.
        if (resultCode == 0)
        {
            pluginQueryResult.queryResult = 0;
            pluginQueryResult.upgradeChannel = 2;
            pluginQueryResult.packageName = queryPackage;
            pluginQueryResult.apkSize = String.valueOf(appResponseInfo.apkSize);
            // Stays -1 when versionCode is not a decimal integer, for example an empty or
            // non-numeric string, so a bad value never aborts building the result.
            int versionCode = -1;
            try
            {
                versionCode = Integer.parseInt(appResponseInfo.versionCode);
            }
            catch (NumberFormatException e)
            {
                Log.i("SystemAppController", "NumberFormatException versioncode exception");
            }

            pluginQueryResult.versionCode = versionCode;
            pluginQueryResult.versionName = appResponseInfo.versionName;
            SystemAppController.ApkQueryInfo apkQueryInfo = new SystemAppController.ApkQueryInfo();
            apkQueryInfo.downloadUrl = appResponseInfo.apkUrl;
            apkQueryInfo.downloadType = appResponseInfo.appInfoType;
            // A later successful query for the same package replaces this entry.
            appController.queryInfoMap.put(queryPackage, apkQueryInfo);
        }
        else
        {
            pluginQueryResult.queryResult = -1;
            pluginQueryResult.upgradeChannel = 2;
            pluginQueryResult.packageName = queryPackage;
            pluginQueryResult.queryFailedReason = resultCode;
        }
        Message message = Message.obtain();
        message.what = 5;
        message.obj = pluginQueryResult;
        appController.handler.sendMessage(message);
        // Example: a startTime of 1000 and an endTime of 1350 log a cost of 350 ms.
        endTime[0] = System.currentTimeMillis();
        Log.i("SystemAppController", android.support.v4.media.StringConcat.builder("handleQuery coast :")
                .append(endTime[0] - startTime[0]).toString());
        endTime[0] = 0L;
        startTime[0] = 0L;
    }
}

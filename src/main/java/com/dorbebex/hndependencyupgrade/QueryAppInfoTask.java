/*
 * Runs on the manager's work handler and asks the app-market service for version data on one
 * package. It then sends a PluginQueryResult to the manager's handler as message 5. If the market
 * is not installed, the wait fails, or the service version is below 4, the outcome is turned into
 * a failure reason or the list's errorCode. AppResponseInfo only adds detail text, and only when
 * its resultCode is 0. The start and end times are kept on the manager just long enough to log the
 * elapsed time.
 */
package com.dorbebex.hndependencyupgrade;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.hihonor.dlinstall.clone.AppInfo;
import com.hihonor.dlinstall.ipc.e_2;
import com.hihonor.dlinstall.ipc.f;
import app.upgrade.model.AppResponseInfo;
import app.list2.AppInfoList;
import w.AmSdkLog;
import app.plugin.upgrade.PluginQueryResult;
import app.core.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class QueryAppInfoTask implements Runnable {
    public final String packageName;
    public final AppResponseInfo response;
    public final AppMarketUpgrade manager;


    public QueryAppInfoTask(AppMarketUpgrade manager, String packageName, AppResponseInfo response) {
        this.manager = manager;
        this.packageName = packageName;
        this.response = response;
    }

    @Override
    public void run() {
        Log.i("AppMarketUpgrade", "queryAppVersionFromAppMarket get app info start ");
        // These timestamps exist only to log the elapsed time and are reset to 0 at the end.
        this.manager.queryStartTime = System.currentTimeMillis();
        ArrayList packageNames = new ArrayList();
        packageNames.add(this.packageName);
        Context context = this.manager.context;
        AppInfoList appInfoList = null;
        f downloadInstallAPIs = f.i();
        // When the market is not installed, appInfoList stays null and the result below gets
        // reason 8003.
        if (!CommonUtils.isAppMarketInstalled(context)) {
            AmSdkLog.logWarn("DownloadInstallService", "getDownloadAppInfo: isInstalled is false");
        } else {
            AmSdkLog.logInfo("DownloadInstallService", "getDownloadAppInfo: pkgNameList is " + packageNames);
            downloadInstallAPIs.c(context);
            String packageName = context.getPackageName();
            f.c futureResult = new f.c();
            long serviceVersion = CommonUtils.getServiceVersion(context);
            long minimumVersion = 4L;
            AmSdkLog.logInfo("DownloadInstallService", "getAppMarketPermission serviceVersion is " + serviceVersion + ",minimumVersion is " + minimumVersion);
            // Versions below 4 yield a non-null list, so this case is reported from that list's
            // errorCode rather than as reason 8003.
            if (minimumVersion > serviceVersion) {
                AmSdkLog.logInfo("DownloadInstallService", "getDownloadAppInfo: version mismatch");
                appInfoList = new AppInfoList(-1, "getDownloadAppInfo: version mismatch", new ArrayList());
                futureResult.a = appInfoList;
                futureResult.b.run();
            } else {
                e_2 callback = new e_2(downloadInstallAPIs, packageName, futureResult);
                // The same 10000 ms value is passed to the callable and used as the wait limit in
                // get below.
                long timeOut = 10000L;
                f.b_2 callable = new f.b_2(callback, packageNames, timeOut, "getDownloadAppInfo");
                downloadInstallAPIs.d(context, callable);

                try {
                    futureResult.b.get(timeOut, TimeUnit.MILLISECONDS);
                    appInfoList = (AppInfoList) futureResult.a;
                } catch (Exception e) {
                    AmSdkLog.logInfo("DownloadInstallService", "getDownloadAppInfo: e is " + e.getMessage());
                }
            }
        }

        AppMarketUpgrade manager = this.manager;
        String pkgName = this.packageName;
        AppResponseInfo appResponseInfo = this.response;
        PluginQueryResult taskInfo = new PluginQueryResult();
        String msg;
        // Reason 8003 with queryResult -1. Detail text is still attached when the response
        // succeeded.
        if (appInfoList == null) {
            Log.i("AppMarketUpgrade", "sendQueryResult appinfoList is null");
            taskInfo.queryResult = -1;
            taskInfo.upgradeChannel = 1;
            taskInfo.queryFailedReason = 8003;
            taskInfo.packageName = pkgName;
            if (appResponseInfo == null || appResponseInfo.resultCode != 0) {
                msg = "sendQueryResult appResponseInfo is null or failed";
                Log.i("AppMarketUpgrade", msg);
            } else {
                taskInfo.apkUpdateDetailInfo = appResponseInfo.desc;
            }
        } else {
            msg = "sendQueryResult errcode " + appInfoList.errorCode + ",msg:" + appInfoList.msg;
            Log.i("AppMarketUpgrade", msg);
            Log.i("AppMarketUpgrade", "sendQueryResult -->" + appInfoList.toString());
            int errorCode = appInfoList.errorCode;
            // With errorCode 0, each AppInfo overwrites the same result fields, so the last entry
            // wins. An empty list gives queryResult 0 with no package fields set.
            if (errorCode == 0) {
                taskInfo.queryResult = 0;
                Iterator appInfoIterator = appInfoList.appInfoList.iterator();

                while (appInfoIterator.hasNext()) {
                    AppInfo appInfo = (AppInfo) appInfoIterator.next();
                    taskInfo.upgradeChannel = 1;
                    taskInfo.versionCode = appInfo.getVersionCode();
                    taskInfo.packageName = appInfo.getPkgName();
                    taskInfo.apkSize = appInfo.getAppSize();
                    taskInfo.versionName = appInfo.getVersionName();
                    String appName = appInfo.getAppName();
                    // Only the host app's own package can carry detail text, which matches
                    // queryAppVersion sending a response only for that package.
                    if (taskInfo.packageName.equals(this.manager.context.getPackageName()) && appResponseInfo != null && appResponseInfo.resultCode == 0) {
                        taskInfo.apkUpdateDetailInfo = appResponseInfo.desc;
                        msg = "sendQueryResult  apkUpdateDetailInfo-->" + taskInfo.apkUpdateDetailInfo;
                        Log.i("AppMarketUpgrade", msg);
                    }
                }
            } else {
                // A non-zero errorCode becomes the failure reason as it is, with the requested
                // package name.
                taskInfo.queryResult = -1;
                taskInfo.upgradeChannel = 1;
                taskInfo.queryFailedReason = errorCode;
                taskInfo.packageName = pkgName;
            }
        }

        // Sent even on failure, so the handler gets one message per query.
        Message message = Message.obtain();
        message.what = 5;
        message.obj = taskInfo;
        manager.handler.sendMessage(message);
        this.manager.queryEndTime = System.currentTimeMillis();
        Log.i("AppMarketUpgrade", "queryAppVersionFromAppMarket coast " + (this.manager.queryEndTime - this.manager.queryStartTime));
        // Both times are reset so the next query starts from 0.
        this.manager.queryEndTime = 0L;
        this.manager.queryStartTime = 0L;
    }
}

/*
 * Starts a version query for one package. It first reads the installed version code, then either
 * hands the query to CallApiImpl's worker pool or answers at once with an error result. Both
 * routes end in the same AppQueryResultCallback. That callback gets a start time taken before any
 * work, so the logged cost covers the whole query. Error answers are delivered synchronously on
 * the thread that runs this task.
 */
package com.dorbebex.hndependencyupgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.updater.sdk.CallApiImpl;
import app.update.dialog.SpaceNotEnoughDialogTask;
import app.upgrade.model.AppResponseInfo;
import app.core.CommonUtils;
import updater.util.SystemAppUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AppVersionQueryTask implements Runnable
{
    public final SystemAppController controller;

    public final String packageName;

    public AppVersionQueryTask(SystemAppController appController, String queryPackage)
    {
        controller = appController;
        packageName = queryPackage;
    }

    @Override
    public final void run()
    {
        Log.i("SystemAppController", "queryAppVersionFromSystemUpdater begin");
        SystemAppController appController = controller;
        String packageName2 = packageName;
        // Held in arrays so the callback can read the start time and write the end time after this
        // method has returned.
        long[] time1 = new long[]{System.currentTimeMillis()};
        long[] time3 = new long[]{0L};
        AppQueryResultCallback appQueryResultCallback = new AppQueryResultCallback(appController, packageName2, time3, time1);
        PackageManager packageManager = appController.context.getPackageManager();
        int versionCode;
        try
        {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName2, 0);
            Log.i("SystemAppController", "getInstallApkVersion: versionName" + packageInfo.versionName);
            Log.i("SystemAppController", "getInstallApkVersion: versionCode" + packageInfo.versionCode);
            versionCode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.i("SystemAppController", "getInstallApkVersion not install ");
            // A package that is not installed is queried with version -1.
            versionCode = -1;
        }

        Log.i("SystemAppController", "getInstallApkVersion current  install version " + versionCode);
        long installedVersion = versionCode;
        Context context = appController.context;
        CallApiImpl callApiImpl = CallApiImpl.Holder.instance;
        AppResponseInfo appResponseInfo;
        // Each failed precondition maps to its own AppResponseInfo code (2, 10 or 23), which the
        // callback forwards as queryFailedReason.
        if (context == null)
        {
            SystemAppUtils.logSystemAppsWarning("CallAPIImpl", "context params error");
            appResponseInfo = new AppResponseInfo(2);
        }
        else if (!CommonUtils.supportsUpdateVersion(context))
        {
            SystemAppUtils.logSystemAppsWarning("CallAPIImpl", "updater version not support");
            appResponseInfo = new AppResponseInfo(10);
        }
        else
        {
            if (!CommonUtils.isSystemUpdaterStopped(context))
            {
                Executor executor;
                // The pool is created lazily under the class lock, so concurrent queries share one
                // two-thread executor instead of each creating its own.
                synchronized (CallApiImpl.class)
                {
                    if (callApiImpl.executor == null)
                    {
                        callApiImpl.executor = Executors.newFixedThreadPool(2);
                    }
                    executor = callApiImpl.executor;
                }
                executor.execute(new SpaceNotEnoughDialogTask(callApiImpl, context, packageName2, installedVersion, appQueryResultCallback));
                // Returns without calling the callback here; the callback travels with the
                // submitted task instead.
                return;
            }
            SystemAppUtils.logSystemAppsWarning("CallAPIImpl", "updater is stopped by user");
            appResponseInfo = new AppResponseInfo(23);
        }
        appQueryResultCallback.onAppInfo(appResponseInfo);
    }
}

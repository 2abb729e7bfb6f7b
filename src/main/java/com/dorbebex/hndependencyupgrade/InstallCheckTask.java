/*
 * Answers a version query when not all dependencies are installed: every requested package comes
 * back as a failed query with reason 8002, and the missing ones are reported together.
 */
package com.dorbebex.hndependencyupgrade;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import app.common.DeviceUtils;
import app.plugin.upgrade.PluginApksQuery;
import callback.ResultListener;
import app.upgradecheck.QueryCompleteCallback;

import java.util.ArrayList;
import java.util.List;

public final class InstallCheckTask
        implements Runnable {
    public final DependencyController controller;
    public final List<PluginApksQuery> apps;
    public final ResultListener callback;

    public InstallCheckTask(DependencyController controller, ArrayList<PluginApksQuery> apps,
                            QueryCompleteCallback callback) {
        this.controller = controller;
        this.apps = apps;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Log.i("HnDependencyController", "queryAppVersion but  not all dependency install");
        ArrayList<PluginApksQuery> result = new ArrayList<>();
        StringBuilder uninstalled = new StringBuilder();
        // Each package gets a fresh entry with the same name and channel and reason 8002,
        // installed or not; whether it is installed only decides if it joins the report string.
        for (PluginApksQuery app : this.apps) {
            PluginApksQuery apkInfo = new PluginApksQuery(app.packageName, app.queryChannel);
            apkInfo.queryFailedReason = 8002;
            boolean installed = false;
            Context context = this.controller.context;
            String str = app.packageName;
            PackageManager packageManager = context.getPackageManager();
            try {
                packageManager.getPackageInfo(str, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            if (!installed) {
                // Names are joined with a trailing comma, so missing a and b give a,b,.
                uninstalled.append(app.packageName);
                uninstalled.append(",");
            }
            result.add(apkInfo);
        }

        // The callback gets the full list before the failure report is sent.
        this.callback.onResults(result);
        DeviceUtils.reportQueryFailed(this.controller.context.getPackageName(), uninstalled.toString(), "queryAppVersion but  not all dependency install", 8002);
    }
}

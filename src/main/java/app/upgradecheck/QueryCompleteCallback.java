/*
 * Scans each query result in order and builds the list of packages to offer, and only when that
 * list is not empty replaces the controller's pending list, records the show time and posts the
 * dialog task to the thread pool. An empty or all-failed result list therefore leaves the pending
 * list, the saved time and the screen untouched.
 */
package app.upgradecheck;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import app.plugin.upgrade.PluginApksQuery;
import app.plugin.upgrade.UpgradeRequest;
import app.util.ThreadPool;
import callback.ResultListener;
import com.dorbebex.hndependencyupgrade.DependencyController;
import com.dorbebex.hndependencyupgrade.DependencyNotificationHandler;
import com.dorbebex.hndependencyupgrade.ShowDialogTask;
import com.dorbebex.hndependencyupgrade.bean.NeedUpgradeApkInfo;
import app.core.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the results of the weekly version query. The packages offered in a newer version become
 * the controller's pending list, each with its place in it as download priority, the show time is
 * saved and the new-version dialog is posted.
 */
public final class QueryCompleteCallback implements ResultListener {
    public final DependencyNotificationHandler notificationHandler;
    public final Activity activity;
    public final boolean forceUpgrade;

    public QueryCompleteCallback(DependencyNotificationHandler notificationHandler, Activity activity, boolean forceUpgrade) {
        this.notificationHandler = notificationHandler;
        this.activity = activity;
        this.forceUpgrade = forceUpgrade;
    }

    @Override
    public void onResults(List<PluginApksQuery> results) {
        // Priority is the list size at the moment of adding, so it counts only offered packages:
        // results A (failed), B (plugin APKs) and C (newer version) give B priority 0 and C
        // priority 1.
        ArrayList<NeedUpgradeApkInfo> needUpgrade = new ArrayList<>();
        for (PluginApksQuery result : results) {
            Log.i("DeviceManagerUpgradeManager", "onQueryResult: " + result);
            // A failed query (reason set) offers nothing.
            if (result.queryFailedReason != 0) {
                continue;
            }
            // Plugin APKs win over the version check, and such an entry carries an empty size
            // string instead of the result's apkSize.
            if (!result.pluginApksInfo.isEmpty()) {
                NeedUpgradeApkInfo info = new NeedUpgradeApkInfo(result.packageName, result.queryChannel, needUpgrade.size(), "");
                info.setPluginApk(true);
                info.getNeeedUpgraePluginList().addAll(result.pluginApksInfo);
                needUpgrade.add(info);
            } else if (result.queryVersionCode > installedVersionCode(result.packageName)) {
                needUpgrade.add(new NeedUpgradeApkInfo(result.packageName, result.queryChannel, needUpgrade.size(), result.apkSize));
            }
        }
        if (needUpgrade.isEmpty()) {
            Log.i("DeviceManagerUpgradeManager", "no newer version, no dialog");
            return;
        }
        DependencyController controller = notificationHandler.controller;
        // Cleared first, so no entry left from an earlier query stays pending beside the new ones.
        controller.pendingQueries.clear();
        controller.pendingQueries.addAll(needUpgrade);
        activity.getSharedPreferences("upgrade_dialog_show_time_sp", 0).edit()
                .putLong("upgrade_dialog_show_time", System.currentTimeMillis()).apply();
        UpgradeRequest request = new UpgradeRequest(new CommonUtils(), forceUpgrade);
        request.activity = activity;
        ThreadPool.INSTANCE.post(new ShowDialogTask(controller.uiController, request, activity, needUpgrade));
    }

    /**
     * Uses the long version code, which also carries the high version bits; a missing package
     * gives -1 instead of an exception.
     */
    private long installedVersionCode(String packageName) {
        try {
            return activity.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}

/*
 * Checks whether each package this app declares as a dependency is installed at its required
 * minimum version, then starts downloads through one of three channels: 1 app market, 2 system app
 * updater, 3 OTA. One controller is shared through getInstance. Its constructor starts a
 * background looper thread and hands the same QueryResultHandler to the system app updater, app
 * market, OTA, download notifier and UI controllers. Query results settled by that handler land in
 * queryResults, keyed by package name. startDownloadAllApk reads queryResults to validate each
 * requested package and pick its channel, and records packages that cannot start in
 * downloadFailures.
 */
package com.dorbebex.hndependencyupgrade;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.talnoro.DownloadStateDispatcher;
import app.common.DeviceUtils;
import app.plugin.upgrade.PluginApkInfo;
import app.plugin.upgrade.PluginList;
import app.plugin.upgrade.PluginQueryResult;
import app.plugin.upgrade.PluginVersion;
import app.plugin.upgrade.UpgradeConfig;
import callback.EventSink;
import com.hihonor.android.app.UsesPackageInfo;
import com.hihonor.android.content.pm.PackageManagerEx;
import com.dorbebex.hndependencyupgrade.utils.NetWorkReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Checks and upgrades the packages this app depends on, through the app market,
 * the system app updater or OTA.
 */
public final class DependencyController {
    /**
     * Shared instance created lazily by getInstance under the class lock; nothing here resets it,
     * so later calls ignore the context they pass.
     */
    public static DependencyController instance;
    public Context context;
    public NetWorkReceiver netWorkReceiver;
    public SystemAppController systemAppController;
    public AppMarketUpgrade appMarketController;
    public OtaPluginUpgrade otaController;
    /**
     * Handler on the asyn_upgrade thread; every collaborator built in the constructor receives
     * this same handler, so messages and tasks sent to it run one at a time on that thread.
     */
    public QueryResultHandler asyncHandler;
    /**
     * Packages whose download could not start, keyed by package name; each entry carries
     * upgradeChannel 4, the requested package in updateDetailInfo and the channel its query came
     * from.
     */
    public ConcurrentHashMap<String, UpgradeConfig> downloadFailures;
    /**
     * Set to true on construction and by clearQueryAndDownloadState; nothing in this class sets it
     * to false.
     */
    public boolean queryReady;
    public DependencyNewUiController uiController;
    public DownloadStateDispatcher downloadInstallNotifier;
    public NotifyQueryInfo notifyQueryManager;
    /**
     * Settled query result per package name, replaced as a whole by QueryResultHandler once every
     * dependency has an answer; startDownloadAllApk rejects any package with no entry here.
     */
    public final ConcurrentHashMap<String, PluginQueryResult> queryResults;
    /**
     * Emptied by clearQueryAndDownloadState and not otherwise touched in this class.
     */
    public final ArrayList pendingQueries;

    public DependencyController(Context context) {
        this.context = null;
        this.systemAppController = null;
        this.appMarketController = null;
        this.otaController = null;
        this.asyncHandler = null;
        this.downloadFailures = new ConcurrentHashMap<>();
        this.queryReady = true;
        this.uiController = null;
        this.downloadInstallNotifier = null;
        this.notifyQueryManager = null;
        this.queryResults = new ConcurrentHashMap<>();
        this.pendingQueries = new ArrayList<>();
        this.context = context;
        // The thread must be started before getLooper is called, because an unstarted
        // HandlerThread returns null from getLooper and the handler would have no looper to run
        // on.
        HandlerThread handlerThread = new HandlerThread("asyn_upgrade");
        handlerThread.start();
        this.asyncHandler = new QueryResultHandler(this, handlerThread.getLooper());
        this.systemAppController = new SystemAppController(context, (Handler) this.asyncHandler);
        this.systemAppController.listener = new ConfigItemCallbackA(this);
        this.appMarketController = new AppMarketUpgrade(context, (Handler) this.asyncHandler);
        this.appMarketController.statusReporter = new ConfigItemCallbackB(this);
        this.otaController = new OtaPluginUpgrade(context, (Handler) this.asyncHandler);
        this.otaController.statusSender = new ConfigItemCallbackC(this);
        this.downloadInstallNotifier = new DownloadStateDispatcher((Handler) this.asyncHandler);
        // The UI controller is built last and receives this controller, so every channel
        // controller already exists when it is created.
        this.uiController = new DependencyNewUiController(context, this, (Handler) this.asyncHandler);
        Log.i("HnDependencyController", "HnDepencyController constructor end ");
    }

    /**
     * Returns the shared controller, creating it on first use.
     *
     * @param ctxt context used when the controller is created
     * @return the shared controller
     */
    public static DependencyController getInstance(Context ctxt) {
        synchronized (DependencyController.class) {
            if (instance == null) {
                synchronized (DependencyController.class) {
                    instance = new DependencyController(ctxt);

                }
            }
            return instance;
        }
    }

    /**
     * Resets query and download bookkeeping to its just-constructed values; listeners held by the
     * download notifier are not touched by this method.
     */
    public final void clearQueryAndDownloadState() {
        this.pendingQueries.clear();
        this.queryResults.clear();
        this.downloadFailures.clear();
        this.queryReady = true;
        Log.i("HnDependencyController", "clearQueryAndDownloadState end");
    }

    /**
     * Compares the installed versions of the packages this app uses with their
     * required minimum versions, as reported by the package manager.
     *
     * @return the comparison state and the packages that are missing or too old
     */
    public final PluginList compareInstallAndDependencyVersion() {
        PluginList state = new PluginList();
        String selfPackageName = this.context.getPackageName();
        int compareState = 0;
        boolean isPmExApiValid;
        try {
            ArrayList unused = new ArrayList();
            // This first call only probes whether the PackageManagerEx API exists; catching
            // Throwable also covers NoSuchMethodError or NoClassDefFoundError on devices without
            // it.
            List probe = PackageManagerEx.getUsesPackages(selfPackageName);
            isPmExApiValid = true;
        } catch (Throwable t) {
            Log.i("HnDependencyController", "getAllDependentPacketName ,but NoSuchMethodError ");
            isPmExApiValid = false;
        }

        if (!isPmExApiValid) {
            Log.i("HnDependencyController", "compareInstallAndDependencyVersion,but PMS is not support");
            // count 1 marks the API as unavailable, and no items are listed.
            state.count = 1;
            return state;
        } else {
            ArrayList dependentApkList = new ArrayList();
            List usesPackageInfos = new ArrayList();
            // The second call reads the real list now that the API is known to exist.
            usesPackageInfos = PackageManagerEx.getUsesPackages(selfPackageName);
            Log.i("HnDependencyController", "getUsesPackages:" + usesPackageInfos.size());
            Iterator iterator = usesPackageInfos.iterator();

            while (iterator.hasNext()) {
                UsesPackageInfo dependentApk = (UsesPackageInfo) iterator.next();
                Log.i("HnDependencyController", "getUsesPackages  : packageName-->" + dependentApk.packageName + ",minVersionCode," + dependentApk.minVersionCode + ",minVersionName:" + dependentApk.minVersionName + ",dependencyType :" + dependentApk.dependencyType);
                // Only the package name and minVersionCode are kept; minVersionName and
                // dependencyType are only logged.
                dependentApkList.add(new PluginVersion(dependentApk.packageName, dependentApk.minVersionCode));
            }

            if (dependentApkList.isEmpty()) {
                Log.i("HnDependencyController", "compareInstallAndDependencyVersion,but not exit dependent apk");
                // count 4 marks an app that declares no dependencies.
                state.count = 4;
                return state;
            }

            // Installed version per package name; a package the package manager cannot find gets
            // no entry, which the next loop treats as not installed.
            HashMap installedApks = new HashMap();
            PackageManager packageManager = this.context.getPackageManager();
            Iterator dependentApkInfoItem = dependentApkList.iterator();

            PluginVersion installApkVersion;
            PackageInfo dependentApkPackageName;
            while (dependentApkInfoItem.hasNext()) {
                installApkVersion = (PluginVersion) dependentApkInfoItem.next();
                String pkgName = installApkVersion.packageName;

                try {
                    dependentApkPackageName = packageManager.getPackageInfo(pkgName, 0);
                    Log.i("HnDependencyController", "getInstallApkVersion: pkgName:" + pkgName + ",versionName" + dependentApkPackageName.versionName);
                    Log.i("HnDependencyController", "getInstallApkVersion: pkgName :" + pkgName + ",versionCode" + dependentApkPackageName.versionCode);
                    installedApks.put(pkgName, new PluginVersion(pkgName, dependentApkPackageName.versionCode));
                } catch (PackageManager.NameNotFoundException e) {
                    Log.i("HnDependencyController", "getInstallApkVersion failed NameNotFoundException ");
                }
            }
            dependentApkInfoItem = dependentApkList.iterator();

            // Second pass: a missing package, or one whose installed versionCode is below the
            // minimum, goes into items and sets compareState to 2, while a satisfied one skips
            // ahead. Example: minimum 30 with 25 installed is listed; with 30 installed it is not.
            while (dependentApkInfoItem.hasNext()) {
                installApkVersion = (PluginVersion) dependentApkInfoItem.next();
                PluginVersion installedApk = (PluginVersion) installedApks.get(installApkVersion.packageName);

                if (installedApk == null) {
                    Log.i("HnDependencyController", "compareInstallAndDependencyVersion, apk not install " + installApkVersion.packageName);
                    state.count = 2;
                    state.items.add(installApkVersion);
                    // Only a missing package is reported as uninstalled; a too-old one is just
                    // listed.
                    DeviceUtils.reportUninstall(this.context.getPackageName(), installApkVersion.packageName);
                } else if (installedApk.versionCode < installApkVersion.versionCode) {
                    Log.i("HnDependencyController", "compareInstallAndDependencyVersion installApkInfo version:" + installedApk.versionCode + ",dependentApkInfo min apkversion :" + installApkVersion.versionCode);
                    state.count = 2;
                    state.items.add(installApkVersion);
                } else {
                    continue;
                }
                compareState = 2;
            }
            // The final count is 0 when every dependency is satisfied and 2 when any is missing or
            // too old, overwriting the value set inside the loop.
            state.count = compareState;

            Log.i("HnDependencyController", "compareInstallAndDependencyVersion,state is " + compareState);
            StringBuilder builder = (new StringBuilder()).append("compareInstallAndDependencyVersion,dependency apk is ");
            String dependencyNames = "";

            PluginVersion apk;
            // The update clause appends each name after the body assigns apk, so items a and b
            // give the string [a],[b],.
            for (Iterator iter = state.items.iterator(); iter.hasNext(); dependencyNames = dependencyNames + "[" + apk.packageName + "],") {
                apk = (PluginVersion) iter.next();
            }

            Log.i("HnDependencyController", builder.append(dependencyNames).toString());
            return state;
        }
    }

    /**
     * Registers a receiver for connectivity changes, once.
     *
     * @param context context to register the receiver with
     */
    public final void registerNetWorkReceiver(Context context) {
        if (context == null) {
            Log.i("HnDependencyController", "registerNetWorkReceiver context is null");
        } else {
            // Guarding on the field makes repeated calls no-ops until unregisterNetWorkReceiver
            // clears it.
            if (this.netWorkReceiver == null) {
                this.netWorkReceiver = new NetWorkReceiver(this.uiController);
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(this.netWorkReceiver, filter);
                Log.i("HnDependencyController", "registerNetWorkReceiver end");
            } else {
                Log.i("HnDependencyController", "registerNetWorkReceiver but mNetWorkReceiver is not null");
            }
        }
    }

    /**
     * Starts downloading the given packages through the channel their query result names.
     *
     * @param listenerHashMap download listeners keyed by package name
     * @param setOrAdd        true to replace the registered listeners, false to add to them
     * @param pause           passed on to the app market download
     * @return true if the downloads were started
     */
    public final boolean startDownloadAllApk(HashMap<String, EventSink> listenerHashMap, boolean setOrAdd, boolean pause) {
        Log.i("HnDependencyController", "startDownloadAllApk isAllStart:" + setOrAdd);
        // An empty map returns false at once, without touching listeners or state.
        if (!listenerHashMap.isEmpty()) {
            DownloadStateDispatcher notifier = this.downloadInstallNotifier;
            // Listeners are registered before validation, so they stay registered even when this
            // call later returns false.
            if (setOrAdd) {
                Log.i("NotifyDownloadManager", "setDownloadInstallListener ");
                ((HashMap) notifier.worker).clear();
                ((HashMap) notifier.worker).putAll(listenerHashMap);
            } else {
                Log.i("NotifyDownloadManager", "addDownloadInstallListener ");
                Log.i("NotifyDownloadManager", "addDownloadInstallListener  old size:" + ((HashMap) notifier.worker).size() + ",new size:" + listenerHashMap.size());
                ((HashMap) notifier.worker).putAll(listenerHashMap);
            }
            boolean packageNameIsRight = true;
            Iterator it = listenerHashMap.entrySet().iterator();
            // Validation stops at the first bad package: one with no query result, a failed result
            // (queryResult -1), or a channel other than 1, 2 or 3. The last two cases are stored
            // in downloadFailures under the result's package name; a package with no result is not
            // stored.
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Map.Entry<String, EventSink> entry = (Map.Entry) it.next();
                String mapKey = entry.getKey();
                PluginQueryResult myQueryResult = this.queryResults.get(mapKey);
                if (myQueryResult == null) {
                    Log.i("HnDependencyController", "isDownloadInfoRight query result is null");
                    UpgradeConfig download = new UpgradeConfig();
                    download.upgradeChannel = 4;
                    download.updateDetailInfo = mapKey;
                    packageNameIsRight = false;
                    break;
                }
                if (myQueryResult.queryResult == -1) {
                    Log.i("HnDependencyController", "isDownloadInfoRight query result is failed");
                    UpgradeConfig download = new UpgradeConfig();
                    download.upgradeChannel = 4;
                    download.updateDetailInfo = mapKey;
                    download.queryChannel = myQueryResult.upgradeChannel;
                    this.downloadFailures.put(myQueryResult.packageName, download);
                    packageNameIsRight = false;
                    break;
                }
                if (myQueryResult.upgradeChannel == 1 || myQueryResult.upgradeChannel == 2|| myQueryResult.upgradeChannel == 3) {
                    continue;
                }
                Log.i("HnDependencyController", "isDownloadInfoRight ,apkinfo upgrade channel is Wrong");
                UpgradeConfig download = new UpgradeConfig();
                download.upgradeChannel = 4;
                download.updateDetailInfo = mapKey;
                download.queryChannel = myQueryResult.upgradeChannel;
                this.downloadFailures.put(myQueryResult.packageName, download);
                packageNameIsRight = false;
                break;
            }

            // After any validation failure no download starts at all. The UI controller is told
            // through a DependencyListUpdater posted on its own handler, but only when both its
            // listener and its handler are set.
            if (!packageNameIsRight) {
                if (this.uiController != null) {
                    Log.i("HnDependencyNewUiController", "notifyDownloadFailed ");
                    if (this.uiController.userStateListener == null || this.uiController.handler == null) {
                        Log.i("HnDependencyNewUiController", "notifyDownloadFailed myUserStateListener or myAysnTaskHandler is null ");
                    } else {
                        this.uiController.handler.post(new DependencyListUpdater(this.uiController));
                    }
                } else {
                    Log.i("HnDependencyController", "startDownloadAllApk ,but myUIController is null");
                }
                return false;
            }
            // Every key passed validation, so each one has an entry in queryResults below.
            ArrayList appMarketPacknameList = new ArrayList();
            // A set, so a plugin named by several packages is downloaded once; for example, two
            // packages that both list plugin p yield a single p.
            HashSet<String> hashSet = new HashSet();
            it = listenerHashMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, EventSink> entry = (Map.Entry) it.next();
                String mapKey = entry.getKey();
                PluginQueryResult myQueryResult = this.queryResults.get(mapKey);
                // Channel 1 packages are gathered for the app market. Channel 2 starts a system
                // updater download at once, one task per package on that controller's workHandler.
                // Channel 3 adds its plugin names to the OTA set.
                if (myQueryResult.upgradeChannel == 1) {
                    appMarketPacknameList.add(mapKey);
                } else if (myQueryResult.upgradeChannel == 2) {
                    SystemAppController controller = this.systemAppController;
                    if (mapKey != null && !mapKey.isEmpty()) {
                        controller.workHandler.post(new DownloadStarter(controller, mapKey));
                    } else {
                        Log.i("SystemAppController", "startDownLoad but packageName is null");
                    }
                } else if (myQueryResult.upgradeChannel == 3) {
                    Iterator iterator = myQueryResult.pluginApkInfoList.iterator();

                    while (iterator.hasNext()) {
                        PluginApkInfo singleInfo = (PluginApkInfo) iterator.next();
                        hashSet.add(singleInfo.pluginName);
                    }
                } else {
                    Log.i("HnDependencyController", "startDownloadAllApk ,apkinfo upgrade channel is Wrong");
                    return false;
                }
            }
            // One app market package gets a single download task. Several are queued in
            // allPackages and started by one batch task.
            if (appMarketPacknameList.size() == 1) {
                AppMarketUpgrade appMarket = this.appMarketController;
                appMarket.workHandler.post(new StartDownloadTask(appMarket, (String) appMarketPacknameList.get(0), pause));
            } else if (appMarketPacknameList.size() > 1) {
                AppMarketUpgrade appMarket = this.appMarketController;
                appMarket.allPackages.addAll(appMarketPacknameList);
                appMarket.workHandler.post(new MoreApkDownloadTask(appMarket, pause));
            } else {
                Log.i("HnDependencyController", "startDownloadAllApk ,no need download from appmarket");
            }
            if (hashSet.isEmpty()) {
                Log.i("HnDependencyController", "startDownloadAllApk ,no need download from OTA");
            } else {
                ArrayList<String> myOtaList = new ArrayList(hashSet);
                // OTA receives one list of distinct plugin names, not package names.
                this.otaController.startDownload(myOtaList);
            }
            // true means every requested download was handed to its channel, not that any has
            // finished.
            return true;
        } else {
            Log.i("HnDependencyController", "startDownloadAllApk ,listenerHashMap is empty");
            return false;
        }
    }

    /**
     * Unregisters the connectivity receiver if one is registered.
     */
    public final void unregisterNetWorkReceiver() {
        // Without a context there is nothing to unregister from, and the receiver field is left as
        // it is.
        if (this.context == null) {
            return;
        }
        if (this.netWorkReceiver != null) {
            this.context.unregisterReceiver(this.netWorkReceiver);
            // Clearing the field lets a later registerNetWorkReceiver create and register a fresh
            // receiver.
            this.netWorkReceiver = null;
            Log.i("HnDependencyController", "unregisterReceiver end");
        }
    }
}

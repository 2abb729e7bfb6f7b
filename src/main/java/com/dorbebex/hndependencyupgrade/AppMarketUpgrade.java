/*
 * Drives app updates through the app-market service and turns its listener callbacks into
 * UpgradeConfig status records. queryAppVersion checks that the market package is installed, that
 * there is a network and that the context is valid. It then either runs an UpdateCheckTask on a
 * shared executor or passes a failure AppResponseInfo to the same callback, which posts a
 * QueryAppInfoTask to workHandler. AppMarketListener builds a new record for each package-carrying
 * event, hands it to statusReporter and stores it in downloadInfos by package name. Terminal
 * events remove that record and, in batch mode, mark the package completed and start the next one.
 * statusReporter is called without a null check, so it must be set before the first callback or
 * queued download.
 */
package com.dorbebex.hndependencyupgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.util.Log;

import callback.ItemCallback;
import download.DownloadInstallTask;
import listener.UpgradeListenerCallback;
import updater.util.SystemAppUtils;
import app.upgrade.model.AppInfoCallback;
import app.upgrade.model.AppResponseInfo;
import app.common.DeviceUtils;
import app.embedding.UpdateCheckTask;
import app.plugin.upgrade.UpgradeConfig;
import app.core.AppUtils;
import app.core.CommonUtils;
import app.core.ExecutorHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public final class AppMarketUpgrade {
    /**
     * Latest status record per package name. Terminal callbacks remove their package, so an empty
     * map is what isCurrentDownloadFinish and onServiceShutdown treat as nothing in flight.
     */
    public final ConcurrentHashMap<String, UpgradeConfig> downloadInfos;
    public String currentPackageName;
    public DownloadInstallTask currentDownloader;
    /**
     * Chooses what a terminal callback does next: walk on through allPackages, or unregister
     * registeredListener.
     */
    public boolean isBatchDownload;
    /**
     * Ordered batch of package names. handleNextDownloadTask takes the first entry not yet in
     * completedPackages, and unregisterIfAllCompleted compares only the two list sizes.
     */
    public final ArrayList allPackages;
    /**
     * Packages whose download failed or whose install succeeded or failed. add does not check for
     * duplicates, so a package reported twice counts twice in the size comparison.
     */
    public final ArrayList completedPackages;
    /**
     * Listener that unregisterIfAllCompleted removes once the batch sizes match.
     */
    public AppMarketUpgrade.AppMarketListener marketListener;
    /**
     * Listener that StartDownloadTask creates and registers on demand. Non-batch terminal
     * callbacks remove it and set this to null, so the next start registers a new one.
     */
    public UpgradeListenerCallback registeredListener;
    /**
     * Batch downloaders keyed by package. An entry is removed when handleNextDownloadTask is
     * called for that package after it finishes.
     */
    public final ConcurrentHashMap<String, DownloadInstallTask> downloaders;
    public Context context;
    /**
     * Receives the QueryAppInfoTask result as a Message with what 5.
     */
    public Handler handler;
    /**
     * Set by QueryAppInfoTask at the start of a query and reset to 0 after the elapsed time is
     * logged.
     */
    public long queryStartTime;
    public long queryEndTime;
    /**
     * Passed to each batch DownloadInstallTask. StartDownloadTask uses its own flag instead.
     */
    public boolean dataTrafficDownload;
    /**
     * Receives every status record built in this file.
     */
    public ItemCallback statusReporter;
    /**
     * JSON passed as extra data only by StartDownloadTask. Batch tasks started by
     * handleNextDownloadTask get null.
     */
    public String extraData;
    /**
     * Runs posted QueryAppInfoTask instances on this object's own HandlerThread, so the blocking
     * market query stays off the caller's thread.
     */
    public UpdateHandler workHandler;

    /**
     * Defaults are assigned first, then the given context and handler replace the nulls.
     */
    public AppMarketUpgrade(Context context, Handler handler) {
        this.context = null;
        this.handler = null;
        this.workHandler = null;
        this.downloadInfos = new ConcurrentHashMap();
        this.currentPackageName = "";
        this.currentDownloader = null;
        this.isBatchDownload = false;
        this.allPackages = new ArrayList();
        this.completedPackages = new ArrayList();
        this.marketListener = null;
        this.registeredListener = null;
        this.downloaders = new ConcurrentHashMap();
        this.queryStartTime = 0L;
        this.queryEndTime = 0L;
        this.dataTrafficDownload = false;
        this.extraData = "{\"withDlClip\":false}";
        this.context = context;
        this.handler = handler;
        // The thread must be started before getLooper. HandlerThread.getLooper returns null for a
        // thread that is not alive, and otherwise waits until the looper exists.
        HandlerThread handlerThread = new HandlerThread("AppMarketUpgrade");
        handlerThread.start();
        this.workHandler = new UpdateHandler(handlerThread.getLooper());
        Log.i("AppMarketUpgrade", "AppMarketUpgrade constructor with handler");
    }

    /**
     * The removed record is discarded. Terminal callbacks call this right after their put, so the
     * package leaves the map while statusReporter has already seen the record.
     */
    public static void clearDownloadInfo(AppMarketUpgrade manager, String packageName) {
        Log.i("AppMarketUpgrade", "clearSpecifiedInfo :" + packageName);
        UpgradeConfig config = (UpgradeConfig) manager.downloadInfos.remove(packageName);
    }

    /**
     * Compares sizes only. For example, allPackages [a, b] with completedPackages [a] gives 2
     * against 1, so marketListener stays; once b is added both sizes are 2 and it is removed.
     */
    public static void unregisterIfAllCompleted(AppMarketUpgrade manager) {
        String msg;
        if (manager.completedPackages.size() != manager.allPackages.size()) {
            msg = "downloadFailAndRemoveListener ,but  not all apk download completed";
            Log.i("AppMarketUpgrade", msg);
            return;
        }
        CommonUtils.removeUpgradeListener(manager.marketListener);
        msg = "downloadFailAndRemoveListener ,all download complete and remove listener";
        Log.i("AppMarketUpgrade", msg);
    }

    /**
     * Reports only when the package has no record yet: a new status 12 record with errorCode 0.
     * The start, progress and waiting callbacks call it before storing their own record, so a
     * package's first such event yields a status 12 report followed by the event's own report.
     */
    public static void handleDownloadingSuccess(AppMarketUpgrade manager, String packageName) {
        UpgradeConfig config = (UpgradeConfig) manager.downloadInfos.get(packageName);
        if (config != null) {
            Log.i("AppMarketUpgrade", "handleDownloadingSuccess");
        } else {
            config = new UpgradeConfig();
            config.queryChannel = 1;
            config.upgradeChannel = 12;
            config.errorCode = 0;
            config.updateDetailInfo = packageName;
            manager.statusReporter.onItem(config);
        }

    }

    /**
     * packageName is the package that just ended. Its downloader is dropped, and the next package
     * is the first entry of allPackages still missing from completedPackages. For example, all [a,
     * b, c] with completed [a] leaves [b, c], so b starts. Callers add the finished package to
     * completedPackages first so it is not picked again.
     */
    public static void handleNextDownloadTask(AppMarketUpgrade manager, String packageName) {
        DownloadInstallTask removed = (DownloadInstallTask) manager.downloaders.remove(packageName);
        ArrayList remainingPackages = new ArrayList(manager.allPackages);
        remainingPackages.removeAll(manager.completedPackages);
        ConcurrentHashMap downloading;
        // An empty remainder means the batch is over. Nothing starts, and the caller's
        // unregisterIfAllCompleted then removes the listener.
        if (remainingPackages.isEmpty()) {
            Log.i("AppMarketUpgrade", "handleNextDownloadTask ,all apk download completed");
        } else {
            String nextPkg = (String) remainingPackages.get(0);
            DownloadInstallTask nextDownloader;
            if (nextPkg != null && !nextPkg.isEmpty()) {
                UpgradeConfig existingInfo = (UpgradeConfig) manager.downloadInfos.get(nextPkg);
                // A package whose stored status counts as downloading gets a status 12 report
                // instead of a second DownloadInstallTask. No next task is started in that case.
                if (existingInfo != null && isDownloadingStatus(existingInfo.upgradeChannel)) {
                    Log.i("AppMarketUpgrade", "handleNextDownloadTask  packageName " + nextPkg + " is downloading");
                    UpgradeConfig updateConfig = new UpgradeConfig();
                    updateConfig.queryChannel = 1;
                    updateConfig.upgradeChannel = 12;
                    updateConfig.errorCode = 0;
                    updateConfig.updateDetailInfo = nextPkg;
                    updateConfig.lastCheckTime = existingInfo.lastCheckTime;
                    updateConfig.lastUpdateTime = existingInfo.lastUpdateTime;
                    manager.statusReporter.onItem(updateConfig);
                } else {
                    Context context = manager.context;
                    boolean trafficDownload = manager.dataTrafficDownload;
                    // Falls back to the given context when getApplicationContext returns null.
                    Context appCtx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    // Batch tasks carry no extra data, and their start time is recorded in whole
                    // seconds.
                    nextDownloader = new DownloadInstallTask(appCtx, nextPkg, trafficDownload, (String) null, System.currentTimeMillis() / 1000L);
                    downloading = manager.downloaders;
                    // The task is recorded before start, so the map already holds it if events for
                    // the package arrive at once.
                    downloading.put(nextPkg, nextDownloader);
                    nextDownloader.start();
                    Log.i("AppMarketUpgrade", "handleNextDownloadTask success");
                }
            } else {
                Log.i("AppMarketUpgrade", "handleNextDownloadTask ,but pkgName is null");
            }
        }

    }

    /**
     * True only when no package has a stored record. Terminal callbacks clear their own package,
     * so any record left means another package is still in flight.
     */
    public static boolean isCurrentDownloadFinish(AppMarketUpgrade manager) {
        Log.i("AppMarketUpgrade", "isCurrentDownloadFinish:" + manager.downloadInfos.size());
        return manager.downloadInfos.isEmpty();
    }

    /**
     * Statuses that callbacks in this file set and that count as active: 1 start, 2 progress, 3
     * download success, 6 install success, 8 waiting, 9 pause. Install start (5), download fail
     * (4) and install fail (7) are not in the set.
     */
    public static boolean isDownloadingStatus(int status) {
        boolean result = status == 1 || status == 2 || status == 3 || status == 6 || status == 8 || status == 9;
        return result;
    }

    /**
     * Only the host app's own package gets the market detail check first. Any other package goes
     * straight to QueryAppInfoTask with a null response. A null or empty name is only logged.
     */
    public final void queryAppVersion(String packageName) {
        if (packageName != null && !packageName.isEmpty()) {
            Log.i("AppMarketUpgrade", "queryAppVersionFromAppMarket begin  -->" + packageName);
            if (this.context.getPackageName().equals(packageName)) {
                Context context = this.context;
                // Both the success path and the failure paths below post a QueryAppInfoTask
                // carrying this response to workHandler. The task reads a non-zero resultCode as
                // missing detail text.
                AppInfoCallback callback = new AppInfoCallback() {
                    @Override
                    public void onAppInfo(AppResponseInfo appResponseInfo) {
                        Log.i("AppMarketUpgrade", "queryAppVersionFromAppMarket get app update detail info end  -->" + appResponseInfo);
                        int resultCode = appResponseInfo.resultCode;
                        if (resultCode != 0) {
                            Log.i("AppMarketUpgrade", "queryAppVersionFromAppMarket get app update detail info failed  -->" + resultCode);
                        }

                        AppMarketUpgrade.this.workHandler.post(new QueryAppInfoTask(AppMarketUpgrade.this, packageName, appResponseInfo));
                    }
                };
                // Network class: 0 none, 1 Wi-Fi, 2 to 4 mobile by generation, 5 other
                int networkClass = 2;
                AppResponseInfo info ;
                if (context != null && context.getApplicationContext() != null) {
                    Context applicationContext = context.getApplicationContext();
                    // A null PackageInfo means the market package is not installed. The callback
                    // then gets response code 10 and no check is started.
                    PackageInfo packageInfo = AppUtils.getPackageInfo2(applicationContext, "com.hihonor.appmarket");
                    boolean isInstalled = packageInfo != null;
                    if (!isInstalled) {
                        SystemAppUtils.logSystemAppsWarning("UpdateSDKImpl", "app market is not installed");
                        info = new AppResponseInfo(10);
                    } else {
                        // The labeled block lets the no-network case exit with class 0 and skip
                        // the type switch.
                        networkCheck:
                        {
                            int networkType;
                            try {
                                ConnectivityManager cm = (ConnectivityManager) applicationContext.getSystemService("connectivity");
                                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                if (activeNetwork == null || !activeNetwork.isAvailable() || !activeNetwork.isConnected()) {
                                    networkClass = 0;
                                    break networkCheck;
                                }
                                // Wi-Fi (ConnectivityManager type 1) becomes -101 and types other
                                // than Wi-Fi or mobile become -100. Neither is a TelephonyManager
                                // type, so -100 reaches the default case and class 5.
                                if (activeNetwork.getType() == 1) {
                                    networkType = -101;
                                } else if (activeNetwork.getType() == 0) {
                                    try {
                                        networkType = ((TelephonyManager) applicationContext.getSystemService("phone"))
                                                .getNetworkType();
                                    } catch (Throwable e) {
                                        SystemAppUtils.logInfo("NetWorkUtils", "getMobileNetworkType() error=" + e);
                                        // If the mobile type cannot be read, it is taken as type
                                        // 13, which the switch maps to class 4.
                                        networkType = 13;
                                    }
                                } else {
                                    networkType = -100;
                                }
                            } catch (Exception e) {
                                // Any failure here, such as a SecurityException from the
                                // connectivity service, gives -100 and so class 5. The check still
                                // runs.
                                SystemAppUtils.logError("NetWorkUtils", "getNetworkType() error=" + e);
                                networkType = -100;
                            }

                            if (networkType != -101) {
                                switch (networkType) {
                                    case 1:
                                    case 2:
                                    case 4:
                                    case 7:
                                    case 11:
                                        break;
                                    case 3:
                                    case 5:
                                    case 6:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 12:
                                    case 14:
                                    case 15:
                                        networkClass = 3;
                                        break;
                                    case 13:
                                        networkClass = 4;
                                        break;
                                    default:
                                        networkClass = 5;
                                        break;
                                }
                            } else {
                                networkClass = 1;
                            }
                        }

                        // Any class other than 0 starts the check, and every path in this branch
                        // returns. The direct callback.onAppInfo call below is reached only with
                        // failure responses 10, 4 or 2.
                        if (networkClass != 0) {
                            UpdateCheckTask task = new UpdateCheckTask(applicationContext, callback, context, 1);
                            ThreadPoolExecutor executor = ExecutorHolder.executor;
                            executor.execute(task);
                            int corePoolSize = executor.getCorePoolSize();
                            int activeCount = executor.getActiveCount();
                            int newCorePoolSize;
                            // Adjust the core pool size to the current load
                            if (ExecutorHolder.waitingTasks.size() > 0 && activeCount >= ExecutorHolder.coreSize) {
                                newCorePoolSize = ExecutorHolder.maxCoreSize;
                                if (newCorePoolSize == corePoolSize) {
                                    return;
                                }
                            } else {
                                newCorePoolSize = ExecutorHolder.coreSize;
                                if (newCorePoolSize == corePoolSize || activeCount >= newCorePoolSize) {
                                    return;
                                }
                            }
                            executor.setCorePoolSize(newCorePoolSize);
                            SystemAppUtils.logInfo("MultipleExecutor", "setCorePoolSize :" + newCorePoolSize);
                            return;
                        }
                        SystemAppUtils.logSystemAppsWarning("UpdateSDKImpl", "network is not available");
                        info = new AppResponseInfo(4);
                    }
                } else {
                    SystemAppUtils.logSystemAppsWarning("UpdateSDKImpl", "context is invalid");
                    info = new AppResponseInfo(2);
                }

                callback.onAppInfo(info);
            } else {
                // Other packages skip the detail check, so QueryAppInfoTask builds no detail text
                // for them.
                this.workHandler.post(new QueryAppInfoTask(this, packageName, (AppResponseInfo) null));
            }
        } else {
            Log.i("AppMarketUpgrade", "queryAppVersionFromAppMarket params is wrong ");
        }
    }

    /**
     * The first seven overloads only log. onServiceShutdown and the package-carrying overloads
     * each build a new UpgradeConfig (queryChannel 1, except 2 for pause), report it and then
     * store it in downloadInfos, replacing the package's earlier record.
     */
    public final class AppMarketListener implements UpgradeListenerCallback {

        @Override
        public void onDownloadFail(String packageName, int errorCode, int extraCode, String errorMessage) {
            Log.i("AppMarketUpgrade", "onDownloadFail");
        }

        @Override
        public void onTrafficDownload(int statusCode, String errorMessage) {
            Log.i("AppMarketUpgrade", "onTrafficDownload");
        }

        @Override
        public void onDownloadPause(int progress, String errorMessage) {
            Log.i("AppMarketUpgrade", "onDownloadPause");
        }

        @Override
        public void onDownloadSuccess(int progress, String errorMessage) {
            Log.i("AppMarketUpgrade", "onDownloadSuccess");
        }

        @Override
        public void onDownloadWaiting(int progress, String errorMessage) {
            Log.i("AppMarketUpgrade", "onDownloadWaiting");
        }

        @Override
        public void onDownloadStart(int progress, String errorMessage) {
            Log.i("AppMarketUpgrade", "onDownloadStart");
        }

        @Override
        public void onDownloadProgress(int progress, String packageName, long currentSize, long totalSize, float downloadPercent) {
            Log.i("AppMarketUpgrade", "onDownloadProgress");
        }

        /**
         * Each stored record whose status is neither 7 nor 6 is changed in place to status 11 and
         * reported; the rest are dropped without a report. For example, {a: 2, b: 7} reports a as
         * 11. The map is then empty, whatever it held.
         */
        @Override
        public void onServiceShutdown() {
            Log.i("AppMarketUpgrade", "onServiceShutdown");
            AppMarketUpgrade manager = AppMarketUpgrade.this;
            String logMsg;
            if (manager.downloadInfos.isEmpty()) {
                logMsg = "handleSystemAppUpdateServicesShutDown,but  no  downLoadInstallInfo";
                Log.i("AppMarketUpgrade", logMsg);
            } else {
                Set<Entry<String, UpgradeConfig>> entrySetApps = manager.downloadInfos.entrySet();
                Iterator entryIterator = entrySetApps.iterator();

                while (entryIterator.hasNext()) {
                    Entry<String, UpgradeConfig> entry = (Entry) entryIterator.next();
                    String key = (String) entry.getKey();
                    UpgradeConfig downloadInfo = (UpgradeConfig) entry.getValue();
                    int status = downloadInfo.upgradeChannel;
                    if (status != 7 && status != 6) {
                        downloadInfo.upgradeChannel = 11;
                        AppMarketUpgrade.this.statusReporter.onItem(downloadInfo);
                    }
                }

                manager.downloadInfos.clear();
                Log.i("AppMarketUpgrade", "clearQueryInfo end");
            }
        }

        /**
         * Status 3. This is not a terminal event here, so the record stays and the batch does not
         * move on.
         */
        @Override
        public void onDownloadSuccess(int errorCode, int percent, String packageName) {
            Log.i("AppMarketUpgrade", "onDownloadSuccess ,pkgName:" + packageName);
            UpgradeConfig config = new UpgradeConfig();
            config.queryChannel = 1;
            config.updateDetailInfo = packageName;
            config.upgradeChannel = 3;
            AppMarketUpgrade.this.statusReporter.onItem(config);
            AppMarketUpgrade.this.downloadInfos.put(packageName, config);
        }

        @Override
        public void onDownloadProgress(int percent, String packageName, long currentSize, long totalSize, float progress, int errorCode) {
            Log.i("AppMarketUpgrade", "onDownloadProgress ,pkgName" + packageName + ",downloaded currSize  :" + currentSize + ",totalSize:" + totalSize);
            AppMarketUpgrade.handleDownloadingSuccess(AppMarketUpgrade.this, packageName);
            UpgradeConfig config = new UpgradeConfig();
            config.queryChannel = 1;
            config.upgradeChannel = 2;
            config.updateDetailInfo = packageName;
            config.lastCheckTime = currentSize;
            config.lastUpdateTime = totalSize;
            AppMarketUpgrade.this.statusReporter.onItem(config);
            AppMarketUpgrade.this.downloadInfos.put(packageName, config);
        }

        @Override
        public void onDownloadStart(int percent, String packageName, long currentSize, long totalSize, int errorCode) {
            Log.i("AppMarketUpgrade", "onDownloadStart,pkgName:" + packageName + ",currSize:" + currentSize + ",totalSize:" + totalSize);
            AppMarketUpgrade.handleDownloadingSuccess(AppMarketUpgrade.this, packageName);
            UpgradeConfig config = new UpgradeConfig();
            config.queryChannel = 1;
            config.upgradeChannel = 1;
            config.updateDetailInfo = packageName;
            config.lastCheckTime = currentSize;
            config.lastUpdateTime = totalSize;
            AppMarketUpgrade.this.statusReporter.onItem(config);
            AppMarketUpgrade.this.downloadInfos.put(packageName, config);
        }

        @Override
        public void onDownloadPause(int percent, String packageName, long currentSize, long totalSize, int errorCode) {
            Log.i("AppMarketUpgrade", "onDownloadPause ,pkgName:" + packageName);
            UpgradeConfig config = new UpgradeConfig();
            config.queryChannel = 2;
            config.updateDetailInfo = packageName;
            config.upgradeChannel = 9;
            AppMarketUpgrade.this.statusReporter.onItem(config);
            AppMarketUpgrade.this.downloadInfos.put(packageName, config);
        }

        @Override
        public void onDownloadFail(int percent, String packageName, int errorCode, String errorMessage, int errorSubCode) {
            Log.i("AppMarketUpgrade", "onDownloadFail,pkgName:" + packageName + ",errCode:" + errorCode + ",errMsg:" + errorMessage);
            UpgradeConfig config = new UpgradeConfig();
            config.queryChannel = 1;
            config.updateDetailInfo = packageName;
            config.upgradeChannel = 4;
            config.state = errorCode;
            AppMarketUpgrade.this.statusReporter.onItem(config);
            AppMarketUpgrade.this.downloadInfos.put(packageName, config);
            AppMarketUpgrade.clearDownloadInfo(AppMarketUpgrade.this, packageName);
            DeviceUtils.reportDownloadFailed(AppMarketUpgrade.this.context.getPackageName(), packageName, "UPDATE_FROM_APP_MARKET_UPGRADE onDownloadFail", errorCode);
            if (AppMarketUpgrade.this.isBatchDownload) {
                // The add must come before handleNextDownloadTask so that this package is left out
                // of the remainder.
                AppMarketUpgrade.this.completedPackages.add(packageName);
                AppMarketUpgrade.handleNextDownloadTask(AppMarketUpgrade.this, packageName);
                AppMarketUpgrade.unregisterIfAllCompleted(AppMarketUpgrade.this);
            } else {
                CommonUtils.removeUpgradeListener(AppMarketUpgrade.this.registeredListener);
                AppMarketUpgrade.this.registeredListener = null;
                Log.i("AppMarketUpgrade", "onDownloadFail,unregisterListener");
            }

        }

        @Override
        public void onInstallSuccess(int percent, String packageName) {
            Log.i("AppMarketUpgrade", "onInstallSuccess pkgName " + packageName);
            UpgradeConfig config = new UpgradeConfig();
            config.queryChannel = 1;
            config.updateDetailInfo = packageName;
            config.upgradeChannel = 6;
            AppMarketUpgrade.this.statusReporter.onItem(config);
            AppMarketUpgrade.this.downloadInfos.put(packageName, config);
            AppMarketUpgrade.clearDownloadInfo(AppMarketUpgrade.this, packageName);
            DeviceUtils.reportDownloadFailed(AppMarketUpgrade.this.context.getPackageName(), packageName, "UPDATE_FROM_APP_MARKET_UPGRADE onInstallSuccess", 0);
            if (AppMarketUpgrade.this.isBatchDownload) {
                AppMarketUpgrade.this.completedPackages.add(packageName);
                AppMarketUpgrade.handleNextDownloadTask(AppMarketUpgrade.this, packageName);
                AppMarketUpgrade.unregisterIfAllCompleted(AppMarketUpgrade.this);
            } else {
                String msg;
                // Any package still holding a record keeps the listener registered.
                if (AppMarketUpgrade.isCurrentDownloadFinish(AppMarketUpgrade.this)) {
                    CommonUtils.removeUpgradeListener(AppMarketUpgrade.this.registeredListener);
                    AppMarketUpgrade.this.registeredListener = null;
                    msg = "onInstallSuccess,unregisterListener";
                } else {
                    msg = "onInstallSuccess,but  not all apk download completed";
                }

                Log.i("AppMarketUpgrade", msg);
            }

        }

        @Override
        public void onInstallStart(int percent, String packageName) {
            Log.i("AppMarketUpgrade", "onInstallStart : pkgName" + packageName);
            UpgradeConfig config = new UpgradeConfig();
            config.queryChannel = 1;
            config.updateDetailInfo = packageName;
            config.upgradeChannel = 5;
            AppMarketUpgrade.this.statusReporter.onItem(config);
            AppMarketUpgrade.this.downloadInfos.put(packageName, config);
        }

        @Override
        public void onDownloadWaiting(int percent, String packageName, long currentSize, long totalSize, int errorCode, int downloadType) {
            Log.i("AppMarketUpgrade", "onDownloadWaiting, pkgName:" + packageName);
            AppMarketUpgrade.handleDownloadingSuccess(AppMarketUpgrade.this, packageName);
            UpgradeConfig config = new UpgradeConfig();
            config.queryChannel = 1;
            config.upgradeChannel = 8;
            config.updateDetailInfo = packageName;
            config.lastCheckTime = currentSize;
            config.lastUpdateTime = totalSize;
            AppMarketUpgrade.this.statusReporter.onItem(config);
            AppMarketUpgrade.this.downloadInfos.put(packageName, config);
        }

        @Override
        public void onInstallFail(String packageName, int errorCode, int installError, String errorMessage) {
            Log.i("AppMarketUpgrade", "onInstallFail");
            UpgradeConfig config = new UpgradeConfig();
            config.queryChannel = 1;
            config.updateDetailInfo = packageName;
            config.upgradeChannel = 7;
            config.state = installError;
            AppMarketUpgrade.this.statusReporter.onItem(config);
            AppMarketUpgrade.this.downloadInfos.put(packageName, config);
            AppMarketUpgrade.clearDownloadInfo(AppMarketUpgrade.this, packageName);
            DeviceUtils.reportInstallFailed(AppMarketUpgrade.this.context.getPackageName(), packageName, "UPDATE_FROM_APP_MARKET_UPGRADE onInstallFail", installError);
            String msg;
            if (AppMarketUpgrade.this.isBatchDownload) {
                AppMarketUpgrade.this.completedPackages.add(packageName);
                AppMarketUpgrade.handleNextDownloadTask(AppMarketUpgrade.this, packageName);
                AppMarketUpgrade.unregisterIfAllCompleted(AppMarketUpgrade.this);
            } else if (AppMarketUpgrade.isCurrentDownloadFinish(AppMarketUpgrade.this)) {
                CommonUtils.removeUpgradeListener(AppMarketUpgrade.this.registeredListener);
                AppMarketUpgrade.this.registeredListener = null;
                msg = "onInstallSuccess,unregisterListener";
                Log.i("AppMarketUpgrade", msg);
            } else {
                msg = "onInstallSuccess,but  not all apk download completed";
                Log.i("AppMarketUpgrade", msg);
            }

        }
    }
}

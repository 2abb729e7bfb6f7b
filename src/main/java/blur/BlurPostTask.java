/*
 * Runnable that performs one deferred action, chosen by actionType, on the target it was built
 * with. Values 0, 1 and 2 treat the target as an HnBlurBasePattern and push a top, bottom or
 * combined blur state into its BlurController, marking the matching user-applied flag. Any other
 * value treats the target as MainScreenActivity and runs an upgrade check. That check waits for
 * the agreement-signed result from DownloadInstallService and skips if the dialog was shown within
 * a week. It then builds package queries and routes them to the DependencyController's helpers by
 * network, install state and query channel, with QueryCompleteCallback receiving the outcome.
 */
package blur;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.hihonor.devicemanager.mainscreen.MainScreenActivity;
import com.hihonor.dlinstall.ipc.DownloadInstallService;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.dorbebex.hndependencyupgrade.DependencyController;
import com.dorbebex.hndependencyupgrade.DependencyEventCallbackImpl;
import com.dorbebex.hndependencyupgrade.DependencyNotificationHandler;
import com.dorbebex.hndependencyupgrade.InstallCheckTask;
import com.dorbebex.hndependencyupgrade.NoNetworkResponder;
import com.dorbebex.hndependencyupgrade.NotifyQueryInfo;
import com.dorbebex.hndependencyupgrade.OtaPluginUpgrade;
import com.dorbebex.hndependencyupgrade.PluginQueryTask;
import com.dorbebex.hndependencyupgrade.SystemAppController;
import com.dorbebex.hndependencyupgrade.AppVersionQueryTask;
import app.upgradecheck.QueryCompleteCallback;
import app.agreement.AgreementCheckCallback;
import device.update.client.ResponseData;
import device.update.client.ResultCallback;
import app.logging.LogHelper;
import app.log.HwLog;
import app.plugin.upgrade.PluginApkInfo;
import app.plugin.upgrade.PluginApksQuery;
import app.plugin.upgrade.PluginList;
import app.plugin.upgrade.PluginVersion;
import app.util.NetUtils;
import app.core.CommonUtils;
import w.AmSdkLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class BlurPostTask implements java.lang.Runnable {
    /**
     * Chooses the branch in run(): 0 sets top and bottom blur, 1 bottom only, 2 top only, and
     * every other value runs the upgrade check.
     */
    public final int actionType;
    /**
     * Desired blur state for actions 0 to 2; for the upgrade check it is only passed on to
     * QueryCompleteCallback.
     */
    public final boolean flag;
    /**
     * Cast in run() to HnBlurBasePattern for actions 0 to 2 and to MainScreenActivity otherwise,
     * so a mismatched pair throws ClassCastException when the task runs.
     */
    public final KeyEvent.Callback target;

    public BlurPostTask(KeyEvent.Callback target, boolean flag, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Stays false in case 1 whenever the transparent-nav helper is present and satisfied, so
        // the bottom is then unblurred whatever flag says.
        boolean bottomBlurred = false;
        switch (this.actionType) {
            case 0: {
                HnBlurBasePattern pattern = (HnBlurBasePattern) this.target;
                boolean blurred = this.flag;
                pattern.applyUserBlurState = true;
                BlurController controller = pattern.blurController;
                controller.setTopBlurred(blurred);
                TransparentNavHelper helper = controller.transparentNavHelper;
                // Bottom blur needs both a true flag and no satisfied transparent nav. With flag
                // true and isSatisfyTransparentNav() true, the top becomes blurred but the bottom
                // does not.
                controller.setBottomBlurred(
                    ((helper == null) || (!helper.isSatisfyTransparentNav()))
                        && blurred);

                return;
            }

            case 1: {
                HnBlurBasePattern pattern = (HnBlurBasePattern) this.target;
                boolean blurred = this.flag;
                LogHelper.info(
                    "HnBlurBasePattern", "post setBottomBlurred isBlurred= " + blurred);
                pattern.applyUserBottomBlurState = true;

                // With no controller, the apply flag stays set but no blur state changes.
                if (pattern.blurController != null) {
                    TransparentNavHelper helper = pattern.yoYoBysideHelper;
                    BlurController controller;
                    // Both branches take the same controller; only the else branch copies the
                    // flag, so a satisfied transparent nav forces the bottom to unblurred.
                    if ((helper != null) && (helper.isSatisfyTransparentNav())) {
                        controller = pattern.blurController;
                    }
                    else {
                        controller = pattern.blurController;
                        bottomBlurred = blurred;
                    }
                    controller.setBottomBlurred(bottomBlurred);
                }
                return;
            }

            case 2: {
                HnBlurBasePattern pattern = (HnBlurBasePattern) this.target;
                boolean blurred = this.flag;
                pattern.applyUserTopBlurState = true;
                // Only the top state changes here; the bottom blur is left as it was.
                pattern.blurController.setTopBlurred(blurred);
                return;
            }

            default: {
                MainScreenActivity activity = (MainScreenActivity) this.target;

                DownloadInstallService service = DownloadInstallService.getInstance();
                boolean agreementSigned;
                // Without the market app the agreement counts as unsigned, and run() ends without
                // querying anything.
                if (!CommonUtils.isAppMarketInstalled(activity)) {
                    AmSdkLog.logWarn("DownloadInstallService", "checkMarketAgreementSigningStatus: isInstalled is false");
                    agreementSigned = false;
                }
                else {
                    // The service is bound before execute, and the AgreementCheckCallback keeps
                    // the pendingCall whose future is awaited below.
                    service.bind(activity);
                    ResultCallback callback = new AgreementCheckCallback(activity);
                    service.execute(activity, callback);
                    Object data;
                    try {
                        DownloadInstallService.PendingCall pendingCall = callback.pendingCall;
                        TimeUnit unit = TimeUnit.MILLISECONDS;
                        // Blocks the running thread for up to 10 seconds; a timeout, interruption
                        // or execution failure lands in the catch and leaves data null.
                        pendingCall.future.get(10000L, unit);
                        // Only the response's data is read, which this flow expects to be a
                        // Boolean agreement result; errorCode and errorMessage are not consulted.
                        data = ((ResponseData) pendingCall.response).data;
                    }
                    catch (Exception e) {
                        AmSdkLog.logError(
                            callback.logTag(), "getExecuteAbilityResult exception, message:" + e.getMessage());
                        data = null;
                    }
                    Boolean result = (Boolean) data;
                    // A null result, from a failure or an empty response, is treated as not
                    // signed.
                    if (result != null) {
                        agreementSigned = result;
                    }
                    else {
                        agreementSigned = false;
                    }
                }
                Boolean signed = agreementSigned;
                if (signed) {
                    Handler handler = activity.upgradeHandler;
                    // A missing timestamp reads as 0, so on a first run now minus 0 far exceeds
                    // the one-week limit and the check continues.
                    long lastShowTime = activity.getSharedPreferences("upgrade_dialog_show_time_sp", 0).getLong("upgrade_dialog_show_time", 0L);

                    HwLog.logInfo("DeviceManagerUpgradeManager", "lastShowTime: " + lastShowTime);

                    // The dialog is shown at most once every 7 days
                    if (System.currentTimeMillis() - lastShowTime <= 604800000L) {
                        HwLog.logInfo("DeviceManagerUpgradeManager", "should not show dialog, return");
                        return;
                    }
                    // NoNetworkResponder, InstallCheckTask and NotifyQueryInfo all use this
                    // handler, so the check stops here without it.
                    if (handler == null) {
                        HwLog.logInfo("DeviceManagerUpgradeManager", "handler is null, return");
                        return;
                    }
                    DependencyNotificationHandler notificationHandler = DependencyNotificationHandler.getInstance(
                        activity);
                    // A set, so a plugin package with the same name as one of the two fixed
                    // packages is queried only once.
                    HashSet<String> packageNames = new HashSet<>();
                    packageNames.add("com.hihonor.systemmanager");
                    packageNames.add("com.hihonor.devicemanager");
                    PluginList pluginList = notificationHandler.controller.compareInstallAndDependencyVersion();
                    // Plugin package names are added only when the comparison reports a count of
                    // exactly 2; any other count leaves just the two fixed packages.
                    if (pluginList.count == 2) {
                        ArrayList<PluginVersion> items = pluginList.items;
                        if (items != null) {
                            // collectionSizeOrDefault returns the list's size, used here only as
                            // the initial capacity.
                            ArrayList<String> itemNames = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));
                            for (PluginVersion version : items) {
                                itemNames.add(version.packageName);
                            }
                            packageNames.addAll(itemNames);
                        }
                    }
                    ArrayList<PluginApksQuery> queries = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(packageNames, 10));
                    for (String packageName : packageNames) {
                        // Every query built here asks for channel 1, the same second argument that
                        // the later copies take from queryChannel.
                        queries.add(new PluginApksQuery(packageName, 1));
                    }
                    // One callback instance is shared by whichever outcome path runs: no network,
                    // a missing install or the normal query round.
                    QueryCompleteCallback completeCallback = new QueryCompleteCallback(
                        notificationHandler, activity, this.flag);
                    DependencyController dependencyController = notificationHandler.controller;
                    //write to logcat
                    Log.i("HnDependencyController", "queryAppVersion begin");
                    // Logged unchanged if no queries were built; it is replaced with the end
                    // message only after a full query round is dispatched.
                    String str2 = "queryAppVersion ,but queryApkInfos is null  or size  is 0 ";
                    if (!queries.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        for (PluginApksQuery next : queries) {
                            sb.append("[ ");
                            sb.append(next);
                            sb.append("],");
                        }
                        Log.i("HnDependencyController", "queryAppVersion : inParams" + sb);

                        // Without network no query is sent; NoNetworkResponder is posted with the
                        // queries and callback, and run() returns.
                        if (!NetUtils.isNetworkAvailable(dependencyController.context)) {
                            handler.post(new NoNetworkResponder(queries, completeCallback));
                            return;
                        }
                        boolean allInstalled = true;
                        for (PluginApksQuery next : queries) {
                            // Channel 3 queries are not checked against installed packages.
                            if (next.queryChannel == 3) {
                                continue;
                            }
                            Context context = dependencyController.context;
                            PackageManager packageManager = context.getPackageManager();
                            boolean installed = false;
                            try {
                                // getPackageInfo throws NameNotFoundException for a package that
                                // is not installed, which leaves installed false.
                                packageManager.getPackageInfo(next.packageName, 0);
                                installed = true;
                            } catch (PackageManager.NameNotFoundException e) {
                                // package is not installed
                            }
                            if (!installed) {
                                //write to logcat
                                Log.i("HnDependencyController", "isAllDependencyAllInstalled not install pkgName:" + next.packageName);
                                allInstalled = false;
                                // The first missing package is enough to stop checking.
                                break;
                            }
                        }
                        if (!allInstalled) {
                            // With any dependency missing, InstallCheckTask receives the queries
                            // and the version queries are not started.
                            handler.post(new InstallCheckTask(dependencyController, queries, completeCallback));
                            return;
                        }
                        NotifyQueryInfo notifyQueryInfo = new NotifyQueryInfo(
                            completeCallback, handler, dependencyController.context);
                        // Each run replaces the controller's notifyQueryManager, so a new round
                        // starts with a fresh NotifyQueryInfo tied to this run's callback and
                        // handler.
                        dependencyController.notifyQueryManager = notifyQueryInfo;
                        DependencyEventCallbackImpl eventListener = new DependencyEventCallbackImpl(
                            dependencyController);
                        notifyQueryInfo.callback = eventListener;
                        //write to logcat
                        Log.i("HnDependencyController", "initNotifyQueryManager end");

                        // isDefine stays true only if every channel is 1, 2 or 3; a single other
                        // value sends all queries down the both-controllers path below.
                        boolean isDefine = true;
                        for (PluginApksQuery query : queries) {
                            int i = query.queryChannel;
                            if (i != 2 && i != 1 && i != 3) {
                                isDefine = false;
                                break;
                            }
                        }
                        ArrayList<PluginApksQuery> arrayList = new ArrayList<>();
                        // The list is set before any query is posted: a result that came back
                        // before it would never complete the round. true (isDefine) records that
                        // every query is routed by its own channel, false that each goes to both
                        // controllers.
                        for (PluginApksQuery query : queries) {
                            arrayList.add(new PluginApksQuery(query.packageName, query.queryChannel));
                        }
                        dependencyController.notifyQueryManager.setDependencyList(arrayList, isDefine);
                        if (isDefine) {
                            //write to logcat
                            Log.i("HnDependencyController", "startQueryInner isAllDefine");
                            Iterator<PluginApksQuery> it = queries.iterator();
                            while (it.hasNext()) {
                                PluginApksQuery q = it.next();
                                int q2 = q.queryChannel;
                                String c = q.packageName;
                                // A copy holding only the name and channel, as in the
                                // dependency list. Plugin info is read from the original q.
                                PluginApksQuery q3 = new PluginApksQuery(c, q2);
                                // Channel 2 goes to SystemAppController's work handler, channel 1
                                // straight to appMarketController, and channel 3 to
                                // otaController's handler as a list of plugin names.
                                if (q2 == 2) {
                                    SystemAppController appController = dependencyController.systemAppController;
                                    String packageName = q3.packageName;
                                    appController.workHandler.post(new AppVersionQueryTask(appController, packageName));
                                } else if (q2 == 1) {
                                    dependencyController.appMarketController.queryAppVersion(q3.packageName);
                                } else if (q2 == 3) {
                                    ArrayList<String> names = new ArrayList<>();
                                    for (PluginApkInfo apkInfo : (ArrayList<PluginApkInfo>) q.pluginApksInfo) {
                                        names.add(apkInfo.pluginName);
                                    }
                                    OtaPluginUpgrade controller = dependencyController.otaController;
                                    //write to logcat
                                    Log.i("OtaPluginUpgrade", "queryPluginVersion,need query pluginName:" + names.toString());
                                    // An empty name list is only logged, so no PluginQueryTask is
                                    // posted for that query.
                                    if (names.isEmpty()) {
                                        //write to logcat
                                        Log.i("OtaPluginUpgrade", "queryPluginVersion,pluginNameList is null");
                                    } else {
                                        controller.handler.post(new PluginQueryTask(controller, names));
                                    }
                                } else {
                                    Log.i("HnDependencyController", "startQueryInner and  isAllDefine \uff0cbut query channel is not right");
                                }
                            }
                        } else {
                            //write to logcat
                            Log.i("HnDependencyController", "startQueryInner not isAllDefine");
                            // Without defined channels, every package is queried twice, once
                            // through SystemAppController's work handler and once through
                            // appMarketController, regardless of its channel.
                            Iterator<PluginApksQuery> it = queries.iterator();
                            while (it.hasNext()) {
                                PluginApksQuery q = it.next();
                                SystemAppController systemAppController = dependencyController.systemAppController;
                                String pkgName = q.packageName;
                                Handler workHandler = systemAppController.workHandler;
                                workHandler.post(new AppVersionQueryTask(systemAppController, pkgName));
                                dependencyController.appMarketController.queryAppVersion(q.packageName);
                            }
                        }
                        str2 = "queryAppVersion end";
                    }
                    //write to logcat
                    Log.i("HnDependencyController", str2);
                    return;
                }
                return;
            }
        }
    }
}

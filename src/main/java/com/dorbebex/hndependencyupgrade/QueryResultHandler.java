/*
 * Merges per-channel version query results for each dependency and delivers one combined answer
 * once every dependency has settled. It runs on the looper it is given, which DependencyController
 * takes from its asyn_upgrade thread, so results are merged one at a time. State lives in the
 * controller's NotifyQueryInfo: dependencyListMap buffers results per package until queryState of
 * them arrive, pendingInfoMap holds each settled result, and dependencyList sets how many packages
 * must settle. When every package has settled, results are copied into queryResults and a
 * DependencyQueryTask is posted on the manager's handler.
 */
package com.dorbebex.hndependencyupgrade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.common.DeviceUtils;
import app.plugin.upgrade.PluginQueryResult;
import app.plugin.upgrade.PluginApksQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class QueryResultHandler
        extends Handler {
    public final DependencyController controller;

    public QueryResultHandler(DependencyController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only message code 5 is handled, and its obj must be a PluginQueryResult; other codes are
        // ignored.
        if (msg.what == 5) {
            PluginQueryResult queryResult = (PluginQueryResult) msg.obj;
            DependencyController controller = this.controller;
            String source = "wrong chanel";
            if (queryResult.upgradeChannel == 1) {
                source = " app market ";
            } else if (queryResult.upgradeChannel == 2) {
                source = " system app updater";
            } else if (queryResult.upgradeChannel == 3) {
                source = "  OTA ";
            }
            Log.i("HnDependencyController", "handleQueryResult ,from " + source);
            // Without a NotifyQueryInfo the result is dropped after logging.
            if (controller.notifyQueryManager != null) {
                String packageName = queryResult.packageName;
                // The first result for a package creates that package's buffer list.
                if (!controller.notifyQueryManager.dependencyListMap.containsKey(packageName)) {
                    ArrayList<PluginQueryResult> apkInfoList = new ArrayList<>();
                    controller.notifyQueryManager.dependencyListMap.put(packageName, apkInfoList);
                }

                List<PluginQueryResult> list
                        = controller.notifyQueryManager.dependencyListMap.get(packageName);
                list.add(queryResult);
                Log.i("NotifyQueryInfo", "handleDifferentChannelCase :  apkInfoList size is " + list.size() + ",myNeedQueryApkInfo :" + controller.notifyQueryManager.dependencyList.size() + ",queryChannelCount :" + controller.notifyQueryManager.queryState);
                int resultType = 0;
                // queryState is the number of results expected per package; when it is 1, the
                // first result settles the package directly.
                if (controller.notifyQueryManager.queryState == 1) {
                    PluginQueryResult pluginQueryResult = controller.notifyQueryManager.dependencyListMap.get(packageName).get(0);
                    String str = "handleOneDependentResultFromOneChannels pkgName :" + packageName + ",query channel \uFF1A" + pluginQueryResult.upgradeChannel + ",queryResult:" + pluginQueryResult.queryResult + ",queryFailedReason: " + pluginQueryResult.queryFailedReason;

                    Log.i("NotifyQueryInfo", str);
                    controller.notifyQueryManager.pendingInfoMap.put(packageName, pluginQueryResult);
                    controller.notifyQueryManager.dependencyListMap.remove(packageName);
                } else if (list.size() != controller.notifyQueryManager.queryState) {
                    Log.i("NotifyQueryInfo", "handleDifferentChannelCase\uFF0Cwait next channel query complete");
                } else {
                    List<PluginQueryResult> needQueryTwiceList = controller.notifyQueryManager.dependencyListMap.get(packageName);

                    // Index 0 and index 1 are simply the first and second results to arrive,
                    // whatever channel each came from.
                    PluginQueryResult appMarketQueryResult = needQueryTwiceList.get(0);
                    PluginQueryResult systemAppUpgradeResult = needQueryTwiceList.get(1);
                    Log.i("NotifyQueryInfo", "handleOneDependentResultFromTwoChannels pkgName :" + packageName);
                    // Exactly one success picks that result. Two successes pick the higher
                    // versionCode, and a tie goes to the second result (5 and 5 picks the second,
                    // 6 and 5 the first). Two failures store a new result with queryResult -1 and
                    // only the package name set.
                    if (appMarketQueryResult.queryResult == 0 && systemAppUpgradeResult.queryResult == -1) {
                        Log.i("NotifyQueryInfo", "handleOneDependentResultFromTwoChannels success :" + appMarketQueryResult.upgradeChannel);
                        controller.notifyQueryManager.pendingInfoMap.put(packageName, appMarketQueryResult);
                    } else if (appMarketQueryResult.queryResult == -1 && systemAppUpgradeResult.queryResult == 0) {
                        Log.i("NotifyQueryInfo", "handleOneDependentResultFromTwoChannels success :" + systemAppUpgradeResult.upgradeChannel);
                        controller.notifyQueryManager.pendingInfoMap.put(packageName, systemAppUpgradeResult);
                    } else if (appMarketQueryResult.queryResult == 0 && systemAppUpgradeResult.queryResult == 0) {
                        Log.i("NotifyQueryInfo", "handleOneDependentResultFromTwoChannels all success :" + appMarketQueryResult.upgradeChannel + ", " + appMarketQueryResult.versionCode + ",another:" + systemAppUpgradeResult.upgradeChannel + ", " + systemAppUpgradeResult.versionCode);
                        controller.notifyQueryManager.pendingInfoMap.put(packageName, appMarketQueryResult.versionCode > systemAppUpgradeResult.versionCode ? appMarketQueryResult : systemAppUpgradeResult);
                    } else {
                        Log.i("NotifyQueryInfo", "handleOneDependentResultFromTwoChannels all faield  :");
                        PluginQueryResult result = new PluginQueryResult();
                        result.queryResult = -1;
                        result.packageName = packageName;
                        controller.notifyQueryManager.pendingInfoMap.put(packageName, result);
                    }
                    // Removing the buffer means a later result for the same package starts a new
                    // buffer.
                    controller.notifyQueryManager.dependencyListMap.remove(packageName);
                }
                // Delivery waits until every dependency has a settled entry; pendingInfoMap is
                // keyed by package, so each package counts once.
                if (controller.notifyQueryManager.pendingInfoMap.size() == controller.notifyQueryManager.dependencyList.size()) {
                    Log.i("NotifyQueryInfo", "notifyQueryApkInner ");
                    Iterator<Map.Entry<String, PluginQueryResult>> it = controller.notifyQueryManager.pendingInfoMap.entrySet().iterator();
                    ArrayList<PluginApksQuery> apkInfoSucessList = new ArrayList<>();
                    ArrayList<PluginApksQuery> apkInfoFailedList = new ArrayList<>();
                    while (it.hasNext()) {
                        Map.Entry<String, PluginQueryResult> entry = it.next();
                        String mapKey = entry.getKey();
                        PluginQueryResult queryResultInfo = entry.getValue();
                        PluginApksQuery apkInfo = new PluginApksQuery(mapKey, queryResultInfo.upgradeChannel);
                        // A successful plugin result carries its plugin APK list only when a newer
                        // plugin version exists; a plain APK result copies size, version and
                        // update details instead. A failure keeps only its failure reason.
                        if (queryResultInfo.queryResult == 0) {

                            if (queryResultInfo.isPluginInfo) {

                                if (queryResultInfo.isHasNewPluginVersion) {
                                    apkInfo.pluginApksInfo.addAll(queryResultInfo.pluginApkInfoList);
                                }
                                apkInfoSucessList.add(apkInfo);
                            } else {

                                apkInfo.apkSize = queryResultInfo.apkSize;
                                apkInfo.queryVersionCode = queryResultInfo.versionCode;
                                apkInfo.queryVersionName = queryResultInfo.versionName;
                                apkInfo.updateDetailInfo = queryResultInfo.apkUpdateDetailInfo;
                                apkInfoSucessList.add(apkInfo);
                            }
                        } else {
                            apkInfo.queryFailedReason = queryResultInfo.queryFailedReason;
                            apkInfoFailedList.add(apkInfo);
                        }
                    }

                    Log.i("NotifyQueryInfo", "notifyQueryApkInner,apkInfoSucessList size :" + apkInfoSucessList.size());
                    // resultType is 0 when all succeed, 1 when none do and 2 otherwise; for
                    // example, 3 dependencies with 2 successes give 2.
                    if (apkInfoSucessList.size() == controller.notifyQueryManager.dependencyList.size()) {
                        resultType = 0;
                    } else if (apkInfoSucessList.isEmpty()) {
                        resultType = 1;
                    } else {
                        resultType = 2;
                    }
                    // With no listener set, nothing is delivered and queryResults is left
                    // unchanged.
                    if (controller.notifyQueryManager.listener == null) {
                        Log.i("NotifyQueryInfo", "notifyQueryApkInner but apkInfoListener is null");
                    } else {
                        if (resultType != 0) {
                            for (PluginApksQuery queryFailed : apkInfoFailedList) {
                                String channel = "UPDATE_FROM_APP_MARKET";
                                // Any queryChannel other than 1 is reported under the system app
                                // upgrade label.
                                if (queryFailed.queryChannel != 1) {
                                    channel = "UPDATE_FROM_SYSTEM_APP_UPGRADE";
                                }
                                DeviceUtils.reportQueryFailed(controller.notifyQueryManager.context.getPackageName(), queryFailed.packageName, channel + " query failed", queryFailed.queryFailedReason);
                            }

                            for (int i = 0; i < apkInfoFailedList.size(); i++) {
                                Log.i("NotifyQueryInfo", "queryFailed:" + apkInfoFailedList.get(i).toString());
                            }
                        }
                        // Successes come first in the delivered list, followed by failures.
                        ArrayList<PluginApksQuery> result = new ArrayList();
                        result.addAll(apkInfoSucessList);
                        result.addAll(apkInfoFailedList);

                        // The cast requires the manager's callback to be a
                        // DependencyEventCallbackImpl. Its stored results are replaced by a copy of
                        // the settled map before delivery.
                        DependencyEventCallbackImpl eventListener = (DependencyEventCallbackImpl) controller.notifyQueryManager.callback;
                        eventListener.controller.queryResults
                                .clear();
                        eventListener.controller.queryResults
                                .putAll(controller.notifyQueryManager.pendingInfoMap);
                        // queryResults is filled before this post, so by the time the task is
                        // queued startDownloadAllApk can already find each settled package.
                        controller.notifyQueryManager.handler.post(new DependencyQueryTask(controller.notifyQueryManager, result));
                    }
                }
            } else {
                Log.i("HnDependencyController", "handleQueryResult but myNotifyManager is null");
            }
        }
    }
}

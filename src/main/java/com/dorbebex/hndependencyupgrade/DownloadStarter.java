/*
 * Starts the download for one package after a short delay, choosing a path by the download type
 * stored in SystemAppController.queryInfoMap. Type 0 hands the package to the upgrade SDK through
 * an UpdateAndMonitorTask on a shared one-thread executor, and DownloadCallback receives the
 * outcome. Type 1 builds an SdkDownloadRequest and sends it as JSON to the remote install service
 * after availability, version and rate checks. Nothing starts when the package has no query info
 * or when its tracked status counts as in progress.
 */
package com.dorbebex.hndependencyupgrade;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.core.CommonUtils;
import app.util.NetUtils;
import app.core.ExecutorHolder;
import app.download.SdkDownloadRequest;
import app.download.TraceUrlStore;
import app.ipc.InstallControl;
import app.ipc.SdkCallback;
import app.ipc.UpdateSdkClient;
import app.plugin.upgrade.UpgradeConfig;
import app.upgrade.model.AppResponseInfo;
import app.updater.sdk.CallApiImpl;
import app.updater.sdk.UpdateAndMonitorTask;
import app.version.ServiceVersion;
import updater.util.SystemAppUtils;

import java.net.URLEncoder;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务-启动下载
 */
public final class DownloadStarter implements Runnable {
    public final String packageName;
    public final SystemAppController controller;

    public DownloadStarter(SystemAppController controller, String pkg) {
        this.controller = controller;
        packageName = pkg;
    }

    @Override
    public void run() {
        try {
            // The maps are read only after this 500 ms pause; an interrupt cuts the pause short,
            // is logged, and the run continues with the thread's interrupt flag cleared.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Log.i("SystemAppController", "startDownloadInner sleep exception");
        }
        SystemAppController.ApkQueryInfo apkQueryInfo = controller.queryInfoMap.get(packageName);
        if (null == apkQueryInfo) {
            Log.i("SystemAppController", "startDownloadInner,but queryApkinfo is null");
            return;
        }
        UpgradeConfig upgradeInfo = controller.downloadInfoMap.get(packageName);
        boolean isDownloading;
        if (null == upgradeInfo) {
            isDownloading = false;
        } else {
            // 开始、进行中、下载成功、安装成功、等待、暂停时不重复发起下载
            int status = upgradeInfo.upgradeChannel;
            // Statuses outside this set, such as 4 after a download failure or 5 during install,
            // let a new download start.
            isDownloading = status == 1 || status == 2 || status == 3 || status == 6
                || status == 8 || status == 9;
        }
        if (isDownloading) {
            Log.i("SystemAppController", "startDownloadInner  packageName " + packageName
                + " is downloading");
            return;
        }
        Log.i("SystemAppController", "startDownloadInner: packageName:" + packageName
            + ",downloadType:" + apkQueryInfo.downloadType + ",downloadUrl:"
            + apkQueryInfo.downloadUrl);
        // downloadType keeps its default of -1 unless it is set, and that value falls through to
        // the final else, which only logs.
        if (0 == apkQueryInfo.downloadType) {
            DownloadCallback callBack = new DownloadCallback(controller, packageName);
            Context context = controller.context;
            CallApiImpl callApi = CallApiImpl.Holder.instance;
            AppResponseInfo responseInfo;
            // Each early outcome becomes an AppResponseInfo code for callBack.onAppInfo below: 2
            // without a context, 10 without a network, 23 when updates are stopped. All three are
            // nonzero, so onAppInfo also clears the package's info and reports a download failure.
            if (context == null) {
                responseInfo = new AppResponseInfo(2);
            } else if (!NetUtils.isNetworkAvailable(context.getApplicationContext())) {
                responseInfo = new AppResponseInfo(10);
            } else {
                if (!CommonUtils.isUpdateStopped(context)) {
                    Executor executor;
                    // The shared executor is created lazily with double-checked locking on
                    // ExecutorHolder.class, so concurrent starters share one single-thread pool
                    // and their tasks run one after another.
                    if (ExecutorHolder.executor != null) {
                        executor = ExecutorHolder.executor;
                    } else {
                        synchronized (ExecutorHolder.class) {
                            if (ExecutorHolder.executor == null) {
                                ExecutorHolder.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
                            }
                            executor = ExecutorHolder.executor;
                        }
                    }
                    executor.execute(new UpdateAndMonitorTask(callApi, context, packageName, callBack));
                    // On this path onAppInfo is not called here, and the outcome is left to the
                    // task, which was given callBack.
                    return;
                }
                SystemAppUtils.logSystemAppsWarning("CallAPIImpl", "updater is stopped by user");
                responseInfo = new AppResponseInfo(23);
            }
            callBack.onAppInfo(responseInfo);
        } else if (1 == apkQueryInfo.downloadType) {
            String downloadUrl = apkQueryInfo.downloadUrl;
            Log.i("SystemAppController", "downloadWithDownloadSdk");
            // Only null stops here, because ApkQueryInfo's default URL is the empty string, and
            // that value passes this check and goes into the request.
            if (null == downloadUrl) {
                Log.i("SystemAppController", "downloadWithDownloadSdk downloadUrl is null ");
                return;
            }
            SdkDownloadRequest.SdkDownloadRequestBuilder builder =
                new SdkDownloadRequest.SdkDownloadRequestBuilder(packageName);
            builder.packageName = packageName;
            builder.downloadUrl = downloadUrl;
            SdkDownloadRequest request = new SdkDownloadRequest(builder);
            SystemAppUtils resultCallback = SystemAppUtils.INSTANCE;
            Context context = controller.context;
            UpdateSdkClient client = UpdateSdkClient.Holder.INSTANCE;
            // Each rejection below goes to SystemAppUtils.INSTANCE through notifyResult, not to
            // DownloadCallback, so no status reaches controller.listener and both maps keep their
            // entries.
            if (!client.isServiceAvailable(context)) {
                UpdateSdkClient.notifyResult(resultCallback, 3003, null);
                return;
            }
            boolean canRequest;
            // A service version not above 0 is rejected with 3001 before the rate check, so it
            // does not update the last request time.
            if (!(ServiceVersion.getVersion(client.context) > 0.0F)) {
                UpdateSdkClient.notifyResult(resultCallback, 3001, null);
                canRequest = false;
            } else {
                boolean tooFrequent;
                // 500ms内的重复请求视为过于频繁
                synchronized (ServiceVersion.class) {
                    long now = SystemClock.uptimeMillis();
                    long lastTime = ServiceVersion.lastRequestTime;
                    // For example, a previous type -1 request at 1000 ms and this one at 1300 ms
                    // give 300 < 500, so this request is rejected. The time is recorded even on
                    // rejection, so each rejected retry restarts the 500 ms window.
                    tooFrequent = ServiceVersion.lastRequestType == -1 && lastTime > 0L
                        && now - lastTime < 500L;
                    ServiceVersion.lastRequestTime = now;
                    ServiceVersion.lastRequestType = -1;
                }
                if (tooFrequent) {
                    UpdateSdkClient.notifyResult(resultCallback, 3002, null);
                    canRequest = false;
                } else if (TextUtils.isEmpty(request.packageName)) {
                    UpdateSdkClient.notifyResult(resultCallback, 3003, null);
                    canRequest = false;
                } else {
                    canRequest = true;
                }
            }
            if (!canRequest) {
                return;
            }
            // 旧版本服务需要把上报地址转换为旧格式
            if (!(ServiceVersion.getVersion(client.context) > 1.0F)) {
                String trackInfo = request.trackInfo;
                String traceUrlData = request.traceUrlData;
                // The conversion runs only when trackInfo is empty and traceUrlData is not;
                // otherwise the request is sent as built.
                if (TextUtils.isEmpty(trackInfo) && !TextUtils.isEmpty(traceUrlData)) {
                    TraceUrlStore traceUrlStore = new TraceUrlStore();
                    try {
                        // Each array element is parsed into a TraceUrlData keyed by its type, and
                        // a later element with the same type replaces an earlier one. A parse
                        // error ends the loop but keeps the entries already read.
                        JSONArray array = new JSONArray(traceUrlData);
                        for (int i = 0; i < array.length(); i++) {
                            TraceUrlStore.TraceUrlData traceUrl = new TraceUrlStore.TraceUrlData();
                            traceUrl.readFromJson(array.getJSONObject(i).toString());
                            traceUrlStore.urlDataMap.put(traceUrl.type, traceUrl);
                        }
                    } catch (Throwable e) {
                        SystemAppUtils.logError("TraceUrlData", "readFromJSON error " + e);
                    }
                    JSONObject trackJson;
                    try {
                        trackJson = new JSONObject();
                        JSONArray trackList = new JSONArray();
                        String downloadSuccessUrl = traceUrlStore.getUrl("downloadSuccess");
                        if (!TextUtils.isEmpty(downloadSuccessUrl)) {
                            JSONObject item = new JSONObject();
                            item.put("eventType", "downloadSuccess");
                            item.put("trackUrl", downloadSuccessUrl);
                            trackList.put(item);
                        }
                        String installSuccessUrl = traceUrlStore.getUrl("installSuccess");
                        if (!TextUtils.isEmpty(installSuccessUrl)) {
                            JSONObject item = new JSONObject();
                            item.put("eventType", "installSuccess");
                            item.put("trackUrl", installSuccessUrl);
                            trackList.put(item);
                        }
                        trackJson.put("trackList", trackList);
                        String downloadFailUrl = traceUrlStore.getUrl("downloadFail");
                        String commonTrackUrl;
                        if (!TextUtils.isEmpty(downloadFailUrl)) {
                            // The download-fail URL becomes a shared template by swapping its
                            // URL-encoded action 2 for the __ACTION__ placeholder; if that gives
                            // nothing, the install-fail URL with action 3 is tried instead.
                            commonTrackUrl = downloadFailUrl.replace(
                                URLEncoder.encode("\"action\":2", "UTF-8"),
                                URLEncoder.encode("\"action\":__ACTION__", "UTF-8"));
                        } else {
                            commonTrackUrl = null;
                        }
                        if (TextUtils.isEmpty(commonTrackUrl)) {
                            String installFailUrl = traceUrlStore.getUrl("installFail");
                            if (!TextUtils.isEmpty(installFailUrl)) {
                                commonTrackUrl = installFailUrl.replace(
                                    URLEncoder.encode("\"action\":3", "UTF-8"),
                                    URLEncoder.encode("\"action\":__ACTION__", "UTF-8"));
                            }
                        }
                        // commonTrack is added only when one of the two templates exists, while
                        // trackList is always added, even when empty.
                        if (!TextUtils.isEmpty(commonTrackUrl)) {
                            JSONArray commonTrack = new JSONArray();
                            commonTrack.put(commonTrackUrl);
                            trackJson.put("commonTrack", commonTrack);
                        }
                    } catch (Throwable e) {
                        SystemAppUtils.logError("TraceUrlData", "writeToJSONOld error " + e);
                        // A failure while building leaves trackJson null, so the request keeps its
                        // original trackInfo and traceUrlData.
                        trackJson = null;
                    }
                    if (trackJson != null) {
                        request.trackInfo = trackJson.toString();
                        // After a successful conversion traceUrlData is dropped, so only the older
                        // trackInfo format is sent.
                        request.traceUrlData = null;
                    }
                }
            }
            String requestJson = request.toJson().toString();
            SdkCallback sdkCallback = new SdkCallback(client, resultCallback);
            // Call 6001 carries the serialized request, and its reply goes to an SdkCallback tied
            // to the same client and result callback used for the rejections above.
            InstallControl.Holder.INSTANCE.callRemote(client.context, 6001, requestJson, sdkCallback);
        } else {
            Log.i("SystemAppController", "startDownloadInner but download type is wrong ");
        }
    }
}

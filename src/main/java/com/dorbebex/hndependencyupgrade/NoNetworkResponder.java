/*
 * Answers a version query without contacting anything: each requested app is returned to the
 * callback as a failed copy that carries only its package name, its query channel and failure
 * reason 8001.
 */
package com.dorbebex.hndependencyupgrade;

import android.util.Log;

import app.plugin.upgrade.PluginApksQuery;
import app.upgradecheck.QueryCompleteCallback;
import callback.ResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务-回复
 */
public final class NoNetworkResponder implements Runnable {

    /**
     * 原请求内容
     */
    public final List<PluginApksQuery> apps;
    /**
     * 请求回调接口
     */
    public final ResultListener callback;

    public NoNetworkResponder(ArrayList<PluginApksQuery> apks, QueryCompleteCallback callback) {
        apps = apks;
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.i("HnDependencyController", "queryAppVersion but network not available");
        ArrayList<PluginApksQuery> list = new ArrayList<>();
        // New objects are built, so the caller's query list is left unchanged, and an empty
        // request still delivers an empty result list.
        for (PluginApksQuery info : apps) {
            PluginApksQuery failedResult =
                    new PluginApksQuery(info.packageName, info.queryChannel);
            failedResult.queryFailedReason = 8001;
            list.add(failedResult);
        }
        callback.onResults(list);
    }
}

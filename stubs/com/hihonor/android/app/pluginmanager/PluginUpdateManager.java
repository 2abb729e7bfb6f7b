// Stand-in for the device framework's plugin update manager (com.hihonor.android.app.pluginmanager.PluginUpdateManager).
// It holds the plugins offered to the device and the versions installed, answers queries from them, and runs an install
// on its own thread at 1 MB/s: start, progress in steps of 20 %, downloaded, install start, installed, each reported to the
// listener on the main thread. While the device has no network the download reports "paused" once and waits; it goes
// on when the network is back. cancelInstall stops it.
package com.hihonor.android.app.pluginmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PluginUpdateManager {
    private static PluginUpdateManager sInstance;
    private final Context context;
    private final Map<String, AppPluginInfo> offered = new ConcurrentHashMap<>();
    private final Map<String, Long> installed = new ConcurrentHashMap<>();
    private final Set<Integer> cancelled = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextTaskId = new AtomicInteger(1);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PluginUpdateManager(Context context) {
        this.context = context;
    }

    public static synchronized PluginUpdateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginUpdateManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** Host side: the update server offers this plugin version. */
    public void offerPlugin(String pluginName, long versionCode, long packageSize) {
        offered.put(pluginName, new AppPluginInfo(pluginName, versionCode, packageSize));
    }

    /** Host side: the version of a plugin on the device. */
    public void setInstalledVersion(String pluginName, long versionCode) {
        installed.put(pluginName, versionCode);
    }

    public long getInstalledVersion(String pluginName) {
        Long v = installed.get(pluginName);
        return v == null ? -1 : v;
    }

    private boolean isNewer(AppPluginInfo info) {
        return info.versionCode > getInstalledVersion(info.pluginName);
    }

    public int queryUpdatablePluginInfos(List<String> pluginNames, AppPluginQueryCallback callback) {
        int taskId = nextTaskId.getAndIncrement();
        if (pluginNames == null) {
            callback.onStatus(taskId, -1, "plugin name list is null");
            return taskId;
        }
        List<AppPluginInfo> result = new ArrayList<>();
        for (String name : pluginNames) {
            AppPluginInfo info = offered.get(name);
            if (info != null && isNewer(info)) {
                result.add(info);
            }
        }
        callback.onResult(taskId, result);
        return taskId;
    }

    public int queryAllAvailablePluginInfos(AppPluginQueryCallback callback) {
        int taskId = nextTaskId.getAndIncrement();
        List<AppPluginInfo> result = new ArrayList<>();
        for (AppPluginInfo info : offered.values()) {
            if (isNewer(info)) {
                result.add(info);
            }
        }
        callback.onResult(taskId, result);
        return taskId;
    }

    public int startInstall(List<String> pluginNames, int flag, PluginUpdateStateListener listener) {
        final int taskId = nextTaskId.getAndIncrement();
        final List<AppPluginInfo> toInstall = new ArrayList<>();
        for (String name : pluginNames) {
            AppPluginInfo info = offered.get(name);
            if (info != null) {
                toInstall.add(info);
            }
        }
        Thread worker = new Thread(() -> runInstall(taskId, toInstall, listener), "PluginUpdateManager-" + taskId);
        worker.setDaemon(true);
        worker.start();
        return taskId;
    }

    public boolean cancelInstall(int taskId) {
        if (taskId < 0) {
            return false;
        }
        cancelled.add(taskId);
        return true;
    }

    private boolean networkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void runInstall(int taskId, List<AppPluginInfo> plugins, PluginUpdateStateListener listener) {
        if (plugins.isEmpty()) {
            status(listener, taskId, -5, "no such plugin offered");
            return;
        }
        long totalSize = 0;
        for (AppPluginInfo info : plugins) {
            totalSize += info.packageSize;
        }
        // 1 MB/s: each fifth of the download takes totalSize / 5 / 1000 ms.
        long stepMs = Math.max(20, totalSize / 5 / 1000);
        status(listener, taskId, 2, "download start");
        for (int percent = 20; percent <= 100; percent += 20) {
            boolean pausedReported = false;
            while (!networkConnected()) {
                if (cancelled.contains(taskId)) {
                    return;
                }
                if (!pausedReported) {
                    status(listener, taskId, 3, "network unavailable, download paused");
                    pausedReported = true;
                }
                sleep(50);
            }
            if (cancelled.contains(taskId)) {
                return;
            }
            final int p = percent;
            mainHandler.post(() -> listener.onProgress(taskId, p));
            sleep(stepMs);
        }
        status(listener, taskId, 5, "download complete");
        status(listener, taskId, 10, "install start");
        if (cancelled.contains(taskId)) {
            return;
        }
        for (AppPluginInfo info : plugins) {
            installed.put(info.pluginName, info.versionCode);
        }
        status(listener, taskId, 0, "install success");
    }

    private void status(PluginUpdateStateListener listener, int taskId, int status, String message) {
        mainHandler.post(() -> listener.onStatus(taskId, status, message));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

/*
 * Holds per-package state for system app upgrades: queryInfoMap says how each package should be
 * downloaded, and downloadInfoMap keeps its last reported status. DownloadStarter reads both maps,
 * while DownloadCallback writes statuses and calls clearSpecifiedInfo when a package ends. The
 * constructor starts a worker thread and registers a SystemAppDownloadListener with the shared
 * update client.
 */
package com.dorbebex.hndependencyupgrade;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.ipc.InstallControl;
import app.ipc.ServiceUtils;
import app.ipc.UpdateSdkClient;
import app.plugin.upgrade.UpgradeConfig;
import callback.ItemCallback;
import updater.util.SystemAppUtils;

import java.util.HashMap;

/**
 * 系统APP下载安装状态管理
 */
public final class SystemAppController {
    public Context context = null;
    public Handler handler = null;
    public UpdateHandler workHandler = null;
    public final HashMap<String, ApkQueryInfo> queryInfoMap = new HashMap<>();
    public final HashMap<String, UpgradeConfig> downloadInfoMap = new HashMap<>();
    /**
     * Every status update goes to this listener, so it must be assigned before any download
     * callback fires, because the callbacks call it without a null check.
     */
    public ItemCallback listener = null;


    public SystemAppController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        HandlerThread thread = new HandlerThread("systemAppUpgrade");
        thread.start();
        workHandler = new UpdateHandler(thread.getLooper());

        // 注册下载状态监听
        SystemAppDownloadListener systemAppDownloadListener = new SystemAppDownloadListener(this);
        UpdateSdkClient client = UpdateSdkClient.Holder.INSTANCE;
        synchronized (client) {
            // Adding under the client's lock with a contains check keeps the same listener object
            // from being registered twice.
            if (!client.listeners.contains(systemAppDownloadListener)) {
                client.listeners.add(systemAppDownloadListener);
            }
        }
        if (ServiceUtils.isServiceEnabled()) {
            InstallControl installControl = InstallControl.Holder.INSTANCE;
            Context remoteContext = installControl.context;
            SystemAppUtils.logInfo("RemoteClient", remoteContext == null
                ? "tryRebindService context is null"
                : "tryRebindService " + installControl.bindService(remoteContext));
        }
        SystemAppUtils.logUpdaterInfo("CallAPIImpl", "registerListener " + client.listeners.size());
    }

    public static void clearSpecifiedInfo(SystemAppController controller, String packageName) {
        Log.i("SystemAppController", "clearSpecifiedInfo :" + packageName);
        ApkQueryInfo queryResultInfo = controller.queryInfoMap.remove(packageName);
        UpgradeConfig downloadInfo = controller.downloadInfoMap.remove(packageName);
    }

    /**
     * Holds download instructions for one package, read by DownloadStarter; with the defaults, an
     * empty URL and type -1, a start request only logs that the type is wrong.
     */
    public static final class ApkQueryInfo {
        /**
         * 应用下载url
         */
        public String downloadUrl = "";
        /**
         * 下载方式，0-通过升级SDK下载，1-通过下载SDK下载
         */
        public int downloadType = -1;
    }


}

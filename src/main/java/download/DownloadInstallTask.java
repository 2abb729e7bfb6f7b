package download;

import android.content.Context;

import com.hihonor.dlinstall.ipc.f;

import app.core.CommonUtils;
import w.AmSdkLog;

/**
 * One request to the app market to download and install a package. start() sends it to the
 * market's download-install service; its progress and result come back to the listeners of
 * download.callback.CallbackManager.
 */
public final class DownloadInstallTask {
    public final Context context;
    public final String packageName;
    public final boolean dataTraffic;
    public final String extraData;
    /** Start time in whole seconds. */
    public final long startTime;
    public String traceId;

    public DownloadInstallTask(Context context, String packageName, boolean dataTraffic, String extraData, long startTime) {
        this.context = context;
        this.packageName = packageName;
        this.dataTraffic = dataTraffic;
        this.extraData = extraData;
        this.startTime = startTime;
        this.traceId = CommonUtils.generateTraceId(context, packageName);
    }

    public void start() {
        f ipcManager = f.i();
        // Without the app market installed nothing is sent; only a warning is logged.
        if (!CommonUtils.isAppMarketInstalled(context)) {
            AmSdkLog.logWarn("DownloadInstallService", "startDownloadInstall: isInstalled is false");
            return;
        }
        AmSdkLog.logInfo("DownloadInstallService", "startDownloadInstall: task is " + this);
        ipcManager.c(context);
        f.b_2<DownloadInstallTask> task = new f.b_2<>((remote, request) -> remote.startDownloadInstall(
                context.getPackageName(), request.packageName, request.dataTraffic, request.extraData),
                this, 600000L, "startDownloadInstall");
        ipcManager.d(context, task);
    }

    @Override
    public String toString() {
        return "DownloadInstallTask{" + packageName + ", dataTraffic=" + dataTraffic + ", traceId=" + traceId + '}';
    }
}

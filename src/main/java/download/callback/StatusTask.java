package download.callback;

import java.util.ArrayList;

import listener.DownloadListener;
import listener.UpgradeListenerCallback;

import w.AmSdkLog;

/**
 * A Runnable that tells all registered DownloadListener callbacks of an install or traffic
 * event. kind 0 is install start and kind 1 install success, which only UpgradeListenerCallback
 * receives; kind 2 is the request to download over mobile data, which every listener receives.
 */
public final class StatusTask implements Runnable {
    public final CallbackManager manager;
    public final int code;
    public final String packageName;
    public final int kind;

    public StatusTask(CallbackManager manager, int code, String packageName, int kind) {
        this.manager = manager;
        this.code = code;
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ArrayList<DownloadListener> copy = manager.copyListeners();
        for (DownloadListener listener : copy) {
            try {
                if (kind == 2) {
                    listener.onTrafficDownload(code, packageName);
                } else if (listener instanceof UpgradeListenerCallback) {
                    UpgradeListenerCallback upgradeListener = (UpgradeListenerCallback) listener;
                    if (kind == 0) {
                        upgradeListener.onInstallStart(code, packageName);
                    } else {
                        upgradeListener.onInstallSuccess(code, packageName);
                    }
                }
            } catch (Error e) {
                AmSdkLog.logError("DlInstallCallbackManager", "onStatus: e is " + e.getMessage());
            }
        }
    }
}

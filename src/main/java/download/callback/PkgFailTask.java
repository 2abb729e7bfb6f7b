package download.callback;

import java.util.ArrayList;

import listener.DownloadListener;
import listener.UpgradeListenerCallback;

import w.AmSdkLog;

/**
 * A Runnable that tells all registered DownloadListener callbacks that a package failed: to
 * install (kind 0), which only UpgradeListenerCallback receives, or to download (kind 1), which
 * every listener receives in its plain form.
 */
public final class PkgFailTask implements Runnable {
    public final CallbackManager manager;
    public final int state;
    public final String packageName;
    public final int errorCode;
    public final String errorMessage;
    public final int kind;

    public PkgFailTask(CallbackManager manager, int state, String packageName, int errorCode, String errorMessage, int kind) {
        this.manager = manager;
        this.state = state;
        this.packageName = packageName;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ArrayList<DownloadListener> copy = manager.copyListeners();
        for (DownloadListener listener : copy) {
            try {
                if (kind == 1) {
                    listener.onDownloadFail(packageName, state, errorCode, errorMessage);
                } else if (listener instanceof UpgradeListenerCallback) {
                    ((UpgradeListenerCallback) listener).onInstallFail(packageName, state, errorCode, errorMessage);
                }
            } catch (Error e) {
                AmSdkLog.logError("DlInstallCallbackManager", "onPkgFail: e is " + e.getMessage());
            }
        }
    }
}

/*
 * Carries one failure from CallbackManager.onFail onto the main thread and delivers it to a copy
 * of the download listeners. Upgrade-aware listeners also receive the flags value; the others get
 * the shorter callback.
 */
package download.callback;

import java.util.ArrayList;

import listener.DownloadListener;
import listener.UpgradeListenerCallback;

import w.AmSdkLog;

/**
 * A Runnable that notifies all registered DownloadListener callbacks
 * of a download failure event.
 */
public final class FailTask implements Runnable {

    public final CallbackManager manager;
    public final int state;
    public final String packageName;
    public final int errorCode;
    public final String errorMessage;
    public final int flags;
    public FailTask(CallbackManager manager, int state, String packageName, int errorCode, String errorMessage, int flags) {
        this.manager = manager;
        this.state = state;
        this.packageName = packageName;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.flags = flags;
    }

    @Override
    public final void run() {
        CallbackManager mgr = manager;
        int stateValue = state;
        String pkg = packageName;
        int code = errorCode;
        String message = errorMessage;
        int flagValue = flags;

        ArrayList copy = mgr.copyListeners();
        for (DownloadListener listener : (ArrayList<DownloadListener>) copy) {

            try {
                // UpgradeListenerCallback takes state before the package name and adds flags,
                // while a plain DownloadListener takes the package name first and no flags; mixing
                // up these orders would swap the arguments.
                if (listener instanceof UpgradeListenerCallback) {
                    UpgradeListenerCallback upgradeListener = (UpgradeListenerCallback) listener;
                    upgradeListener.onDownloadFail(stateValue, pkg, code, message, flagValue);
                } else {
                    listener.onDownloadFail(pkg, stateValue, code, message);
                }
            } catch (Error e) {
                AmSdkLog.logError("DlInstallCallbackManager", "onDownloadFail: e is " + e.getMessage());
            }
        }
    }
}

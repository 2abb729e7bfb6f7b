/*
 * Carries one waiting notification from CallbackManager.onWaitingDetail to a copy of the download
 * listeners on the main thread. Upgrade-aware listeners get the sizes, error code and flags; plain
 * ones get only the state and package name.
 */
package download.callback;

import java.util.ArrayList;

import listener.DownloadListener;
import listener.UpgradeListenerCallback;

import w.AmSdkLog;

/**
 * Runnable that invokes onWaiting on all DownloadListeners,
 * or onWaitingDetail for UpgradeListenerCallback instances.
 */
public final class WaitingTask implements Runnable {
    public final CallbackManager manager;
    public final int flags;
    public final int errorCode;
    public final String pkgName;
    public final int downloadState;
    public final long totalSize;
    public final long currentSize;

    /**
     * When the notification comes through onWaiting, the sizes arrive as -1 and the error code and
     * flags as 0.
     */
    public WaitingTask(CallbackManager manager, int taskId, String pkgName,
                       long totalSize, long currentSize, int errorCode, int flags) {
        this.manager = manager;
        this.flags = flags;
        // The constructor's taskId is stored as downloadState, and listeners receive it as their
        // first argument.
        this.downloadState = taskId;
        this.errorCode = errorCode;
        this.pkgName = pkgName;
        this.totalSize = totalSize;
        this.currentSize = currentSize;
    }

    @Override
    public final void run() {
        CallbackManager mgr = manager;
        int flagValue = flags;
        int state = downloadState;
        int code = errorCode;
        String pkg = pkgName;
        long total = totalSize;
        long current = currentSize;

        ArrayList copy = mgr.copyListeners();
        for (DownloadListener listener : (ArrayList<DownloadListener>) copy) {

            try {
                if (listener instanceof UpgradeListenerCallback) {
                    UpgradeListenerCallback upgradeListener = (UpgradeListenerCallback) listener;
                    upgradeListener.onDownloadWaiting(state, pkg, total, current, code, flagValue);
                } else {
                    listener.onDownloadWaiting(state, pkg);
                }
            } catch (Error e) {
                AmSdkLog.logError("DlInstallCallbackManager", "onDownloadWaiting: e is " + e.getMessage());
            }
        }
    }
}

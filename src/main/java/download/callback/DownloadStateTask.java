/*
 * Runnable that reports one download start or pause to each listener returned by
 * CallbackManager.copyListeners, choosing for each listener between the extended and the plain
 * callback. kind 0 means start and any other value means pause. Listeners are called in list order
 * on whatever thread runs this task.
 */
package download.callback;

import java.util.ArrayList;

import listener.DownloadListener;
import listener.UpgradeListenerCallback;

import w.AmSdkLog;

/**
 * A Runnable that tells all registered DownloadListener callbacks that a download started (kind
 * 0) or paused (kind 1). Only UpgradeListenerCallback receives the sizes and the extra code.
 */
public final class DownloadStateTask implements Runnable {
    public final CallbackManager manager;
    /**
     * Passed through unchanged to both forms of the callback.
     */
    public final int state;
    public final String packageName;
    public final long downloaded;
    public final long total;
    public final int extra;
    public final int kind;

    public DownloadStateTask(CallbackManager manager, int state, String packageName, long downloaded, long total, int extra, int kind) {
        this.manager = manager;
        this.state = state;
        this.packageName = packageName;
        this.downloaded = downloaded;
        this.total = total;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ArrayList<DownloadListener> copy = manager.copyListeners();
        for (DownloadListener listener : copy) {
            try {
                if (listener instanceof UpgradeListenerCallback) {
                    UpgradeListenerCallback upgradeListener = (UpgradeListenerCallback) listener;
                    // kind is tested inside each branch, so every listener gets exactly one of
                    // start or pause; for example, kind 1 with a plain listener ends in
                    // onDownloadPause(state, packageName).
                    if (kind == 0) {
                        upgradeListener.onDownloadStart(state, packageName, downloaded, total, extra);
                    } else {
                        upgradeListener.onDownloadPause(state, packageName, downloaded, total, extra);
                    }
                } else if (kind == 0) {
                    listener.onDownloadStart(state, packageName);
                } else {
                    listener.onDownloadPause(state, packageName);
                }
            } catch (Error e) {
                // Only Error is caught and logged before moving to the next listener; a
                // RuntimeException leaves run() and the remaining listeners are not called.
                AmSdkLog.logError("DlInstallCallbackManager", "onDownloadState: e is " + e.getMessage());
            }
        }
    }
}

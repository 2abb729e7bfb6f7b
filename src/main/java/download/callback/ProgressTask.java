/*
 * Carries one progress report from CallbackManager.onProgressDetail onto the main thread and hands
 * it to a copy of the download listeners. Only listeners that implement UpgradeListenerCallback
 * receive the speed value; for the others it is dropped. When the report comes through onProgress,
 * the speed is 0.
 */
package download.callback;

import java.util.ArrayList;

import listener.DownloadListener;
import listener.UpgradeListenerCallback;

import w.AmSdkLog;

/**
 * A Runnable that broadcasts download progress updates to all DownloadListeners.
 * It checks whether each listener is an UpgradeListenerCallback to call onProgressDetail,
 * otherwise onProgress is called. Exceptions are caught and logged.
 */
public final class ProgressTask implements Runnable {
    public final float progress;
    public final long downloadBytes;
    public final long totalBytes;
    public final String packageName;
    public final CallbackManager manager;
    public final int downloadState;
    public final int speed;

    /**
     * The constructor's parameter order differs from the field order; onProgressDetail passes
     * state, package, downloaded bytes, total bytes, progress and speed, in that order.
     */
    public ProgressTask(CallbackManager manager, int downloadState, String packageName,
                        long downloadBytes, long totalBytes, float progress, int speed) {
        this.manager = manager;
        this.packageName = packageName;
        this.downloadBytes = downloadBytes;
        this.totalBytes = totalBytes;
        this.progress = progress;
        this.downloadState = downloadState;
        this.speed = speed;
    }

    @Override
    public final void run() {
        CallbackManager mgr = manager;
        float progressValue = progress;
        int state = downloadState;
        int speedValue = speed;
        String pkg = packageName;
        long downloaded = downloadBytes;
        long total = totalBytes;

        ArrayList copy = mgr.copyListeners();
        for (DownloadListener listener : (ArrayList<DownloadListener>) copy) {

            try {
                if (listener instanceof UpgradeListenerCallback) {
                    UpgradeListenerCallback upgradeListener = (UpgradeListenerCallback) listener;
                    upgradeListener.onDownloadProgress(state, pkg, downloaded, total, progressValue, speedValue);
                } else {
                    listener.onDownloadProgress(state, pkg, downloaded, total, progressValue);
                }
            } catch (Exception e) {
                AmSdkLog.logError("DlInstallCallbackManager", "onDownloadProgress: e is " + e.getMessage());
            }
        }
    }
}

/*
 * Delivers the package list to the controller's user listener through onScanResults, then drops
 * that listener so a later run finds none. It always clears the manager's query and download state
 * afterwards, even when no listener was set.
 */
package com.dorbebex.hndependencyupgrade;

import android.util.Log;

import callback.ScanCallback;

import java.util.ArrayList;
import java.util.List;

public final class RequestFailedRunnable implements Runnable {
    public final HnDownloadController controller;
    public final List packages;

    public RequestFailedRunnable(HnDownloadController controller, ArrayList packages) {
        this.controller = controller;
        this.packages = packages;
    }

    @Override
    public final void run() {
        ScanCallback callback = controller.userStateListener;
        if (callback != null) {
            callback.onScanResults(packages); // 触发回调
            controller.userStateListener = null;
        } else {
            Log.i("HnDownloadController", "notifyRequestFailed myUserStateListener is null");
        }
        controller.manager.clearQueryAndDownloadState();
    }
}

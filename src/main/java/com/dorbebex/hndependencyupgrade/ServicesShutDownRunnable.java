/*
 * Hands the package list to the controller's user listener via onScanResults and nulls the
 * listener so it fires only once. It always ends by clearing the manager's query and download
 * state, whether or not a listener was present.
 */
package com.dorbebex.hndependencyupgrade;

import android.util.Log;

import callback.ScanCallback;

import java.util.ArrayList;
import java.util.List;

public final class ServicesShutDownRunnable implements Runnable {
    public final HnDownloadController controller;
    public final List packages;

    public ServicesShutDownRunnable(HnDownloadController controller, ArrayList packages) {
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
            Log.i("HnDownloadController", "notifySystemAppShutDown myUserStateListener is null");
        }
        controller.manager.clearQueryAndDownloadState();
    }
}

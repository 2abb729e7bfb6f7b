/*
 * Hands the collected results to the controller's userStateListener and then drops the listener,
 * so later notifications only log. clearQueryAndDownloadState runs on the manager either way.
 */
package com.dorbebex.hndependencyupgrade;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class NotifyProgressTask implements Runnable {
    public final HnDownloadController controller;

    public final List results;

    public NotifyProgressTask(HnDownloadController controller, ArrayList results) {
        this.controller = controller;
        this.results = results;
    }

    @Override
    public void run() {
        if (this.controller.userStateListener != null) {
            this.controller.userStateListener.onScanResults(this.results);
            this.controller.userStateListener = null;
        } else {
            Log.i("HnDownloadController", "notifyDependencyApkProgress myUserStateListener is null");
        }
        this.controller.manager.clearQueryAndDownloadState();
    }
}

/*
 * Delivers the results to the controller's userStateListener, then sets it to null so a later run
 * only logs. The manager's query and download state is cleared whether or not a listener was
 * present.
 */
package com.dorbebex.hndependencyupgrade;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class CancelUpgradeTask implements Runnable {
    public final HnDownloadController controller;

    public final List results;

    public CancelUpgradeTask(HnDownloadController controller, ArrayList results) {
        this.controller = controller;
        this.results = results;
    }

    @Override
    public void run() {
        Log.i("HnDownloadController", "cancelUpgrade onUpgradeResult:" + results.size());
        if (this.controller.userStateListener != null) {
            this.controller.userStateListener.onScanResults(this.results);
            this.controller.userStateListener = null;
        } else {
            Log.i("HnDownloadController", "cancelUpgrade myUserStateListener is null");
        }
        this.controller.manager.clearQueryAndDownloadState();
    }
}

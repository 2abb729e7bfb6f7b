/*
 * Reports a failed download batch to the download controller's user-state listener once, then
 * clears the listener. The manager's query and download state is cleared afterwards, whether or
 * not a listener was set.
 */
package com.dorbebex.hndependencyupgrade;

import android.util.Log;

import callback.ScanCallback;

import java.util.ArrayList;
import java.util.List;

public final class DownloadFailedRunnable implements Runnable {

    public final HnDownloadController downloadController;

    public final List resultInfoList;

    public DownloadFailedRunnable(HnDownloadController downloadController, ArrayList resultInfoList) {
        this.downloadController = downloadController;
        this.resultInfoList = resultInfoList;
    }

    @Override
    public final void run() {
        Log.i("HnDownloadController", "handleDownloadFailed resultInfoList size:" + resultInfoList.size());
        ScanCallback scanCallback2 = downloadController.userStateListener;
        if (scanCallback2 == null) {
            Log.i("HnDownloadController", "handleDownloadFailed myUserStateListener is null");
        } else {
            scanCallback2.onScanResults(resultInfoList);
            // Because the listener is dropped after this delivery, later reports reach no one
            // until a new listener is assigned.
            downloadController.userStateListener = null;
        }
        downloadController.manager.clearQueryAndDownloadState();
    }
}

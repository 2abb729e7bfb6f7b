/*
 * Passes the list of apks whose install is starting to the download controller's user-state
 * listener, if one is set. Unlike the failure path, it keeps the listener and leaves all state as
 * it is.
 */
package com.dorbebex.hndependencyupgrade;

import android.util.Log;

import callback.ScanCallback;

import java.util.ArrayList;
import java.util.List;

public final class InstallStartRunnable implements Runnable {

    public final HnDownloadController downloadController;

    public final List resultInfoList;

    public InstallStartRunnable(HnDownloadController downloadController, ArrayList resultInfoList) {
        this.downloadController = downloadController;
        this.resultInfoList = resultInfoList;
    }

    @Override
    public final void run() {
        Log.i("HnDownloadController", "handleInstallStart resultInfoList size:" + resultInfoList.size());
        ScanCallback scanCallback2 = downloadController.userStateListener;
        if (scanCallback2 == null) {
            Log.i("HnDownloadController", "handleInstallStart myUserStateListener is null");
        } else {
            // The listener stays assigned, so later progress or failure events still reach it.
            scanCallback2.onScanResults(resultInfoList);
        }
    }
}

/*
 * Listens for connectivity broadcasts and asks the given DependencyNewUiController to pause its
 * download. It does so only when the network is available, NetUtils.getNetworkTypeForRoaming
 * returns true (logged as a data network), and the controller's dialog is showing. Every other
 * case only logs or does nothing.
 */
package com.dorbebex.hndependencyupgrade.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.dorbebex.hndependencyupgrade.DependencyNewUiController;

import app.util.NetUtils;

public class NetWorkReceiver extends BroadcastReceiver {
    private static final String TAG = "NetWorkReceiver";

    /**
     * This is set by the constructor and read on each connectivity broadcast, so it must be
     * non-null by the time one arrives.
     */
    public DependencyNewUiController controller;

    public NetWorkReceiver(DependencyNewUiController controller) {
        this.controller = controller;
    }

    @Override
    public final void onReceive(Context contextformal, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "NetWorkReceiver network changed");
        // Putting the constant first keeps a null action from throwing, and any action other than
        // CONNECTIVITY_ACTION is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (NetUtils.isNetworkAvailable(contextformal)) {
                if (NetUtils.getNetworkTypeForRoaming(contextformal)) {
                    Log.i(TAG, "NetWorkReceiver network is data network");
                    // If the dialog is not showing, a switch to a data network leaves the
                    // controller untouched.
                    if (controller.isDialogShowing) {
                        controller.onDownloadPaused();
                    }
                }
            } else {
                Log.i(TAG, "NetWorkReceiver network not available");
            }
        }
    }

}

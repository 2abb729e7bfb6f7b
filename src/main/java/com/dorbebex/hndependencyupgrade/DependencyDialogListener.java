/*
 * Forwards a dialog click to the upgrade request's listener as a cancel when the button index is
 * 0; every other index is only logged.
 */
package com.dorbebex.hndependencyupgrade;

import android.util.Log;

import app.plugin.upgrade.UpgradeRequest;
import app.update.callbacks.UpdateCallback;

public final class DependencyDialogListener implements UpdateCallback
{
    public final UpgradeRequest controller;

    public DependencyDialogListener(UpgradeRequest upgradeRequest)
    {
        controller = upgradeRequest;
    }

    @Override
    public final void onDialogAction(int dialogType, int which)
    {
        Log.i("HnDependencyNewUiController", "onDialogClick:  " + dialogType + " , " + which);
        // dialogType plays no part in this decision.
        if (which != 0)
        {
            return;
        }

        controller.listener.onCancel();
    }
}

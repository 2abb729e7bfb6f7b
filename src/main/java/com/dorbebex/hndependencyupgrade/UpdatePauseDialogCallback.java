/*
 * Maps the two buttons of the update-paused dialog onto the UI controller: continuing calls
 * continueUpdate and pausing calls cancelUpdate.
 */
package com.dorbebex.hndependencyupgrade;

import android.util.Log;

import app.update.callbacks.DialogCallback;

public final class UpdatePauseDialogCallback implements DialogCallback
{
    public final DependencyNewUiController controller;

    public UpdatePauseDialogCallback(DependencyNewUiController uiController)
    {
        controller = uiController;
    }

    @Override
    public final void onGoOn()
    {
        Log.i("HnDependencyNewUiController", "updatePauseWithDialog onGoOn");
        controller.continueUpdate();
    }

    @Override
    public final void onPause()
    {
        Log.i("HnDependencyNewUiController", "updatePauseWithDialog onPause");
        controller.cancelUpdate();
    }
}

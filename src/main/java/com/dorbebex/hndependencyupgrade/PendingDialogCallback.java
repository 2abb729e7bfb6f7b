/*
 * Handles the buttons of the pending-update prompt. Continuing dismisses the prompt. For a forced
 * upgrade it then checks the network: on mobile data it shows a data-network dialog wired to
 * DataNetDownloadCallback. With no network it shows a no-network dialog sized to the remaining
 * download, and otherwise it only dismisses the prompt. A normal upgrade simply continues. Pausing
 * dismisses the prompt, cancels the download notification and cancels the update.
 */
package com.dorbebex.hndependencyupgrade;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.update.dialog.CancelOrDataDialogTask;
import app.update.dialog.DependencyDialogManager;
import app.update.dialog.NotificationHelper;
import app.util.NetUtils;
import app.util.ThreadPool;
import app.update.callbacks.DialogCallback;

public final class PendingDialogCallback implements DialogCallback
{
    public final DependencyNewUiController controller;

    public PendingDialogCallback(DependencyNewUiController uiController)
    {
        controller = uiController;
    }

    @Override
    public final void onGoOn()
    {
        Log.i("HnDependencyNewUiController", "showPendingDialog onGoOn");
        controller.dialogManager.dismissPromptDialog();
        DependencyNewUiController controller2 = controller;
        Log.i("HnDependencyNewUiController", "handleContinueUpdate");
        if (controller2.downloadParam.forceUpgrade)
        {
            // The mobile-data check runs before the availability check, so it takes precedence.
            if (NetUtils.getNetworkTypeForRoaming(controller2.dialogActivity))
            {
                Log.i("HnDependencyNewUiController", "handleContinueUpdate,network is  data traffic");
                DependencyDialogManager dialogManager = controller2.dialogManager;
                Activity activity = controller2.dialogActivity;
                DataNetDownloadCallback dataNetDownloadCallback = new DataNetDownloadCallback(controller2);
                // Without an activity the dialog cannot be shown and only a debug line is logged;
                // the data-net message below is logged either way.
                if (activity == null)
                {
                    Log.d("DialogManager", "showDataNetWorkDialog：context is null.");
                }
                else
                {
                    ThreadPool.instance.post(new CancelOrDataDialogTask(dialogManager, activity, dataNetDownloadCallback, 1));
                }

                Log.i("HnDependencyNewUiController", "handleDataNetDownloadContinue,show data net dialog");
            }
            else if (!NetUtils.isNetworkAvailable(controller2.dialogActivity))
            {
                Log.i("HnDependencyNewUiController", "handleContinueUpdate,network is not available");
                long totalSize = controller2.totalSize;
                // progress is treated as a percentage of totalSize, and multiplying before
                // dividing keeps precision; for example, totalSize 200000 and progress 30 give
                // 200000 - 60000 = 140000 remaining.
                long remainingSize = totalSize - ((controller2.progress * totalSize) / 100L);
                DependencyDialogManager dialogManager2 = controller2.dialogManager;
                Context context = controller2.dialogActivity;
                // The dialog activity serves as both the activity and the context, and its own
                // package name is passed.
                dialogManager2.showNoNetworkDialog(remainingSize, controller2.dialogActivity, context, context.getPackageName(), false);
            }
            else
            {
                Log.i("HnDependencyNewUiController", "handleContinueUpdate,all is OK");
                controller2.dialogManager.dismissPromptDialog();
            }
        }
        else
        {
            controller2.continueUpdate();
        }
    }

    @Override
    public final void onPause()
    {
        Log.i("HnDependencyNewUiController", "showPendingDialog onPause");
        controller.dialogManager.dismissPromptDialog();
        NotificationHelper.cancelDownloadNotification(controller.pendingActivity);
        controller.cancelUpdate();
    }
}

/*
 * Finishes a download-and-install run for the UI controller. A forced upgrade cancels the progress
 * notification and shows a result notification. A normal upgrade shows a toast and closes the
 * progress dialog. Afterwards the result list goes to the user's listener, if one is registered,
 * and the controller's data is cleared.
 */
package com.dorbebex.hndependencyupgrade;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.update.dialog.DependencyDialogManager;
import app.update.dialog.NotificationHelper;
import app.update.dialog.NotifyResultRunnable;
import app.util.ToastUtils;
import com.hihonor.devicemanager.R;

import java.util.ArrayList;

public final class DownloadInstallCallback implements HnDownloadController.StateListener
{
    public final DependencyNewUiController controller;

    public DownloadInstallCallback(DependencyNewUiController uiController)
    {
        controller = uiController;
    }

    public final void notifyResults(ArrayList list)
    {
        Log.i("HnDependencyNewUiController", "endDownloadInstall ");
        DependencyNewUiController controller2 = controller;
        // Both branches take success from isAllApkInstalled.
        if (controller2.downloadParam.forceUpgrade)
        {
            boolean allApkInstalled = controller2.isAllApkInstalled();
            Context context = controller2.context;
            NotificationManager notificationManager = NotificationHelper.getNotificationManager(context);
            if (notificationManager != null)
            {
                Log.i("NotifyManager", "updateResult,cancel progress notification");
                // The notification with id 7001 is cancelled before the result runnable is posted,
                // 200 ms later, on the main looper.
                notificationManager.cancel(7001);
            }

            new Handler(Looper.getMainLooper()).postDelayed(new NotifyResultRunnable(context, allApkInstalled), 200L);
        }
        else
        {
            boolean allApkInstalled2 = controller2.isAllApkInstalled();
            String appName = DependencyDialogManager.getAppName(controller.context);
            int messageId = R.string.character_notify_update_failed;

            // Starts with the failure text and switches to the success text only when
            // isAllApkInstalled returned true.
            if (allApkInstalled2)
            {
                messageId = R.string.character_notify_update_success;
            }

            String message = controller.context.getString(messageId, new Object[] { appName });
            ToastUtils.showToast(controller.context, message);
            controller.dialogManager.dismissProgressDialog();
        }

        // Without a listener there is no one to notify, so data is cleared at once and
        // resetController is skipped.
        if (controller2.userStateListener == null)
        {
            controller2.clearData();
            return;
        }

        // The listener is called from the controller's handler, not from this method.
        controller2.handler.post(new NotifyResultTask(this, list));
        controller.resetController();
        controller.clearData();
    }
}

/*
 * Handles actions sent from the update notification and then stops itself on every path. Each
 * start reads the intent action and a mainPackageName extra, then runs the step for that action.
 * Dismissing removes the download notification. Update-now collapses the status bar panels and
 * checks network availability. The network-error cancel removes the notification, cancels the
 * download through the DependencyController's UI controller and clears that controller's data. A
 * missing action or package name, a null application context, or an unknown action ends the
 * service without doing any work.
 */
package com.dorbebex.hndependencyupgrade.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.hihonor.android.app.StatusBarManagerEx;
import com.dorbebex.hndependencyupgrade.DependencyController;
import com.dorbebex.hndependencyupgrade.DependencyNewUiController;

import app.update.dialog.NotificationHelper;
import app.update.UpdateTask;
import app.util.NetUtils;

public class NotifyService extends Service {
    private static final String TAG = "NotifyService";

    @Override
    @Nullable
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand flags is " + flags + ",startId is" + startId);
        String operateAction;
        // A null intent and an intent without an action both end the service at once, before any
        // extra is read.
        if (intent != null && intent.getAction() != null) {
            operateAction = intent.getAction();
        } else {
            Log.e(TAG, "onStartCommand： intent is null, auto check abort.");
            stopSelf();
            return START_NOT_STICKY;
        }
        String mainPackageName = intent.getStringExtra("mainPackageName");
        Context context = getApplicationContext();
        Log.i(TAG, "operateAction is " + operateAction);
        // TextUtils.isEmpty treats an empty string like null, so an empty action or an empty
        // mainPackageName also ends the service without work. The package name is only checked
        // here and is not passed on.
        if (!TextUtils.isEmpty(operateAction) && context != null && !TextUtils.isEmpty(mainPackageName)) {
            UpdateTask.getInstance();
            switch (operateAction) {
                case "character_not_update_for_now_action":
                    NotificationHelper.cancelDownloadNotification(context);
                    break;
                case "character_update_immediately_action_action":
                    UpdateTask.getInstance();
                    StatusBarManagerEx.collapsePanels(context);
                    NetUtils.isNetworkAvailable(context);
                    break;
                case "character_net_error_cancel_update_action": {
                    UpdateTask.getInstance();
                    NotificationHelper.cancelDownloadNotification(context);
                    // Requires the controller's uiController and its downloadController to be set; it is dereferenced
                    // without a check.
                    DependencyNewUiController controller = DependencyController.getInstance(context).uiController;
                    Log.i("HnDependencyNewUiController", "cancelDownloadFromNotification");
                    // The notification is removed first, then the download is cancelled before
                    // clearData() clears the controller state.
                    controller.downloadController.cancelDownload();
                    controller.clearData();
                    break;
                }
                default:
                    break;
            }
            // Handled and unknown actions both reach this stopSelf, so each start command ends the
            // service.
            stopSelf();
            return START_NOT_STICKY;
        } else {
            stopSelf();
            return START_NOT_STICKY;
        }
    }
}

/*
 * Storage-dialog button handler: closes the prompt, posts the pending-download notification only
 * when notify is set, opens the system internal-storage settings screen, and resets the
 * controller.
 */
package app.update.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import app.update.UpdateTask;
import app.util.ActivityUtils;

public final class StorageSettingsListener implements DialogInterface.OnClickListener {
    public final DependencyDialogManager dialogManager;
    public final boolean notify;
    public final Context context;
    public final String packageName;
    public final long size;
    public final Activity activity;


    public StorageSettingsListener(long size, Activity activity, Context context,
                                   DependencyDialogManager dialogManager, String packageName, boolean notify) {
        this.dialogManager = dialogManager;
        this.notify = notify;
        this.context = context;
        this.packageName = packageName;
        this.size = size;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogManager.dismissPromptDialog();
        UpdateTask.getInstance();
        if (notify) {
            NotificationHelper.showPendingDownloadNotification(context, packageName, size, activity);
        }
        Intent localIntent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Limits the intent to the system Settings package; NEW_TASK allows a non-activity context
        // to start it.
        localIntent.setPackage("com.android.settings");
        ActivityUtils.startActivitySafely(context, localIntent);
        // The reset runs on every click, whether or not notify is set.
        dialogManager.uiController.resetController();
    }
}

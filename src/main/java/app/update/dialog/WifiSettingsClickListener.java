/*
 * Settings-button handler for the no-network dialog. It first posts a notification: a
 * pending-download one when flag is true, otherwise a network error one through uiController. It
 * then opens the wireless settings screen only if the system settings Wi-Fi dialog activity can be
 * resolved. It always finishes by dismissing both the prompt and progress dialogs and resetting
 * the controller.
 */
package app.update.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import app.util.ActivityUtils;

import java.util.List;

public final class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    public final DependencyDialogManager manager;
    public final boolean flag;
    public final Context context;
    public final String packageName;
    /**
     * Holds the total size in bytes given as totalSize, used for the pending-download
     * notification.
     */
    public final long localVersion;
    public final Activity activity;

    public WifiSettingsClickListener(DependencyDialogManager manager, boolean showRetryButton, Context context, String title, long totalSize, Activity dialogActivity) {
        this.manager = manager;
        this.flag = showRetryButton;
        this.context = context;
        this.packageName = title;
        this.localVersion = totalSize;
        this.activity = dialogActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean isWifiDialogActivityExist;
        DependencyDialogManager manager = this.manager;
        boolean showRetryButton = this.flag;
        Context context = this.context;
        String title = this.packageName;
        long totalSize = this.localVersion;
        Activity dialogActivity = this.activity;
        if (showRetryButton) {
            manager.getClass();
            NotificationHelper.showPendingDownloadNotification(context, title, totalSize, dialogActivity);
        } else {
            manager.uiController.showNetErrorNotification();
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.wifi.dialog.WifiSettingsDialogActivity");
        // Resolves the explicit settings component; a null or empty result means the Wi-Fi dialog
        // activity is absent and nothing is launched.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        if (activities == null || activities.size() == 0) {
            Log.i("CharacterUtils", "isWifiDialogActivityExist return false");
            isWifiDialogActivityExist = false;
        } else {
            Log.i("CharacterUtils", "isWifiDialogActivityExist return true");
            isWifiDialogActivityExist = true;
        }
        if (isWifiDialogActivityExist) {
            Intent settingsIntent = new Intent();
            // The launch uses the generic wireless settings action rather than the component
            // checked above; the check only gates whether it is started.
            settingsIntent.setAction("android.settings.WIRELESS_SETTINGS");
            settingsIntent.putExtra("use_magic_ui", true);
            ActivityUtils.startActivitySafely(context, settingsIntent);
        }
        // These run whether or not settings were opened, so the dialogs close and the controller
        // resets on every click.
        manager.dismissPromptDialog();
        manager.dismissProgressDialog();
        manager.uiController.resetController();
        Log.i("DialogManager", "showNoNetWorkDialog ,startWifiSettingsDialog end");
    }
}

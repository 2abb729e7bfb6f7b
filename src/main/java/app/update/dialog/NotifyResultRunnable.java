/*
 * Runnable that posts a notification saying whether the update succeeded or failed, including the
 * app name. It uses the NotificationHelper steps shared with the pending-download notice and the
 * same id, so it replaces that notice. It adds no action buttons.
 */
package app.update.dialog;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.hihonor.devicemanager.R;

public final class NotifyResultRunnable implements Runnable {
    public final Context context;
    public final boolean success;

    public NotifyResultRunnable(Context context, boolean success) {
        this.context = context;
        this.success = success;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("android.extraAppName", context.getString(R.string.character_notify_title));

        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon_update);
        String appName = NotificationHelper.getAppName(context);
        CharSequence msg;
        // success only selects the message resource; both messages take the app name as their
        // argument.
        if (success) {
            msg = context.getString(R.string.character_notify_update_success, appName);
        } else {
            msg = context.getString(R.string.character_notify_update_failed, appName);
        }
        builder.setContentText(msg);
        builder.setOnlyAlertOnce(true);
        builder.addExtras(bundle);
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle().bigText(msg);
        builder.setStyle(bigTextStyle);
        // The result notice is also made ongoing, so it stays until the timeout or
        // cancelDownloadNotification removes it.
        NotificationHelper.makeNotificationOngoing(builder);
        // one year in milliseconds
        builder.setTimeoutAfter(31536000000L);
        NotificationHelper.ensureNotificationChannel(context, builder);
        NotificationHelper.postNotification(context, builder.getNotification());
        Log.i("NotifyManager", "updateResult end");
    }
}

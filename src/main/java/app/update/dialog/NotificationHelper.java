/*
 * Builds and posts upgrade notifications, always under id 7001 on channel "Character_Low", so each
 * new post replaces the previous one and cancelDownloadNotification removes whichever one is
 * shown. showPendingDownloadNotification puts together the text, two action buttons (one starting
 * NotifyService, one reopening the caller's activity) and the ongoing flag, makes sure the channel
 * exists, and then posts. The NotificationManager is looked up once and cached in a static field
 * that every method shares. Cancelling also stops ForegroundService when its instance is still
 * reachable.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.hihonor.devicemanager.R;
import com.dorbebex.hndependencyupgrade.services.ForegroundService;
import com.dorbebex.hndependencyupgrade.services.NotifyService;

import java.util.Optional;

public final class NotificationHelper {
    /**
     * Filled lazily by getNotificationManager and kept for the life of the process.
     */
    public static NotificationManager manager;

    /**
     * size is in bytes and is turned into readable text by Formatter.formatFileSize before it goes
     * into the message.
     */
    public static void showPendingDownloadNotification(Context context, String packageName, long size,
     Activity activity) {
        String appName = getAppName(context);
        Bundle bundle = new Bundle();
        bundle.putString("android.extraAppName", context.getString(R.string.character_notify_title));
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon_update);
        String content = context.getString(R.string.character_notify_pending_download,
         appName, Formatter.formatFileSize(context, size));
        builder.setContentText(content);
        builder.setOnlyAlertOnce(true);
        builder.addExtras(bundle);
        Intent intent = new Intent(context, NotifyService.class);
        intent.setAction("character_not_update_for_now_action");
        intent.putExtra("mainPackageName", packageName);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot for this service
        // intent, so a later post replaces its extras with the newest mainPackageName.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
         PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(R.drawable.icon_update,
         context.getText(R.string.character_notify_not_update_now_immediately), pendingIntent);
        // Second button: reopens the caller's activity with the update-immediately action.
        PendingIntent activityPendingIntent = createActivityPendingIntent(context,
         "character_update_immediately_action_action", packageName, activity);
        builder.addAction(R.drawable.icon_update,
         context.getText(R.string.character_dialog_update_immediately), activityPendingIntent);
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle().bigText(content);
        builder.setStyle(bigTextStyle);
        // Must run before the notification is built, because it writes into the builder's extras.
        makeNotificationOngoing(builder);
        // one year in milliseconds
        builder.setTimeoutAfter(31536000000L);
        // The channel id has to be on the builder before it is built; with a null context no
        // channel is set.
        ensureNotificationChannel(context, builder);
        Bundle updateBundle = builder.getExtras();
        updateBundle.putString("android.extraAppName", context.getString(R.string.character_notify_title));
        // getNotification builds the Notification the same way as build.
        postNotification(context, builder.getNotification());
        Log.i("NotifyManager", "pendingDownload end");
    }

    /**
     * Sets the hw_disable_ntf_delete_menu extra and marks the notification ongoing so the user
     * cannot swipe it away; if the builder has no extras bundle, it changes nothing.
     */
    public static void makeNotificationOngoing(Notification.Builder builder) {
        if (builder.getExtras() != null) {
            builder.getExtras().putBoolean("hw_disable_ntf_delete_menu", true);
            builder.setOngoing(true);
        }
    }

    /**
     * Posts first and then only checks POST_NOTIFICATIONS; a missing grant is logged, not
     * requested, and the post is still attempted.
     */
    public static void postNotification(Context context, Notification notification) {
        NotificationManager manager = getNotificationManager(context);
        if (manager != null) {
            manager.notify(7001, notification);
        }
        boolean hasNotificationPermission = ContextCompat.checkSelfPermission(context, "android.permission" +
                ".POST_NOTIFICATIONS") == 0;
        if (!hasNotificationPermission) {
            Log.i("NotifyManager", "checkAndRequestNotificationPermission but no permission");
        }
    }

    /**
     * Creating a channel that already exists does not duplicate it, so calling this before every
     * post is harmless.
     */
    public static void ensureNotificationChannel(Context context, Notification.Builder builder) {
        if (context != null) {
            NotificationChannel channel = new NotificationChannel("Character_Low", context.getText(R.string.character_notify_title), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager mgr = getNotificationManager(context);
            if (mgr != null) {
                mgr.createNotificationChannel(channel);
            }
            builder.setChannelId("Character_Low");
        }
    }

    /**
     * Targets the given activity's class; CLEAR_TOP with SINGLE_TOP brings an existing instance
     * forward instead of stacking a new one, and NEW_TASK lets a non-activity context start it.
     */
    public static PendingIntent createActivityPendingIntent(Context context, String action, String packageName, Activity activity) {
        Intent intent = new Intent(context, activity.getClass());
        intent.setAction(action);
        intent.putExtra("mainPackageName", packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent
         .FLAG_IMMUTABLE);
    }

    /**
     * Removes the shared notification, then stops ForegroundService only if its static instance is
     * set and get returns a live service.
     */
    public static void cancelDownloadNotification(Context context) {
        NotificationManager manager = getNotificationManager(context);
        if (manager != null) {
            manager.cancel(7001);
        }
        Optional<ForegroundService> foregroundService = ForegroundService.instance != null ? Optional.ofNullable(ForegroundService.instance.get()) : Optional.empty();
        foregroundService.ifPresent(Service::stopSelf);
    }

    /**
     * Label resource when present, otherwise the non-localized label, and "" if the package lookup
     * fails.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            if (appInfo.labelRes == 0) {
                return appInfo.nonLocalizedLabel.toString();
            } else {
                return context.getString(appInfo.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("NotifyManager", "getAppName NameNotFoundException");
            return "";
        }
    }

    /**
     * Reads through the application context; returns null if nothing is cached yet and the context
     * is null.
     */
    public static NotificationManager getNotificationManager(Context context) {
        if (manager == null && context != null) {
            Object service = context.getApplicationContext().getSystemService("notification");
            if (service instanceof NotificationManager) {
                manager = (NotificationManager) service;
            }
        }
        return manager;
    }
}

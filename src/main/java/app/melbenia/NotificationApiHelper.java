/*
 * Static one-line wrappers that forward to notification and view setters added in Android API
 * level 31, so callers must check the SDK level before calling any of them; none of the methods
 * adds checks.
 */
package app.melbenia;

import android.app.Notification;
import android.view.View;

public final class NotificationApiHelper {
    public static void setAuthRequired(Notification.Action.Builder buildActionVar, boolean IsAuthenticationRequired) {
        buildActionVar.setAuthenticationRequired(IsAuthenticationRequired);
    }

    public static void setPictureDescription(Notification.BigPictureStyle bigPictureStyle, CharSequence description) {
        bigPictureStyle.setContentDescription(description);
    }

    public static void showPictureWhenCollapsed(Notification.BigPictureStyle bigPictureStyle, boolean ShowWhenCollapsed) {
        bigPictureStyle.showBigPictureWhenCollapsed(ShowWhenCollapsed);
    }

    /**
     * Same as setForegroundBehavior with the level fixed at 1.
     */
    public static void setForegroundBehaviorDefault(Notification.Builder buildernotification) {
        buildernotification.setForegroundServiceBehavior(1);
    }

    public static void setForegroundBehavior(Notification.Builder buildernotification, int level) {
        buildernotification.setForegroundServiceBehavior(level);
    }

    /**
     * Registers the MIME types together with a null listener instead of installing a handler of
     * its own.
     */
    public static void setReceiveContentMimeTypes(View  view, String[] content) {
        view.setOnReceiveContentListener(content,null);
    }
}

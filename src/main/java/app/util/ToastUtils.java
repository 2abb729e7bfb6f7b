/*
 * Shows a toast from any thread. On the main thread it shows at once; elsewhere it posts a
 * DelayedTask carrying the context and text to ThreadPool's main-looper Handler.
 */
package app.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import app.settings.DelayedTask;

/**
 * ToastUtils
 *
 */
public final class ToastUtils {
    /**
     * show toast
     *
     * @param context  context
     * @param toastStr toast string
     */
    public static void showToast(Context context, final String toastStr) {
        int identifier;
        if (context == null) {
            return;
        }
        // getIdentifier returns 0 when the named theme is absent. When it is present, the theme is
        // applied to the caller's context itself and stays applied after the toast.
        if ((identifier = context.getResources().getIdentifier("androidhnext:style/Theme.Magic", (String) null, (String) null)) != 0) {
            context.setTheme(identifier);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, toastStr, 0).show();
            return;
        }
        ThreadPool.instance.post(new DelayedTask(context, toastStr));
    }


}

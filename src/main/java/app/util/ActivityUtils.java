/*
 * Two helpers for UI work: showDialog shows an AlertDialog on the main thread or posts it there
 * through ThreadPool, and startActivitySafely starts an Intent but logs a missing target instead
 * of throwing.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import androidx.window.area.ActionRunnable;

public final class ActivityUtils {
    public static void showDialog(AlertDialog alertDialog) {
        if (alertDialog == null) {
            return;
        }
        Log.i("CharacterUtils", "show:alertDialog context:" + alertDialog.getContext().getClass().getName());
        // Comparing loopers detects the main thread. From any other thread the dialog is wrapped
        // in an ActionRunnable and posted to ThreadPool's main-looper Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            alertDialog.show();
        } else {
            ThreadPool.instance.post(new ActionRunnable(20, alertDialog));

        }
    }

    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        // For a non-Activity context a flag is added to the caller's Intent object itself before
        // starting.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        // Only ActivityNotFoundException is caught; any other failure from startActivity still
        // propagates.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("CharacterUtils", "failedToStartActivity, ActivityNotFoundException : " + e.getMessage());
        }
    }
}

/*
 * Keeps one process-wide SharedPreferences file, update_sdk_sp_cache, and one shared editor, both
 * created lazily on first use. saveUuid goes through getSharedPrefs so the file is opened before
 * the editor is made.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import updater.util.SystemAppUtils;

public final class SpUtils {
    public static SharedPreferences.Editor editor = null;
    public static SharedPreferences sharedPrefs = null;

    public static SharedPreferences getSharedPrefs(Context context) {
        try {
            if (sharedPrefs == null) {
                // Mode 0 is Context.MODE_PRIVATE.
                sharedPrefs = context.getApplicationContext().getSharedPreferences("update_sdk_sp_cache", 0);
            }
        } catch (Throwable th) {
            SystemAppUtils.logSystemAppsErrorMessage("SPUtils", "getSP error " + th);
        }
        return sharedPrefs;
    }

    public static void saveUuid(Context context, String str) {
        try {
            try {
                if (editor == null) {
                    editor = getSharedPrefs(context).edit();
                }
            } catch (Throwable th) {
                SystemAppUtils.logSystemAppsErrorMessage("SPUtils", "getEditor error " + th);
            }
            // apply writes asynchronously. If no preferences were obtained, the editor is still
            // null and the outer catch logs the failure.
            editor.putString("KYE_UUID", str).apply();
        } catch (Throwable th2) {
            SystemAppUtils.logSystemAppsErrorMessage("SPUtils", "putString error " + th2);
        }
    }
}

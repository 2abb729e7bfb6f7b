/*
 * Logs through android.util.Log under the tag AM_SDK at error, info and warn levels. A non-empty
 * prefix is passed with a space and the message to StringConcat.concat; a null or empty prefix
 * logs the message alone.
 */
package w;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

public final class AmSdkLog {
    public static SharedPreferences prefs;

    public static String formatMessage(String str, String str2) {
        if (!TextUtils.isEmpty(str)) {
            str2 = android.support.v4.media.StringConcat.concat(str, " ", str2);
        }
        return str2;
    }

    public static void logError(String str, String str2) {
        Log.e("AM_SDK", formatMessage(str, str2));
    }

    public static void logInfo(String str, String str2) {
        Log.i("AM_SDK", formatMessage(str, str2));
    }

    public static void logWarn(String str, String str2) {
        Log.w("AM_SDK", formatMessage(str, str2));
    }
}

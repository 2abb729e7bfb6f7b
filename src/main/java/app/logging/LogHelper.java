/*
 * Logging helpers that prefix each message with its level and a fixed label. Debug output is gated
 * on one system property and info output on others, while errors and warnings are always logged.
 * Both gates are read once, at class load, through ConfigLookup.
 */
package app.logging;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.hover.pointer.ConfigLookup;

public final class LogHelper {
    /**
     * Debug logging is on only when the property reads "1". If the property is unset, "0" is
     * passed as its default.
     */
    public static final boolean DEBUGGABLE =
            "1".equals(ConfigLookup.callStatic(null, "get", new Class[]{String.class, String.class}, new Object[]{"hn.uikit.debuggable", "0"}, "com.hihonor.android.os.SystemPropertiesEx"));
    /**
     * Info logging is on when ro.debuggable is "1", or when ro.logsystem.usertype is "3" or "5".
     */
    public static final boolean LOGGABLE =
            "1".equals(ConfigLookup.callStatic(null, "get", new Class[]{String.class, String.class}, new Object[]{"ro.debuggable", "0"}, "com.hihonor.android.os.SystemPropertiesEx"))
                    || "3".equals(ConfigLookup.callStatic(null, "get", new Class[]{String.class, String.class}, new Object[]{"ro.logsystem.usertype", "1"}, "com.hihonor.android.os.SystemPropertiesEx"))
                    || "5".equals(ConfigLookup.callStatic(null, "get", new Class[]{String.class, String.class}, new Object[]{"ro.logsystem.usertype", "1"}, "com.hihonor.android.os.SystemPropertiesEx"));

    // Returns the file name, without extension, of the code that called the caller of this method.
    @NonNull
    public static String getCallerFileBaseName() {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        String fileName = "";
        if (stackTrace == null || stackTrace.length <= 2) {
            return "";
        }

        // Frame 0 is this method and frame 1 is its caller, so frame 2 is the caller's caller. A
        // trace with fewer than three frames gives an empty string.
        StackTraceElement stackTraceElement = stackTrace[2];
        if (stackTraceElement != null) {
            // A frame may carry no file name. TextUtils.isEmpty treats null as empty, so that case
            // also returns an empty string.
            fileName = stackTraceElement.getFileName();
            if (TextUtils.isEmpty(fileName)) {
                return "";
            }
            // Only the last extension is stripped, so "Foo.kt" becomes "Foo". A name with no dot
            // is returned unchanged.
            int index = fileName.lastIndexOf(".");
            if (index != -1) {
                fileName = fileName.substring(0, index);
            }
        }

        return fileName;
    }

    public static void error(String tag, String message, Exception exception) {
        Log.e(tag, "Error HnLogger_10.0.0.165 : " + message, exception);
    }

    public static void debug(String tag, String message) {
        if (DEBUGGABLE) {
            Log.d(tag, "Debug HnLogger_10.0.0.165 : " + message, null);
        }
    }

    public static void info(String tag, String message) {
        if (LOGGABLE) {
            Log.i(tag, "Info HnLogger_10.0.0.165 : " + message, null);
        }
    }

    public static void warning(String tag, String message) {
        Log.w(tag, "Warning HnLogger_10.0.0.165 : " + message, null);
    }
}

package app.log;

import android.util.Log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Every message goes out under logTag as "tag:message". Warn and error always log; debug and info
 * depend on flags fixed once at class load.
 */
public final class HwLog {
    /**
     * One builder per thread, reused by infoJoined so concurrent callers never share it.
     */
    public static final ThreadLocal<StringBuilder> threadLocalBuilder = new ThreadLocal<StringBuilder>() {
        @Override
        public StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    /**
     * Default tag. LogTagInitializer may replace it, but the enabled flags keep the level checked
     * for the tag held at load.
     */
    public static String logTag = "HSM";
    // Masks the words google/android and e-mail addresses in masked info messages.
    public static final Regex sensitivePattern = new Regex("(google|android)|(\\b[A-Z0-9._%-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}\\b)", RegexOption.IGNORE_CASE);
    public static final boolean debugEnabled;
    public static final boolean infoEnabled;

    static {
        boolean debugLoggable = Log.isLoggable(logTag, 3);
        Log.i("HwLog", "is debug log: " + debugLoggable);
        // Debug logs when the global hidden flag is on, or when the module flag is on and logTag
        // is loggable at level 3 (DEBUG).
        debugEnabled = HiddenLogFlags.logEnabled || (HiddenLogFlags.moduleLogEnabled && debugLoggable);
        Log.i("HwLog", "debug should log: " + debugEnabled);
        boolean infoLoggable = Log.isLoggable(logTag, 4);
        Log.i("HwLog", "is info log: " + infoLoggable);
        infoEnabled = HiddenLogFlags.infoLogEnabled || (HiddenLogFlags.moduleLogEnabled && infoLoggable);
        Log.i("HwLog", "info should log: " + infoEnabled);
    }

    public static final void debug(String tag, String messages) {
        Intrinsics.checkNotNullParameter(messages, "messages");
        if (debugEnabled) {
            Log.d(logTag, tag + ':' + messages);
        }
    }

    public static final void error(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "tag");
        Intrinsics.checkNotNullParameter(str2, "msg");
        Log.e(logTag, str + ':' + str2);
    }

    public static final void info(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "tag");
        Intrinsics.checkNotNullParameter(str2, "msg");
        if (infoEnabled) {
            Log.i(logTag, str + ':' + str2);
        }
    }

    public static final void warn(String str, String str2) {
        Intrinsics.checkNotNullParameter(str2, "msg");
        Log.w(logTag, str + ':' + str2);
    }

    public static final void infoMaskedLazy(String str, Function0<String> function0) {
        Intrinsics.checkNotNullParameter(str, "tag");
        if (infoEnabled) {
            String currentTag = logTag;
            StringBuilder builder = android.support.v4.media.a_2.i(str, ':');
            // The provider runs only when info logging is on, so the message is never built
            // otherwise.
            String message = function0.invoke();
            String replaceAll = sensitivePattern.replace(message, "*******");
            Log.i(currentTag, builder.append(replaceAll).toString());
        }
    }

    public static final void infoJoined(final String str, final Object... objArr) {
        Intrinsics.checkNotNullParameter(str, "tag");
        Intrinsics.checkNotNullParameter(objArr, "messages");
        if (infoEnabled) {
            String currentTag = logTag;
            StringBuilder builder = android.support.v4.media.a_2.i(str, ':');
            Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
            String text;
            // A call with no arguments logs "NULL".
            if (copyOf.length == 0) {
                text = "NULL";
            } else {
                StringBuilder joined = threadLocalBuilder.get();
                String combined;
                if (joined != null) {
                    // Clears what the previous call on this thread left behind.
                    joined.setLength(0);
                    for (Object message : copyOf) {
                        joined.append(message);
                    }
                    combined = joined.toString();
                } else {
                    combined = new Object[][]{copyOf}.toString();
                }
                // Keeps the whole message on one line.
                text = Pattern.compile("[\t\r\n]").matcher(combined).replaceAll("-");
            }
            Log.i(currentTag, builder.append(text).toString());
        }
    }

    public static final void infoMasked(final String str, final String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (infoEnabled) {
            String currentTag = logTag;
            StringBuilder builder = android.support.v4.media.a_2.i(str, ':');
            String replaceAll = sensitivePattern.replace(msg, "*******");
            Log.i(currentTag, builder.append(replaceAll).toString());
        }
    }
}

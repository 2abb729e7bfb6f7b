/*
 * Routes app logging through one shared tag, prefixing each message with a caller-supplied name
 * and a colon. Debug and info output is gated by flags computed in the static block from
 * HiddenLogFlags and Log.isLoggable, and the short aliases forward to the log methods. The info
 * variants differ in how they build the text. logInfoLazy and logInfoSecure mask it with
 * sensitivePattern, the lazy one calling its supplier only when info is on. logInfoWithArgs joins
 * several values on a per-thread builder and flattens line breaks without masking.
 */
package app.log;

import android.util.Log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Every message goes out under tag as "tag:message". Warn and error always log; debug and info
 * depend on flags fixed once at class load.
 */
public final class HwLog {
    /**
     * One builder per thread, reused by logInfoWithArgs so concurrent callers never share it.
     */
    public static final ThreadLocal<StringBuilder> threadLocalBuilder = new ThreadLocal<StringBuilder>() {
        @Override
        public StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    /**
     * LogTagInitializer changes this at runtime; the gating flags below were computed with this
     * initial value and do not follow later changes.
     */
    public static String tag = "HSM";
    // Masks the words google/android and e-mail addresses in masked info messages.
    public static final Regex sensitivePattern = new Regex("(google|android)|(\\b[A-Z0-9._%-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}\\b)", RegexOption.IGNORE_CASE);
    public static final boolean debugEnabled;
    public static final boolean infoEnabled;

    static {
        // The static block reads tag, which works because tag is declared above it and static
        // initializers run in text order.
        boolean debugLoggable = Log.isLoggable(tag, 3);
        Log.i("HwLog", "is debug log: " + debugLoggable);
        // Debug logs when the global hidden flag is on, or when the module flag is on and tag
        // is loggable at level 3 (DEBUG).
        debugEnabled = HiddenLogFlags.logEnabled || (HiddenLogFlags.moduleLogEnabled && debugLoggable);
        Log.i("HwLog", "debug should log: " + debugEnabled);
        boolean infoLoggable = Log.isLoggable(tag, 4);
        Log.i("HwLog", "is info log: " + infoLoggable);
        // Info uses the same rule at level 4 (INFO): the info switch alone, or the module switch
        // plus a loggable tag.
        infoEnabled = HiddenLogFlags.infoLogEnabled || (HiddenLogFlags.moduleLogEnabled && infoLoggable);
        Log.i("HwLog", "info should log: " + infoEnabled);
    }

    /**
     * Assigned after the static block has run, so it holds the same value as infoEnabled.
     */
    public static final boolean isInfoEnabled = infoEnabled;

    public static void i(String tag, String msg) { logInfo(tag, msg); }
    public static void e(String tag, String msg) { logError(tag, msg); }
    public static void w(String tag, String msg) { logWarn(tag, msg); }
    public static void d(String tag, String msg) { logDebug(tag, msg); }
    public static void error(String tag, String msg) { logError(tag, msg); }
    public static void warn(String tag, String msg) { logWarn(tag, msg); }
    public static void logArgs(String tag, Object... messages) { logInfoWithArgs(tag, messages); }

    public static final void logDebug(String str, String messages) {
        Intrinsics.checkNotNullParameter(messages, "messages");
        if (debugEnabled) {
            Log.d(tag, str + ':' + messages);
        }
    }

    public static final void logError(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "tag");
        Intrinsics.checkNotNullParameter(str2, "msg");
        Log.e(tag, str + ':' + str2);
    }

    public static final void logInfo(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "tag");
        Intrinsics.checkNotNullParameter(str2, "msg");
        if (infoEnabled) {
            Log.i(tag, str + ':' + str2);
        }
    }

    public static final void logWarn(String str, String str2) {
        Intrinsics.checkNotNullParameter(str2, "msg");
        Log.w(tag, str + ':' + str2);
    }

    public static final void logInfoLazy(String str, Function0<String> function0) {
        Intrinsics.checkNotNullParameter(str, "tag");
        if (infoEnabled) {
            String currentTag = tag;
            // The supplier is invoked only inside this branch, so building an expensive message
            // costs nothing while info logging is off.
            StringBuilder builder = android.support.v4.media.StringConcat.builder(str, ':');
            String message = function0.invoke();
            String replaceAll = sensitivePattern.replace(message, "*******");
            Log.i(currentTag, builder.append(replaceAll).toString());
        }
    }

    public static final void logInfoWithArgs(final String str, final Object... objArr) {
        Intrinsics.checkNotNullParameter(str, "tag");
        Intrinsics.checkNotNullParameter(objArr, "messages");
        if (infoEnabled) {
            String currentTag = tag;
            StringBuilder builder = android.support.v4.media.StringConcat.builder(str, ':');
            Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
            String text;
            // An empty argument list logs the literal text NULL after the prefix.
            if (copyOf.length == 0) {
                text = "NULL";
            } else {
                StringBuilder joined = threadLocalBuilder.get();
                String combined;
                if (joined != null) {
                    // Clearing the reused builder drops text left over from this thread's previous
                    // call.
                    joined.setLength(0);
                    for (Object message : copyOf) {
                        // Values are joined with no separator and null elements append as "null";
                        // for example the arguments "id" and 7 give "id7".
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

    public static final void logInfoSecure(final String str, final String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (infoEnabled) {
            String currentTag = tag;
            StringBuilder builder = android.support.v4.media.StringConcat.builder(str, ':');
            String replaceAll = sensitivePattern.replace(msg, "*******");
            Log.i(currentTag, builder.append(replaceAll).toString());
        }
    }
}

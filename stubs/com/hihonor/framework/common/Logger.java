// Stand-in for the maker's network kit logger (com.hihonor.framework.common.Logger): writes to android.util.Log.
package com.hihonor.framework.common;

import android.util.Log;

public class Logger {
    public static void v(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, String.format(format.replace("{%s}", "%s"), args));
    }

    public static void w(String tag, Object msg, Throwable e) {
        Log.w(tag, String.valueOf(msg), e);
    }
}

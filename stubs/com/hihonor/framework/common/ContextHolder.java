// Stand-in for the maker's network kit context holder (com.hihonor.framework.common.ContextHolder).
package com.hihonor.framework.common;

import android.content.Context;

public class ContextHolder {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}

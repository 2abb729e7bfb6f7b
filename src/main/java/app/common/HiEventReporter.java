/*
 * Sends homepage analytics events through HiViewEx. Each method quietly skips a null context and
 * attaches app info from the context before reporting.
 */
package app.common;

import android.content.Context;

import com.hihonor.android.app.HiEventEx;
import com.hihonor.android.app.HiViewEx;

/**
 * 大数据事件上报统一工具类
 */
public final class HiEventReporter {
    /**
     * 上报首页操作事件
     *
     * @param context context
     * @param action  action
     */
    public static void reportHomepageAction(Context context, int action) {
        // Without a context, putAppInfo has nothing to read from, so no event is sent at all.
        if (context == null) {
            return;
        }
        HiEventEx he = new HiEventEx(990236027);
        he.putString("TYPE", "Homepage");
        he.putInt("ACTION", action);
        he.putAppInfo(context);
        HiViewEx.report(he);
    }

    /**
     * 上报默认原因
     *
     * @param context context
     */
    public static void reportDefaultReason(Context context) {
        if (context == null) {
            return;
        }
        HiEventEx he = new HiEventEx(990236039);
        // TYPE and REASON are fixed ints here, unlike reportHomepageAction, which sends TYPE as a
        // string.
        he.putInt("TYPE", 8);
        he.putInt("REASON", 99);
        he.putAppInfo(context);
        HiViewEx.report(he);
    }
}

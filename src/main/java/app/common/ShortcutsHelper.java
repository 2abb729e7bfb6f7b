/*
 * Starts shortcut creation off the caller's thread. It stores the context in a static field that
 * ShortcutTask reads, then queues a create-mode task on HsmExecutor. It also builds single
 * ShortcutInfo entries.
 */
package app.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.Build;

import app.executor.HsmExecutor;
import app.log.HwLog;

/**
 * 快捷方式工具类
 */
public final class ShortcutsHelper {
    /**
     * This static is shared with ShortcutTask and replaced on each call, so a queued task uses the
     * latest context set.
     */
    public static Context appContext;

    /**
     * 添加Task
     *
     * @param context context
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    public static void createDynamicShortcuts(Context context) {
        HwLog.logInfo("ShortcutsHelper", "createDynamicShortcuts");
        ShortcutsHelper.appContext = context;
        // Mode 0 makes the task create shortcuts. The context is assigned first so the task never
        // sees an unset field from this call.
        HsmExecutor.INSTANCE.executeRunnableEx(new ShortcutTask(0), "addDynamicShortcutsRunnable");
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public static ShortcutInfo buildShortcut(Context context, String id, String shortLabel, int drawableId,
            Intent intent) {
        // One string serves as both the short and the long label, so launchers show the same text
        // in either space.
        return new ShortcutInfo.Builder(context, id)
                .setShortLabel(shortLabel)
                .setLongLabel(shortLabel)
                .setIcon(Icon.createWithResource(context, drawableId))
                .setIntent(intent)
                .build();
    }
}

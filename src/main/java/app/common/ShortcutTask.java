/*
 * A Runnable that adds or removes the app's dynamic launcher shortcuts. It reads the context that
 * ShortcutsHelper stored in a static field, so that field must be set before the task runs. Both
 * paths stop early on a null context or a locked user, collect shortcuts or their ids gated by the
 * accessibility check, and then call ShortcutManager. Failures are logged, never thrown.
 */
package app.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.UserManager;

import com.hihonor.devicemanager.R;

import java.util.ArrayList;
import java.util.List;

import app.accessibility.AccessibilityUtil;
import app.log.HwLog;

/**
 * 快捷方式Task
 */
public final class ShortcutTask implements Runnable {
    /**
     * 0 创建动态快捷方式，其他值删除动态快捷方式
     */
    public final int mode;

    /**
     * The mode is fixed at construction and decides the work done in run.
     */
    public ShortcutTask(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        // Only 0 creates shortcuts; every other mode value removes them.
        switch (mode) {
            case 0:
                createDynamicShortcuts();
                break;
            default:
                destoryShortcuts();
                break;
        }
    }

    private void createDynamicShortcuts() {
        Context context = ShortcutsHelper.appContext;
        if (context == null) {
            HwLog.logInfo("ShortcutsHelper", "createDynamicShortcuts() # context is null, return");
            return;
        }
        // If the user service is not a UserManager, the lock check is skipped and work continues.
        Object userObject = context.getSystemService(Context.USER_SERVICE);
        UserManager userManager = null;
        if (userObject instanceof UserManager) {
            userManager = (UserManager) userObject;
        }
        if (userManager != null) {
            // 锁屏状态不添加更新
            boolean unlock = userManager.isUserUnlocked();
            if (!unlock) {
                return;
            }
        }
        ArrayList<ShortcutInfo> shortcutList = new ArrayList<>();

        // The optimisation property and OOBE consent are checked before any shortcut is built.
        // OobeHelper reads CommonUtils.appContext, a separate static that must also be set.
        if (DeviceUtils.isOptimizeDisabled() || !OobeHelper.isOobeAgreed()) {
            return;
        }
        // Both shortcuts sit behind the same accessibility check, so the list ends up with either
        // zero or two entries.
        if (AccessibilityUtil.isAccessibilityEnabled()) {
            Context appContext = ShortcutsHelper.appContext;
            String cleanTitle = appContext.getString(R.string.widget_title);
            Intent clearIntent = new Intent("com.hihonor.systemmanager.intent.action.ONEKEY_OPTIMIZATION");
            // SINGLE_TOP together with CLEAR_TASK makes the shortcut start the target screen in a
            // cleared task, with no stacked copies.
            clearIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            clearIntent.setComponent(new ComponentName("com.hihonor.systemmanager",
                    "com.hihonor.systemmanager.mainscreen.normal.DetectResultActivity"));
            shortcutList.add(ShortcutsHelper.buildShortcut(appContext, "onekey_optimization",
                    cleanTitle, R.drawable.ic_phonemanger_shortcut_optimize, clearIntent));
        }
        if (AccessibilityUtil.isAccessibilityEnabled()) {
            Context appContext = ShortcutsHelper.appContext;
            String title = appContext.getString(R.string.systemmanager_module_title_cleanup);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setAction("com.hihonor.systemmanager.intent.action.SPACE_CLEAN");
            intent.setComponent(new ComponentName("com.hihonor.systemmanager",
                    "com.hihonor.systemmanager.appfeature.spacecleaner.SpaceCleanActivity"));

            shortcutList.add(
                    ShortcutsHelper.buildShortcut(appContext, "space_clean",
                            title, R.drawable.ic_phonemanger_shortcut_cleanup, intent));
        }
        // When accessibility is off, nothing was added; the method logs and returns before
        // ShortcutManager is fetched.
        int shortcutCount = shortcutList.size();
        if (shortcutCount == 0) {
            HwLog.logInfo("ShortcutsHelper", "createDynamicShortcuts() # shortcuts list is empty, return");
            return;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager != null) {
            String message = "createDynamicShortcuts() # unknown exception!";
            try {
                // On success the method returns at once, so the log below runs only after a caught
                // exception.
                shortcutManager.addDynamicShortcuts(shortcutList);
                return;
            } catch (IllegalStateException e) {
                message = "createDynamicShortcuts() # user is locked, IllegalStateException!";
            } catch (IllegalArgumentException e) {
                message = "createDynamicShortcuts() # the shortcut count of per activity is exceeded";
            } catch (Exception e) {
            }
            HwLog.logInfo("ShortcutsHelper", message);
        } else {
            HwLog.logInfo("ShortcutsHelper", "createDynamicShortcuts() # manager is null, return");
        }
    }

    private void destoryShortcuts() {
        Context context = ShortcutsHelper.appContext;
        if (context == null) {
            HwLog.logInfo("ShortcutsHelper", "destoryShortcuts() # context is null, return");
            return;
        }
        Object userObject = context.getSystemService(Context.USER_SERVICE);
        UserManager userManager = null;
        if (userObject instanceof UserManager) {
            userManager = (UserManager) userObject;
        }
        if (userManager != null) {
            // 锁屏状态不删除快捷方式
            boolean unlock = userManager.isUserUnlocked();
            if (!unlock) {
                return;
            }
        }
        // The ids must equal those used in buildShortcut at creation, or removeDynamicShortcuts
        // will match nothing.
        List<String> shortcutIdList = new ArrayList<>();
        // 判断功能是否生效，生效则删除动态快捷方式
        if (AccessibilityUtil.isAccessibilityEnabled()) {
            shortcutIdList.add("onekey_optimization");
        }
        if (AccessibilityUtil.isAccessibilityEnabled()) {
            shortcutIdList.add("space_clean");
        }
        int shortcutNum = shortcutIdList.size();
        if (shortcutNum == 0) {
            HwLog.logInfo("ShortcutsHelper", "createDynamicShortcuts() # shortcuts list is empty, return");
            return;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager != null) {
            String message = "destoryShortcuts() # unknown exception!";
            try {
                // Only the listed dynamic shortcuts are removed; other dynamic shortcuts of the
                // app stay.
                shortcutManager.removeDynamicShortcuts(shortcutIdList);
                return;
            } catch (IllegalStateException e) {
                message = "destoryShortcuts() # user is locked, IllegalStateException!";
            } catch (IllegalArgumentException e) {
                message = "destoryShortcuts() # the shortcut count of per activity is exceeded";
            } catch (Exception e) {
            }
            HwLog.logInfo("ShortcutsHelper", message);
        } else {
            HwLog.logInfo("ShortcutsHelper", "destoryShortcuts() # manager is null, return");
        }
    }
}

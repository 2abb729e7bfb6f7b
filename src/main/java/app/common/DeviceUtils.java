/*
 * Static helpers that read device and system state and apply device-specific display behaviour.
 * Fold-screen, user, and feature-flag checks ask the vendor system managers and system properties
 * directly and keep nothing between calls. The report methods each build one analytics event with
 * a fixed id, fill named fields, and send it with HiView.report without returning a result.
 * setToolbarBlur and applySystemUiVisibility change views. isOwnerUser can also show a toast as a
 * side effect.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.widget.Toast;

import com.hihonor.android.app.HiEvent;
import com.hihonor.android.app.HiView;
import com.hihonor.android.fsm.FoldScreenManagerEx;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.os.UserHandleEx;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;

import java.util.Objects;

import app.core.CommonUtils;
import app.log.HwLog;
import app.text.StringHelper;

/**
 * 跟具体设备相关的类
 */
public final class DeviceUtils {
    /**
     * setToolbarBlur
     *
     * @param dialogHelper blur pattern
     * @param toolbar      Toolbar
     */
    public static void setToolbarBlur(HnBlurBasePattern dialogHelper, HwToolbar toolbar) {
        // A null toolbar makes this a no-op, so dialogHelper is only used, and must only be
        // non-null, when a toolbar is given.
        if (toolbar == null) {
            return;
        }
        // The background is captured before any blur runs, so the callback can put this exact
        // drawable back when it detaches.
        Drawable backgroundDrawable = toolbar.getBackground();
        dialogHelper.setBlurCallBack(new ToolbarBlurCallback(toolbar, backgroundDrawable));
    }

    /**
     * msc.config.optb 不为 156 时返回 true
     *
     * @return boolean
     */
    public static boolean isOptimizeDisabled() {
        // A missing property reads as "0", which is not equal to "156", so an unset device reports
        // optimisation as disabled (true).
        return !Objects.equals(SystemPropertiesEx.get("msc.config.optb", "0"), "156");
    }

    /**
     * isFoldableDevice
     *
     * @return boolean
     */
    public static boolean isFoldableDevice() {
        Context mContext = CommonUtils.appContext;
        // Thanks to && short-circuiting, the context is used only when the manufacturer matches;
        // in that case CommonUtils.appContext must already be set. Any device still counts as
        // foldable when the fold screen manager says so.
        boolean hasPostureSensor = StringHelper.textEquals("HONOR", Build.MANUFACTURER)
                && mContext.getPackageManager() != null
                && mContext.getPackageManager()
                .hasSystemFeature("com.hihonor.hardware.sensor.posture");
        // The posture-sensor check and the fold-manager check are alternatives; either one alone
        // makes the result true.
        return hasPostureSensor || HwFoldScreenManagerEx.isFoldable();
    }

    /**
     * isFoldDisplayMode
     *
     * @return boolean
     */
    public static boolean isFoldDisplayMode() {
        // Only display mode 1 counts as folded display mode; every other value returns false.
        return HwFoldScreenManagerEx.getDisplayMode() == 1;
    }

    /**
     * hasFoldScreen
     *
     * @return boolean
     */
    public static boolean hasFoldScreen() {
        // Only the two screen-type codes 0 and 1 return true. The type is read twice, once per
        // comparison.
        return FoldScreenManagerEx.getFoldScreenType() == 0
                || FoldScreenManagerEx.getFoldScreenType() == 1;
    }

    /**
     * isOwnerUser
     *
     * @return boolean
     */
    public static boolean isOwnerUser() {
        // The user id derived from this process's uid decides the outcome; id 0 is treated as the
        // owner.
        if (UserHandleEx.getUserId(Process.myUid()) == 0) {
            HwLog.logDebug("UserUtil", "The current user is owner , user id =  " + UserHandleEx
                    .getUserId(Process.myUid()));
            return true;
        } else {
            HwLog.logDebug("UserUtil", "The current user is not owner , user id =  " + UserHandleEx
                    .getUserId(Process.myUid()));
            // For a non-owner, a long toast with the shared alert text is shown before returning
            // false. Toast.makeText needs a thread with a Looper, so this branch must run on such
            // a thread.
            String alertString = CommonUtils.getAlertString();
            Toast mToast = Toast.makeText(CommonUtils.getAppContext(), alertString, Toast.LENGTH_LONG);
            mToast.show();
            return false;
        }
    }

    /**
     * Whether it is a vertical inward folding device
     *
     * @return boolean
     */
    public static boolean isVerticalInwardFoldDevice() {
        return HwFoldScreenManagerEx.isVerticalInwardFoldDevice();
    }

    /**
     * 优化大数据上报统计
     *
     * @param packageName packageName
     */
    public static void reportQueryFailed(String packageName, String failedPackageName, String failedNode,
            int errorCode) {
        // 大数据统计
        HiEvent he = new HiEvent(907117015);
        // Each field is stored under a fixed key. The error code travels as an int; the names and
        // the failing node travel as strings.
        he.putString("CURRENTPKGNAME", packageName);
        he.putString("QUERYFAILED", failedPackageName);
        he.putInt("QUERYFAILEDREASON", errorCode);
        he.putString("QUERYFAILEDNODE", failedNode);
        HiView.report(he);
    }

    /**
     * 优化大数据的卸载进程
     *
     * @param packageName      packageName
     * @param uninstallPackage uninstallPackage
     */
    public static void reportUninstall(String packageName, String uninstallPackage) {
        // 大数据统计
        HiEvent he = new HiEvent(907117014);
        // Only the current package and the uninstalled package are sent; this event carries no
        // reason code.
        he.putString("CURRENTPKGNAME", packageName);
        he.putString("UNINSTALLPKGNAME", uninstallPackage);
        HiView.report(he);
    }

    /**
     * reportDownloadFailed
     *
     * @param packageName      packageName
     * @param packageNameFlag  packageNameFlag
     * @param downloadFailNode downloadFailNode
     * @param downloadReason   downloadReason
     */
    public static void reportDownloadFailed(String packageName, String packageNameFlag, String downloadFailNode,
            int downloadReason) {
        // 大数据统计
        HiEvent he = new HiEvent(907117016);
        // This uses the same layout as the query-failure event, under its own event id and
        // download-specific keys.
        he.putString("CURRENTPKGNAME", packageName);
        he.putString("DOWNLOADFAILEDPKGNAME", packageNameFlag);
        he.putInt("DOWNLOADFAILEDREASON", downloadReason);
        he.putString("DOWNLOADFAILENODE", downloadFailNode);
        HiView.report(he);
    }

    /**
     * used for InstallFailed report
     *
     * @param packageName      represent current package name
     * @param packageNameFlag  represent current application package name
     * @param installFailNode  represent current fail node
     * @param installFailedReason represent current fail Reason
     */
    public static void reportInstallFailed(String packageName, String packageNameFlag, String installFailNode,
            int installFailedReason) {
        // 大数据统计
        HiEvent he = new HiEvent(907117017);
        // This uses the same layout as the download-failure event, under its own event id and
        // install-specific keys.
        he.putString("CURRENTPKGNAME", packageName);
        he.putString("INSTALLFAILEDPKGNAME", packageNameFlag);
        he.putInt("INSTALLFAILEDREASON", installFailedReason);
        he.putString("INSTALLFAILEDNODE", installFailNode);
        HiView.report(he);
    }

    /**
     * isHideHarassmentEnabled
     *
     * @return Boolean
     */
    public static boolean isHideHarassmentEnabled() {
        // When the property is absent or unparseable, the default false is returned.
        return SystemPropertiesEx.getBoolean("msc.config.hide_harassment", false);
    }

    /**
     * isHideVirusEnabled
     *
     * @return Boolean
     */
    public static boolean isHideVirusEnabled() {
        return SystemPropertiesEx.getBoolean("msc.config.hide_virus", false);
    }

    /**
     * 根据横竖屏与深色模式设置系统栏显示
     *
     * @param context context
     */
    public static void applySystemUiVisibility(Context context) {
        Activity activity;
        boolean isNeedFullScreen;
        int flags;
        // Only an Activity has a window to change; any other Context returns without touching the
        // UI.
        if (!(context instanceof Activity)) {
            return;
        } else {
            activity = (Activity) context;
        }
        Configuration configuration = activity.getResources().getConfiguration();
        View decorView = activity.getWindow().getDecorView();
        // 横屏且非平板、非大屏时隐藏状态栏
        isNeedFullScreen = configuration.orientation != Configuration.ORIENTATION_PORTRAIT
                && !app.pager.DeviceUtils.isTablet() && !app.pager.DeviceUtils.isLargeScreen();
        // Masking leaves only the night bits, so the comparisons below ignore the other uiMode
        // fields.
        final int nightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // All four flag sets keep the layout stable and draw behind the navigation bar. Full
        // screen also hides the status bar. Day mode adds LIGHT_STATUS_BAR so the status bar icons
        // are drawn dark. For example, a phone in landscape in day mode gets
        // STABLE|HIDE_NAVIGATION|LAYOUT_FULLSCREEN|FULLSCREEN|LIGHT_STATUS_BAR.
        if (isNeedFullScreen) {
            flags = nightMode == Configuration.UI_MODE_NIGHT_YES
                    ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags = nightMode == Configuration.UI_MODE_NIGHT_YES
                    ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // This replaces the whole visibility flag set, so any flags set earlier on this decor view
        // are dropped.
        decorView.setSystemUiVisibility(flags);
    }
}

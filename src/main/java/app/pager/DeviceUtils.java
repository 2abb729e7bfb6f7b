/*
 * Answers device-form questions (tablet, folded or unfolded fold screen, landscape, small screen)
 * and reads pixel dimensions, all through the application context in CommonUtils.appContext. The
 * tablet answer comes from a system property read through a kotlin.Lazy built on
 * TabletTypeSupplier. isSmallScreen checks it first, so a tablet is never small. The fold checks
 * combine three flags from app.common.DeviceUtils in different ways.
 */
package app.pager;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.common.DisplayUtils;

import kotlin.Lazy;

import app.core.CommonUtils;

import com.hihonor.devicemanager.R;

import kotlin.jvm.internal.Intrinsics;

import updater.util.SystemAppUtils;

public final class DeviceUtils {

    public static final Lazy<Boolean> isTabletLazy;

    static {
        isTabletLazy = SystemAppUtils.createLazy(TabletTypeSupplier.INSTANCE);
    }

    /**
     * Resources convert the dimension to whole pixels and throw Resources.NotFoundException for an
     * id they don't know.
     */
    public static final int getDimensionPixelSize(int resId) {
        return CommonUtils.appContext.getResources().getDimensionPixelSize(resId);
    }

    public static final boolean isFoldDisplay() {
        // True only on a foldable that is in folded display mode and is not a vertical inward
        // fold, the opposite fold state from isLargeScreen.
        return app.common.DeviceUtils.isFoldableDevice() && app.common.DeviceUtils.isFoldDisplayMode() && !app.common.DeviceUtils.isVerticalInwardFoldDevice();
    }

    /**
     * Alias of getDimensionPixelSize with identical results.
     */
    public static final int dimenPixelSize(int resId) {
        return getDimensionPixelSize(resId);
    }

    // An unfolded fold screen (not a vertical inward fold, whose open screen is a phone's).
    public static final boolean isLargeScreen() {
        return app.common.DeviceUtils.isFoldableDevice() && !app.common.DeviceUtils.isFoldDisplayMode() && !app.common.DeviceUtils.isVerticalInwardFoldDevice();
    }

    public static final boolean isLandscape() {
        Context context = CommonUtils.appContext;
        Intrinsics.checkNotNullExpressionValue(context, "getContext()");
        Configuration configuration = context.getResources().getConfiguration();
        Intrinsics.checkNotNullExpressionValue(configuration, "this ?: GlobalContext.ge\u2026).resources.configuration");
        // 2 is Configuration.ORIENTATION_LANDSCAPE, so portrait or undefined orientation gives
        // false.
        if (configuration.orientation == 2) {
            return true;
        }
        return false;
    }

    // A non-tablet screen with a diagonal under 7 inches counts as small
    public static final boolean isSmallScreen() {
        boolean isSmall;
        DisplayMetrics metrics;
        if (!isTablet()) {
            DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics();
            // With this resource flag set, the real display size from getRealMetrics is used
            // instead of the app's display metrics. If the window manager or its default display
            // is null, metrics stays a fresh DisplayMetrics whose zero fields give NaN below, and
            // NaN < 7 is false.
            if (CommonUtils.appContext.getResources().getBoolean(R.bool.IsSupportOptimizedInterface)) {
                Object systemService = CommonUtils.appContext.getSystemService(WindowManager.class);
                metrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) systemService;
                if (windowManager != null) {
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    if (defaultDisplay != null) {
                        defaultDisplay.getRealMetrics(metrics);
                    }
                }
            } else {
                metrics = displayMetrics;
            }
            // Pixels divided by dots per inch give inches per axis; e.g. 1080x2340 at 400 dpi
            // gives 2.7 and 5.85 inches, a diagonal of about 6.44, so the screen counts as small.
            float diagonal = (float) Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
            if (diagonal < 7.0f) {
                isSmall = true;
            } else {
                isSmall = false;
            }
            if (isSmall) {
                return true;
            }
        }
        return false;
    }

    /**
     * kotlin.Lazy computes the property check on first access; later calls reuse that Boolean.
     */
    public static final boolean isTablet() {
        return ((Boolean) isTabletLazy.getValue()).booleanValue();
    }
}

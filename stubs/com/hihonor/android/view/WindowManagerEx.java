// Stand-in for the device framework's window manager extension (com.hihonor.android.view.WindowManagerEx).
package com.hihonor.android.view;

import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

public class WindowManagerEx {
    // Whether the device blurs behind windows: the device property ro.blur.feature_enabled, off by default.
    public static boolean getBlurFeatureEnabled() {
        return com.hihonor.android.os.SystemPropertiesEx.getBoolean("ro.blur.feature_enabled", false);
    }

    public static class LayoutParamsEx {
        public final WindowManager.LayoutParams attrs;
        public int hwFlags;
        public int displaySideMode;

        public LayoutParamsEx(WindowManager.LayoutParams attrs) {
            this.attrs = attrs;
        }

        public void addHwFlags(int flags) {
            hwFlags |= flags;
        }

        public void setDisplaySideMode(int mode) {
            displaySideMode = mode;
        }

        public static void setDisplayCutoutModeAlways(WindowManager.LayoutParams attrs) {
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        }

        // The display's safe insets are those of its cutout, if it has one.
        public static Rect getDisplaySafeInsets(WindowInsets insets) {
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            return cutout == null ? new Rect() : new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                    cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
        }

        // A flat display has no curved side region.
        public static DisplaySideRegionEx getDisplaySideRegion(WindowInsets insets) {
            return null;
        }
    }
}

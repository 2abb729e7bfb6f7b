// Stand-in for the device framework's fold screen manager (com.hihonor.android.fsm.HwFoldScreenManagerEx).
// A device is foldable when it has a fold screen type; its display mode comes from the property
// persist.sys.fold_disp_mode (1 = folded, 2 = expanded) and the fold direction from ro.config.fold_vertical_inward.
package com.hihonor.android.fsm;

import com.hihonor.android.os.SystemPropertiesEx;

public class HwFoldScreenManagerEx {
    public static boolean isFoldable() {
        return FoldScreenManagerEx.getFoldScreenType() >= 0;
    }

    public static int getDisplayMode() {
        if (!isFoldable()) {
            return 0;
        }
        try {
            return Integer.parseInt(SystemPropertiesEx.get("persist.sys.fold_disp_mode", "2"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isVerticalInwardFoldDevice() {
        return isFoldable() && SystemPropertiesEx.getBoolean("ro.config.fold_vertical_inward", false);
    }
}

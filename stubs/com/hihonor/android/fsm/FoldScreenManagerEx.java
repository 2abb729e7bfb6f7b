// Stand-in for the device framework's fold screen manager (com.hihonor.android.fsm.FoldScreenManagerEx).
// The fold screen type comes from the device property ro.config.hw_fold_disp (unset: -1, no fold screen).
package com.hihonor.android.fsm;

import com.hihonor.android.os.SystemPropertiesEx;

public class FoldScreenManagerEx {
    public static int getFoldScreenType() {
        try {
            return Integer.parseInt(SystemPropertiesEx.get("ro.config.hw_fold_disp", "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

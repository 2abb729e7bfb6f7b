// Stand-in for the device framework's notch size helper (com.hihonor.android.util.HwNotchSizeUtil).
// The notch comes from the device property ro.config.hw_notch_size "width,height,offset,..." (unset: no notch).
package com.hihonor.android.util;

import com.hihonor.android.os.SystemPropertiesEx;

public class HwNotchSizeUtil {
    private static int part(int index) {
        String[] parts = SystemPropertiesEx.get("ro.config.hw_notch_size", "").split(",");
        try {
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean hasNotchInScreen() {
        return part(0) > 0 && part(1) > 0;
    }

    public static int[] getNotchSize() {
        return new int[]{part(0), part(1)};
    }

    public static int getNotchOffset() {
        return part(2);
    }
}

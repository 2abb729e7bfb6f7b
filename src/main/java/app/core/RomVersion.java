/*
 * Reads ro.build.version.magic and returns the part after the first underscore, so "A_B_C" gives
 * "B". A value without an underscore, or like "A_" where the split leaves one part, is cached and
 * returned whole.
 */
package app.core;

import android.text.TextUtils;

import updater.util.SystemAppUtils;

public final class RomVersion {
    public static volatile String cachedVersion;

    public static String getRomVersion() {
        if (!TextUtils.isEmpty(cachedVersion)) {
            return cachedVersion;
        }
        String systemProperty = SystemAppUtils.getSystemProperty("ro.build.version.magic");
        if (systemProperty != null && systemProperty.contains("_")) {
            String[] parts = systemProperty.split("_");
            if (parts.length > 1) {
                return parts[1];
            }
        }
        cachedVersion = systemProperty;
        return systemProperty;
    }
}

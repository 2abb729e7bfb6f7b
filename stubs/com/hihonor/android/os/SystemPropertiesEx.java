// Stand-in for the device framework's system property reader (com.hihonor.android.os.SystemPropertiesEx).
// Reads the JVM system properties, so a test or the start class sets a device property with System.setProperty.
package com.hihonor.android.os;

public class SystemPropertiesEx {
    public static String get(String key, String def) {
        return System.getProperty(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        String value = System.getProperty(key);
        return value == null || value.isEmpty() ? def : "true".equals(value) || "1".equals(value);
    }
}

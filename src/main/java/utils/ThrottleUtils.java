package utils;

import org.json.JSONObject;

import updater.util.SystemAppUtils;

/**
 * Reads single values out of the JSON the system-apps updater sends; a missing key or a value of
 * the wrong type gives "" or 0.
 */
public final class ThrottleUtils {
    private ThrottleUtils() {
    }

    public static String readString(JSONObject object, String key) {
        return SystemAppUtils.optJsonString(object, key);
    }

    public static int readInt(JSONObject object, String key) {
        try {
            if (object.has(key)) {
                return object.getInt(key);
            }
        } catch (Throwable th) {
            SystemAppUtils.logSystemAppsWarning("JsonKit", "get json int error" + th);
        }
        return 0;
    }
}

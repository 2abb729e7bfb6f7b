/*
 * Reads and writes single values in one named preferences file. The value's runtime type chooses
 * which typed getter or putter is used. A null context is logged and, for reads, answered with the
 * default value.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.log.HwLog;

/**
 * sharedPreference获取和赋值
 */
public final class SharedPreferenceWrapper {
    /**
     * Every call reopens the same "aigc_tips_sp" file. MODE_MULTI_PROCESS asks the platform to
     * reload it when another process has changed it.
     */
    public static SharedPreferences getAigcPreferences(Context context) {
        SharedPreferences pre = context.getSharedPreferences("aigc_tips_sp",
                Context.MODE_MULTI_PROCESS);
        return pre;
    }

    /**
     * get value
     *
     * @param context      context
     * @param key          key to get
     * @param defaultValue the default value
     */
    public static Object getValue(Context context, String key, Boolean defaultValue) {
        // Dispatch is on the runtime type of defaultValue. A null default matches no instanceof
        // test and ends in the IllegalArgumentException.
        if (context != null) {
            if ((Object) defaultValue instanceof Integer) {
                return getAigcPreferences(context).getInt(key, ((Integer) (Object) defaultValue).intValue());
            } else if ((Object) defaultValue instanceof Float) {
                return getAigcPreferences(context).getFloat(key, ((Float) (Object) defaultValue).floatValue());
            } else if ((Object) defaultValue instanceof Long) {
                return getAigcPreferences(context).getLong(key, ((Long) (Object) defaultValue).longValue());
            } else if (defaultValue instanceof Boolean) {
                return getAigcPreferences(context).getBoolean(key, ((Boolean) defaultValue).booleanValue());
            } else if ((Object) defaultValue instanceof String) {
                return getAigcPreferences(context).getString(key, ((String) (Object) defaultValue));
            } else {
                throw new IllegalArgumentException("The default value (" + defaultValue + ") type "
                        + "has not been implemented!");
            }
        } else {
            HwLog.logError("SharedPreferenceWrapper", "get value but context or key is null");
        }

        // This is reached only when context is null; the caller's default comes back unchanged.
        return defaultValue;
    }

    /**
     * This is a thin alias of putValue with identical behaviour.
     */
    public static void put(Context context, String key, Boolean value) {
        putValue(context, key, value);
    }

    /**
     * put value
     *
     * @param context context
     * @param key     key to put
     * @param value   value to put
     */
    public static void putValue(Context context, String key, Boolean value) {
        if (context != null) {
            // Each call opens a fresh editor, so every value is written in its own transaction.
            SharedPreferences.Editor editor = getAigcPreferences(context).edit();
            if ((Object) value instanceof Integer) {
                editor.putInt(key, ((Integer) (Object) value).intValue());
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) value).booleanValue());
            } else if ((Object) value instanceof Float) {
                editor.putFloat(key, ((Float) (Object) value).floatValue());
            } else if ((Object) value instanceof Long) {
                editor.putLong(key, ((Long) (Object) value).longValue());
            } else if ((Object) value instanceof String) {
                editor.putString(key, ((String) (Object) value));
            } else {
                throw new IllegalArgumentException("The value (" + value + ") type has not been implemented!");
            }

            // commit writes synchronously on the calling thread and blocks until the file is
            // stored.
            editor.commit();
        } else {
            HwLog.logError("SharedPreferenceWrapper", "set value but context or key is null");
        }
    }
}

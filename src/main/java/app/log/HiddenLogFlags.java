/*
 * Reads three boolean switches kept as static fields of the platform Log class, once at class
 * load, and publishes them as static flags that HwLog combines with Log.isLoggable. findField
 * locates a declared field and readStatic reads its static value. Both log and return null on
 * failure, so the static block treats any missing, unreadable or null field as false.
 */
package app.log;

import android.util.Log;

import java.lang.reflect.Field;

// Reads the hidden logging switches of android.util.Log through reflection.
public final class HiddenLogFlags {
    public static boolean logEnabled = false;
    public static boolean moduleLogEnabled = false;
    public static boolean infoLogEnabled = false;

    /**
     * Returns null instead of throwing, so its result can be passed straight to readStatic.
     */
    public static Field findField(Class<?> cls, String str) {
        try {
            return cls.getDeclaredField(str);
        } catch (NoSuchFieldException e) {
            Log.e("LogWrap", "no such field " + str + " in " + cls);
            return null;
        } catch (SecurityException e) {
            Log.e("LogWrap", "get declared field " + str + " of " + cls + " but occurs security exception!");
            return null;
        } catch (Exception e) {
            Log.e("LogWrap", "get declared field " + str + " of " + cls + " but occurs unknown exception!");
            return null;
        }
    }

    public static Object readStatic(Field field) {
        if (field == null) {
            return null;
        }
        // Field.get takes a null receiver for a static field, which is also why the error messages
        // print null as the owner.
        Object receiver = null;
        try {
            return field.get(receiver);
        } catch (IllegalAccessException e) {
            Log.e("LogWrap", "get " + field.getName() + " of " + receiver + " but it occurs illegal access exception");
        } catch (IllegalArgumentException e) {
            Log.e("LogWrap", "get " + field.getName() + " of " + receiver + " but it occurs illegal argument exception");
        } catch (ExceptionInInitializerError e) {
            Log.e("LogWrap", "get " + field.getName() + " of " + receiver + " but it occurs error in initial");
        }
        return null;
    }

    static {
        // Each flag falls back to false when its field is missing, unreadable or null.
        Boolean hwLog = (Boolean) readStatic(findField(Log.class, "HWLog"));
        logEnabled = hwLog != null ? hwLog.booleanValue() : false;
        Field moduleLogField = findField(Log.class, "HWModuleLog");
        Boolean moduleLog = moduleLogField != null ? (Boolean) readStatic(moduleLogField) : null;
        boolean booleanValue = moduleLog != null ? moduleLog.booleanValue() : false;
        moduleLogEnabled = booleanValue;
        Boolean hwInfo = (Boolean) readStatic(findField(Log.class, "HWINFO"));
        infoLogEnabled = hwInfo != null ? hwInfo.booleanValue() : false;
        // Logs the values read once, so the effective switches appear in the device log.
        Log.i("LogWrap", "log " + logEnabled + ", module log:" + booleanValue + ", info log: " + infoLogEnabled);
    }
}

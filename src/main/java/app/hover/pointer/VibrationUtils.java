package app.hover.pointer;

import android.view.View;

/**
 * Haptic feedback of the kit's widgets. The device's vibrator engine is reached through
 * reflection; without it, as here, views fall back to the framework's haptic feedback.
 */
public final class VibrationUtils {
    private static final String VIBRATOR_EX = "com.hihonor.android.os.VibratorEx";
    private static final String SYSTEM_PROPERTIES_EX = "com.hihonor.android.os.SystemPropertiesEx";

    private VibrationUtils() {
    }

    /**
     * The device's vibrator type, or "unsupport" when it has none.
     */
    public static String getSupportType() {
        Object type = ConfigLookup.callStatic(null, "get", new Class[]{String.class, String.class},
                new Object[]{"ro.config.hn_vibrator_support_type", "unsupport"}, SYSTEM_PROPERTIES_EX);
        return type instanceof String ? (String) type : "unsupport";
    }

    /**
     * Plays a named vibration of the device engine. Returns false when it could not.
     */
    public static boolean vibrateByType(String type) {
        Object played = ConfigLookup.callStatic(null, "setHwVibrator", new Class[]{String.class}, new Object[]{type},
                VIBRATOR_EX);
        return played instanceof Boolean && (Boolean) played;
    }

    /**
     * Haptic feedback of the given constant on the view.
     */
    public static boolean performFeedback(View view, int feedbackType) {
        return view != null && view.performHapticFeedback(feedbackType);
    }

    public static boolean vibrate(View view, int feedbackType) {
        return performFeedback(view, feedbackType);
    }
}

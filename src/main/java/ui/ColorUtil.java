package ui;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Alphas of enabled and disabled controls, from the context's theme.
 */
public final class ColorUtil {
    /**
     * Read by callers before the alpha lookups.
     */
    public static final int INIT_FLAG = 0;

    private ColorUtil() {
    }

    /**
     * Alpha of an enabled control (the theme's primary content alpha, 1 when unset).
     */
    public static float getAlpha(Context context) {
        return themeFloat(context, android.R.attr.primaryContentAlpha, 1.0f);
    }

    /**
     * Alpha of a disabled control (the theme's disabled alpha, 0.38 when unset).
     */
    public static float getDisabledAlpha(Context context) {
        return themeFloat(context, android.R.attr.disabledAlpha, 0.38f);
    }

    private static float themeFloat(Context context, int attr, float defValue) {
        if (context == null) {
            return defValue;
        }
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
        float value = typedArray.getFloat(0, defValue);
        typedArray.recycle();
        return value;
    }
}

package res;

import app.core.CommonUtils;

/**
 * Resource lookups through the application context.
 */
public final class ResUtils {
    private ResUtils() {
    }

    public static int dimenPixelSize(int id) {
        return CommonUtils.appContext.getResources().getDimensionPixelSize(id);
    }
}

package grid;

import android.content.res.Resources;
import android.graphics.Rect;

/**
 * Screen-level helpers that need no window.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * Insets kept free of the system bars: the status bar at the top and the navigation bar at the
     * bottom, as the system resources give them (0 where a size is not defined).
     */
    public static Rect getSafeInsets() {
        Resources res = Resources.getSystem();
        return new Rect(0, systemDimen(res, "status_bar_height"), 0, systemDimen(res, "navigation_bar_height"));
    }

    private static int systemDimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}

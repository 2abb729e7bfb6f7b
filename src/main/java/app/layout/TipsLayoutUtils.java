package app.layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers for the tips container of the main screens.
 */
public final class TipsLayoutUtils {
    private TipsLayoutUtils() {
    }

    /**
     * True when the container is shown and at least one of its children is.
     */
    public static boolean hasVisibleChild(ViewGroup container) {
        if (container.getVisibility() != View.VISIBLE) {
            return false;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}

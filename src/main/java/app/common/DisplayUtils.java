package app.common;

import android.content.Context;
import android.util.DisplayMetrics;

import kotlin.Pair;
import app.core.CommonUtils;

/**
 * Display sizes of the application context and the column grid the main page lays its cards on.
 */
public final class DisplayUtils {
    private static final float GRID_MARGIN_DP = 24.0f;
    private static final float GUTTER_DP = 24.0f;

    public static DisplayMetrics getDisplayMetrics() {
        return CommonUtils.appContext.getResources().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    /**
     * Column width and gutter (px) of an expanded fold screen: 8 columns. When the orientation has
     * just changed, the metrics still hold the old one, so the longer side is the new width.
     */
    public static Pair<Integer, Integer> getExpandColumnSize(Context context, boolean isOrientationChanged) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = isOrientationChanged ? metrics.heightPixels : metrics.widthPixels;
        return columnSize(width, 8);
    }

    /**
     * Column width and gutter (px) of a tablet: 12 columns in landscape, 8 in portrait.
     */
    public static Pair<Integer, Integer> getTabletColumnSize(Context context, boolean isLand) {
        return columnSize(context.getResources().getDisplayMetrics().widthPixels, isLand ? 12 : 8);
    }

    private static Pair<Integer, Integer> columnSize(int width, int columns) {
        int gutter = dpToPx(GUTTER_DP);
        int column = (width - dpToPx(GRID_MARGIN_DP) * 2 - gutter * (columns - 1)) / columns;
        return new Pair<>(column, gutter);
    }
}

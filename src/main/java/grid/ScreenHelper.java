package grid;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Responsive column grid of the screen: 4, 8 or 12 columns by window width, with margins and
 * gutters, and the width a control of the current column type should take.
 */
public class ScreenHelper {
    private static final int MARGIN_DP = 24;

    private static final int GUTTER_DP = 12;

    public int columnType;

    public int columnCount;

    public int gutter;

    public int margin;

    public float columnWidth;

    public LayoutInfo layoutInfo = new LayoutInfo();

    public ScreenHelper(Context context) {
        updateConfiguration(context, false);
    }

    public void setColumnType(int type) {
        this.columnType = type;
    }

    /**
     * Recomputes the columns for the current display size.
     */
    public void updateConfiguration(Context context, boolean force) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        calculateColumns(context, metrics.widthPixels, metrics.heightPixels, metrics.density);
    }

    /**
     * Width below 600dp gives 4 columns, below 840dp 8, else 12. A bubble (type 16) spans all
     * columns on 4, 6 of 8 and 8 of 12.
     */
    public void calculateColumns(Context context, int width, int height, float density) {
        float widthDp = width / density;
        columnCount = widthDp < 600 ? 4 : widthDp < 840 ? 8 : 12;
        margin = (int) (MARGIN_DP * density + 0.5f);
        gutter = (int) (GUTTER_DP * density + 0.5f);
        columnWidth = Math.max(0, width - 2 * margin - (columnCount - 1) * gutter) / (float) columnCount;
        int span = columnCount == 4 ? 4 : columnCount == 8 ? 6 : 8;
        layoutInfo.suggestWidth = (int) getColumnWidth(span);
    }

    /**
     * Width of count columns with the gutters between them.
     */
    public float getColumnWidth(int count) {
        return count * columnWidth + (count - 1) * gutter;
    }

    public static class LayoutInfo {
        public int suggestWidth;
    }
}

package column;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Widths a column-bound layout may take on the responsive grid: 4, 8 or 12 columns by window
 * width, with 24dp margins and 12dp gutters.
 */
public final class LayoutHelper {
    /**
     * Type 2: several buttons side by side.
     */
    private static final int TYPE_BUTTONS = 2;

    public static final class WidthConfig {
        public int minWidth;
        public int buttonMinWidth;
        /**
         * -1 for no limit.
         */
        public int maxWidth = -1;
    }

    public final WidthConfig widthConfig = new WidthConfig();
    public int columnType;

    public LayoutHelper(Context context) {
        apply(context, false);
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    /**
     * Recomputes the widths, from the app window's width when applyWindowWidth is set, else from the
     * display's.
     */
    public void apply(Context context, boolean applyWindowWidth) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        int width = applyWindowWidth ? (int) (context.getResources().getConfiguration().screenWidthDp * density)
                : metrics.widthPixels;
        float widthDp = width / density;
        int columns = widthDp < 600 ? 4 : widthDp < 840 ? 8 : 12;
        int margin = Math.round(24 * density);
        int gutter = Math.round(12 * density);
        float columnWidth = Math.max(0, width - 2 * margin - (columns - 1) * gutter) / (float) columns;
        // One button or a content column spans 4 of 4, 6 of 8 or 8 of 12 columns; buttons side by
        // side may take every column.
        int span = this.columnType == TYPE_BUTTONS ? columns : (columns == 4 ? 4 : columns == 8 ? 6 : 8);
        this.widthConfig.maxWidth = spanWidth(columnWidth, gutter, span);
        this.widthConfig.minWidth = spanWidth(columnWidth, gutter, 1);
        this.widthConfig.buttonMinWidth = spanWidth(columnWidth, gutter, 2);
    }

    private static int spanWidth(float columnWidth, int gutter, int count) {
        return (int) (count * columnWidth + (count - 1) * gutter);
    }
}

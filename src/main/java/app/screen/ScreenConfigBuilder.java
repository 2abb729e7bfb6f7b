package app.screen;

import android.app.Activity;

import java.util.TreeMap;

/**
 * The layout grid of a screen: the window width picks the number of columns (4 below the first
 * breakpoint), and the columns share the width left between the margins and gutters.
 */
public final class ScreenConfigBuilder {
    private static final int DEFAULT_COLUMNS = 4;
    private static final float DEFAULT_MARGIN_DP = 24.0f;
    private static final float DEFAULT_GUTTER_DP = 24.0f;

    private final TreeMap<Integer, Integer> breakpoints = new TreeMap<>();
    public int layoutMode;
    public int columns = DEFAULT_COLUMNS;
    public float marginDp = DEFAULT_MARGIN_DP;
    public float gutterDp = DEFAULT_GUTTER_DP;
    private int widthPx;
    private float density = 1.0f;

    public ScreenConfigBuilder(Activity activity) {
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /** From minWidthDp on, the grid has the given number of columns. */
    public void addBreakpoint(int minWidthDp, int columnCount) {
        breakpoints.put(minWidthDp, columnCount);
    }

    /** Margins and gutters back to their defaults; with keepBreakpoints false the breakpoints go too. */
    public void applyDefaults(Activity activity, boolean keepBreakpoints) {
        marginDp = DEFAULT_MARGIN_DP;
        gutterDp = DEFAULT_GUTTER_DP;
        if (!keepBreakpoints) {
            breakpoints.clear();
        }
    }

    public void init(Activity activity, int widthPx, int heightPx, float density) {
        this.widthPx = widthPx;
        this.density = density;
        Integer floor = breakpoints.floorKey((int) (widthPx / density));
        columns = floor == null ? DEFAULT_COLUMNS : breakpoints.get(floor);
    }

    /** The width in px of count columns with the gutters between them. */
    public float getColumnWidth(int count) {
        float margin = marginDp * density;
        float gutter = gutterDp * density;
        float column = (widthPx - margin * 2 - gutter * (columns - 1)) / columns;
        return column * count + gutter * (count - 1);
    }
}

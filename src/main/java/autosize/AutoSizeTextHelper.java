/*
 * Holds the size bounds, step and target view, and leaves the paint, layout and minimum heights
 * for the widget to fill.
 */
package autosize;

import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * Bounds and scratch objects a kit text widget uses to shrink its text until it fits.
 */
public final class AutoSizeTextHelper {
    public final float maxTextSize;
    public final float minTextSize;
    public final float stepGranularity;
    public final boolean autoSizeEnabled;
    public final TextView textView;
    public TextPaint textPaint;
    public StaticLayout layout;
    public int singleLineMinHeight;
    public int multiLineMinHeight;

    /**
     * Only the bounds, step, flag and view are set here; textPaint and layout stay null and both
     * minimum heights stay 0 until assigned.
     */
    public AutoSizeTextHelper(float maxTextSize, float minTextSize, float stepGranularity, boolean autoSizeEnabled,
            TextView textView) {
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
        this.stepGranularity = stepGranularity;
        this.autoSizeEnabled = autoSizeEnabled;
        this.textView = textView;
    }
}

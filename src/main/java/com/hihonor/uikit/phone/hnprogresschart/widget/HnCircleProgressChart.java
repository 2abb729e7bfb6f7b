/*
 * Phone subclass of the base HnCircleProgressChart that names itself through getHonorWidgetName
 * and adds two final shorthands: e passes background, start and end colors to setColors, and f
 * passes a progress value and an animate flag to applyProgress.
 */
package com.hihonor.uikit.phone.hnprogresschart.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HnCircleProgressChart extends com.hihonor.uikit.hnprogresschart.widget.HnCircleProgressChart {

    public HnCircleProgressChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnCircleProgressChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public String getHonorWidgetName() {
        return HnCircleProgressChart.class.getName();
    }

    public final void e(int bgColor, int startColor, int endColor) { setColors(bgColor, startColor, endColor); }

    public final void f(float progress, boolean withAnim) { applyProgress(progress, withAnim); }
}

/*
 * On each frame, copies the animator's int value into the chart's shrink alpha, applies it to the
 * flash paint and invalidates, so the chart redraws with the new transparency.
 */
package app.talnoro;

import android.animation.ValueAnimator;

import com.hihonor.uikit.hnprogresschart.widget.HnHorizontalProgressChart;

public final class ChartAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;
    public ChartAlphaListener(HnHorizontalProgressChart chart) {
        this.chart=chart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield Integer values for this cast; Paint alpha uses 0 to 255.
        chart.mShrinkAlpha = (int) animation.getAnimatedValue();
        chart.flashPaint.setAlpha(chart.mShrinkAlpha);
        chart.invalidate();
    }
}

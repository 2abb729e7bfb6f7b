/*
 * Receives per-frame updates for the chart and reads the interpolated fraction, which needs no
 * cast and so works with an animator of any value type.
 */
package app.talnoro;

import android.animation.ValueAnimator;

import com.hihonor.uikit.hnprogresschart.widget.HnHorizontalProgressChart;

public final class ChartFractionListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public ChartFractionListener(HnHorizontalProgressChart chart) {
        this.chart=chart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // the fraction is read but not applied
        float fraction = animation.getAnimatedFraction();
    }
}

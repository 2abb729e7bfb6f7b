/*
 * Per-frame listener for the chart that casts the animated value to int, so it may only be
 * attached to an animator that produces Integer values.
 */
package app.talnoro;

import android.animation.ValueAnimator;

import com.hihonor.uikit.hnprogresschart.widget.HnHorizontalProgressChart;

public final class ChartIntegerListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public ChartIntegerListener(HnHorizontalProgressChart chart) {
        this.chart=chart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
            // the animated value is read but not applied
            int value = (int) animation.getAnimatedValue();
    }
}

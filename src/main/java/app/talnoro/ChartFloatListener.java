/*
 * Invalidates the chart on every frame so it redraws; because the value is first cast to float,
 * attaching this to an int animator throws ClassCastException.
 */
package app.talnoro;

import android.animation.ValueAnimator;

import com.hihonor.uikit.hnprogresschart.widget.HnHorizontalProgressChart;

public final class ChartFloatListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public ChartFloatListener(HnHorizontalProgressChart chart) {
        this.chart=chart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // the animated value is read but not applied
        float value = (float) animation.getAnimatedValue();
        chart.invalidate();
    }
}

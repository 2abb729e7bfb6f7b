/*
 * Requests a redraw of the chart on every frame of a float animator; the cast of the animated
 * value to float throws ClassCastException if the animator produces ints.
 */
package app.talnoro;

import android.animation.ValueAnimator;

import com.hihonor.uikit.hnprogresschart.widget.HnHorizontalProgressChart;

public final class ChartInvalidateListener implements ValueAnimator.AnimatorUpdateListener {

    public final HnHorizontalProgressChart chart;

    public ChartInvalidateListener(HnHorizontalProgressChart chart) {
        this.chart=chart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // the animated value is read but not applied
        float value = (float) animation.getAnimatedValue();
        chart.invalidate();
    }
}

/*
 * Receives per-frame updates for the chart and casts each animated value to int, so the animator
 * must yield Integer values or the cast throws ClassCastException.
 */
package app.talnoro;

import android.animation.ValueAnimator;

import com.hihonor.uikit.hnprogresschart.widget.HnHorizontalProgressChart;

public final class ChartCounterListener implements ValueAnimator.AnimatorUpdateListener {

    public final HnHorizontalProgressChart chart;

    public ChartCounterListener(HnHorizontalProgressChart chart) {
        this.chart=chart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // the animated value is read but not applied
        int mAnimatedValue = (int) animation.getAnimatedValue();
    }
}

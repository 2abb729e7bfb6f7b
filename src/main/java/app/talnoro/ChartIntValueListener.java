/*
 * Per-frame listener for the chart whose cast of the animated value to int makes an Integer-valued
 * animator a precondition; another type throws ClassCastException.
 */
package app.talnoro;

import android.animation.ValueAnimator;

import com.hihonor.uikit.hnprogresschart.widget.HnHorizontalProgressChart;

public final class ChartIntValueListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;
    public ChartIntValueListener(HnHorizontalProgressChart chart) {
        this.chart=chart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // the animated value is read but not applied
        int mAnimatedValue = (int) animation.getAnimatedValue();
    }
}

package app.talnoro;

import android.animation.ValueAnimator;

import com.hihonor.uikit.hnprogresschart.widget.HnHorizontalProgressChart;

public final class ChartProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public ChartProgressListener(HnHorizontalProgressChart chart) {
        this.chart=chart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
            // The animated float becomes the gray rectangle's shrink scale, so the animator must
            // produce floats. invalidate then redraws with the new scale.
            chart.mShrinkScale = (float) animation.getAnimatedValue();
            // result is computed but not applied
            HnHorizontalProgressChart.dpToPx(2, chart.mDensity);
            chart.invalidate();
    }
}

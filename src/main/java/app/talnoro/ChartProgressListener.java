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
            // The animated float becomes the segment gap, so the animator must produce floats.
            // invalidate then redraws with the new gap.
            chart.segmentGap = (float) animation.getAnimatedValue();
            // result is computed but not applied
            HnHorizontalProgressChart.dpToPx(2, chart.density);
            chart.invalidate();
    }
}

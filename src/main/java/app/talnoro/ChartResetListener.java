/*
 * When its animator ends or is cancelled, sets the chart's alphaChartAnimation to null, so the
 * field reads null once that animation is over.
 */
package app.talnoro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.hihonor.uikit.hnprogresschart.widget.HnHorizontalProgressChart;

public final class ChartResetListener extends AnimatorListenerAdapter {
    public final HnHorizontalProgressChart chart;
    public ChartResetListener(HnHorizontalProgressChart chart) {
        this.chart=chart;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
         chart.alphaChartAnimation=null;
    }
}

/*
 * Chains animations: when the animator it is attached to ends, the chart's hide animation starts;
 * a cancelled animator also reaches onAnimationEnd.
 */
package app.talnoro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.hihonor.uikit.hnprogresschart.widget.HnHorizontalProgressChart;

public final class ChartEndListener extends AnimatorListenerAdapter {
    public final HnHorizontalProgressChart chart;
    public ChartEndListener(HnHorizontalProgressChart chart) {
        this.chart=chart;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        chart.startHideAnimation();
    }
}

/*
 * Android animation end listener that keeps a reference to a horizontal progress chart; its end
 * callback only runs the adapter's default, so the chart is never touched here.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ChartAnimatorEndListener extends AnimatorListenerAdapter {
    /**
     * Chart whose push spring animator this listener is attached to.
     */
    public final HnHorizontalProgressChart chart;

    public ChartAnimatorEndListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        this.chart = hnHorizontalProgressChart;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
    }
}

/*
 * Animator update listener that copies each animated float into the circle chart's progress field
 * and invalidates the chart, so every animation frame redraws it with the new value.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

public final class CircleProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnCircleProgressChart chart;

    public CircleProgressUpdateListener(HnCircleProgressChart hnCircleProgressChart) {
        this.chart = hnCircleProgressChart;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value is cast to Float, so the animator must be built with
        // ValueAnimator.ofFloat; an int animator would throw ClassCastException here.
        this.chart.progress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.chart.invalidate();
    }
}

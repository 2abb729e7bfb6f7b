/*
 * Sets up the kit's spinner for a bar that is indeterminate when it is built. It uses a
 * HwLoadingDrawableImpl as the indeterminate drawable and a ValueAnimator from 0 to 1 that repeats
 * every second at a steady speed. The animator's updates go to a ProgressAnimatorListener that
 * holds that drawable. The animator runs from attach to detach.
 */
package com.hihonor.uikit.hwprogressbar.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hwprogressbar.graphics.drawable.HwLoadingDrawableImpl;

import progressbar.anim.ProgressAnimatorListener;

/**
 * The kit's progress bar. Indeterminate, it shows the kit's turning spinner.
 */
public class HwProgressBar extends ProgressBar {
    private static final long TURN_DURATION = 1000L;

    public HwLoadingDrawableImpl loadingDrawable;
    public ValueAnimator loadingAnimator;

    public HwProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public HwProgressBar(@NonNull Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.progressBarStyle);
    }

    public HwProgressBar(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // This is checked only at construction. A determinate bar keeps both fields null, and the
        // attach and detach methods rely on that.
        if (isIndeterminate()) {
            float density = getResources().getDisplayMetrics().density;
            // The stroke is 2 dp converted to pixels: at density 3 it is 6 px.
            this.loadingDrawable = new HwLoadingDrawableImpl(getResources().getColor(android.R.color.holo_blue_dark, null),
                    2.0f * density);
            setIndeterminateDrawable(this.loadingDrawable);
            this.loadingAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            this.loadingAnimator.setDuration(TURN_DURATION);
            // It makes one turn from 0 to 1 per second at constant speed and repeats until it is
            // cancelled.
            this.loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.loadingAnimator.setInterpolator(new LinearInterpolator());
            this.loadingAnimator.addUpdateListener(new ProgressAnimatorListener(this.loadingDrawable));
        }
    }

    public String getHonorWidgetName() {
        return HwProgressBar.class.getName();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.loadingAnimator != null) {
            this.loadingAnimator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (this.loadingAnimator != null) {
            // It is cancelled before the superclass detaches, so it does not keep running once the
            // view leaves its window.
            this.loadingAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}

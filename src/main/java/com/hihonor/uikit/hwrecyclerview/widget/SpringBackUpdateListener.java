/*
 * Applies each frame's value from the spring-back ValueAnimator to the HwRecyclerView and redraws
 * it; a null animation is logged and ignored.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.animation.ValueAnimator;

import app.logging.LogHelper;

/**
 * HwRecyclerView下拉回弹屏幕动画更新回调接口实现类
 *
 * @hide
 */
public final class SpringBackUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HwRecyclerView recyclerView;

    public SpringBackUpdateListener(HwRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == null) {
            LogHelper.error("HwRecyclerView", "mSpringBackAnimator: onAnimationUpdate: animation is null", null);
            return;
        }
        // The cast assumes a float animator; invalidate follows so the newly applied value is
        // drawn on the next frame.
        float animCurrentValue = (float) animation.getAnimatedValue();
        recyclerView.applySpringBackValue(animCurrentValue);
        recyclerView.invalidate();
    }
}

/*
 * Forwards each frame of a float ValueAnimator to the HwLoadingDrawableImpl given at construction
 * as its progress.
 */
package progressbar.anim;

import android.animation.ValueAnimator;

import com.hihonor.uikit.hwprogressbar.graphics.drawable.HwLoadingDrawableImpl;

/**
 * 进度变动回调AnimatorListener
 */
public final class ProgressAnimatorListener implements android.animation.ValueAnimator.AnimatorUpdateListener {

    public final HwLoadingDrawableImpl progressDrawable;

    public ProgressAnimatorListener(HwLoadingDrawableImpl withView) {
        progressDrawable = withView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == null) {
            return;
        }
        // The cast assumes the animator produces Float values, as from ValueAnimator.ofFloat; any
        // other type throws ClassCastException.
        float value = (Float) animation.getAnimatedValue();
        progressDrawable.setProgress(value);
    }
}

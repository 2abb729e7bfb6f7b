/*
 * Sets scaleX and scaleY to the same animated Float on every frame, keeping the bubble's
 * proportions; the animator must supply Float values.
 */
package w0;

import android.animation.ValueAnimator;

import com.hihonor.uikit.hnbubble.widget.HnBubbleFrameLayout;

public final class HnBubbleScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnBubbleFrameLayout bubble;

    public HnBubbleScaleUpdateListener(HnBubbleFrameLayout hnBubbleFrameLayout) {
        this.bubble = hnBubbleFrameLayout;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        this.bubble.setScaleX(floatValue);
        this.bubble.setScaleY(floatValue);
    }
}

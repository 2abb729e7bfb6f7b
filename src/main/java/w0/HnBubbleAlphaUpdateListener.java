/*
 * Applies the same per-frame alpha update: the animator's Float value becomes the bubble alpha,
 * and postInvalidate requests a redraw, which can be called from any thread.
 */
package w0;

import android.animation.ValueAnimator;

import com.hihonor.uikit.hnbubble.widget.HnBubbleFrameLayout;

public final class HnBubbleAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnBubbleFrameLayout bubble;

    public HnBubbleAlphaUpdateListener(HnBubbleFrameLayout hnBubbleFrameLayout) {
        this.bubble = hnBubbleFrameLayout;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        this.bubble.setBubbleAlpha(floatValue);
        this.bubble.postInvalidate();
    }
}

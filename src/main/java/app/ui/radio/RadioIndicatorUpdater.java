/*
 * Drives the selection indicator of a radio group. An instance is registered as a ValueAnimator
 * update listener. On each frame it writes new edge positions into the group and requests a redraw
 * on the next animation frame.
 */
package app.ui.radio;

import android.animation.ValueAnimator;

import com.hihonor.uikit.hwradiobutton.widget.HnRadioGroup;

import app.logging.LogHelper;

/**
 * Interpolates a left and a right value between their start and end positions on each frame and
 * stores them in radioGroup.indicatorLeft and radioGroup.indicatorRight.
 */
public final class RadioIndicatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final HnRadioGroup radioGroup;

    public final int startLeft;

    public final int endLeft;

    public final int startRight;

    public final int endRight;

    /**
     * The start and end positions are fixed at construction, and the animator supplies only the
     * fraction.
     */
    public RadioIndicatorUpdater(HnRadioGroup radioGroup, int startLeft, int endLeft, int startRight, int endRight) {
        this.radioGroup = radioGroup;
        this.startLeft = startLeft;
        this.endLeft = endLeft;
        this.startRight = startRight;
        this.endRight = endRight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        HnRadioGroup radioGroup = this.radioGroup;
        int startLeft = this.startLeft;
        int endLeft = this.endLeft;
        int startRight = this.startRight;
        int endRight = this.endRight;
        int i = HnRadioGroup.INIT_DATA;
        float animatedFraction;
        int newLeftValue;
        int newRightValue;
        // A null animator only logs a warning and leaves indicatorLeft and indicatorRight unchanged.
        if (animator == null) {
            LogHelper.warning("HnRadioGroup", "Object animator in animateIndicatorToPosition should not be null.");
        } else {
            animatedFraction = animator.getAnimatedFraction();
            // The left edge is truncated while the right edge is rounded. For example, moving from
            // 0 to 51 at fraction 0.5 gives 25.5 for both edges, so left = (int) 25.5 = 25 and
            // right = round(25.5) + 0 = 26.
            newLeftValue = (int) (startLeft + animatedFraction * (float) (endLeft - startLeft));
            newRightValue = Math.round(animatedFraction * (float) (endRight - startRight)) + startRight;
            // A redraw is requested only when an edge actually moved, so frames with unchanged
            // positions cause no invalidation.
            if (newLeftValue != radioGroup.indicatorLeft || newRightValue != radioGroup.indicatorRight) {
                radioGroup.indicatorLeft = newLeftValue;
                radioGroup.indicatorRight = newRightValue;
                radioGroup.postInvalidateOnAnimation();
            }
        }

    }
}

/*
 * Drives a ring view from a value animator: each frame stores the animated float as the ring's
 * sweep angle, refreshes the inner label when one exists, and redraws. The suffix and flag given
 * at construction go unchanged into every label update.
 */
package app.ring;

import android.animation.ValueAnimator;

import com.hihonor.devicemanager.view.SingleRingView;

public final class RingAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SingleRingView ringView;

    public final String suffix;

    public final boolean textFlag;

    public RingAnimatorUpdateListener(SingleRingView singleRingView, String suffix, boolean textFlag) {
        this.ringView = singleRingView;
        this.suffix = suffix;
        this.textFlag = textFlag;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.ringView.getClass();
        Object animatedValue = valueAnimator.getAnimatedValue();
        // A null value skips the frame entirely; any non-Float value fails the cast below.
        if (animatedValue != null) {
            this.ringView.sweepAngle = ((Float) animatedValue).floatValue();
            // E.g. a sweep of 270 gives (int)(27000/360) = 75, so the text is "75" plus the
            // suffix; the cast truncates, so 359 gives 99.
            if (this.ringView.innerView != null) {
                // Angle of 0..360 degrees shown as a percentage
                this.ringView.setInnerViewText(((int) ((this.ringView.sweepAngle * 100.0f) / 360)) + this.suffix, this.suffix, this.textFlag);
            }
            this.ringView.invalidate();
        }
    }
}

/*
 * Applies an animated color value to a text view on each animator frame. The animator must produce
 * Integer values, because each value is cast to Integer.
 */
package app.ui.radio;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.hihonor.uikit.hwradiobutton.widget.HnRadioGroup;

import app.logging.LogHelper;

public final class RadioTextColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;

    public final TextView textView;

    public RadioTextColorUpdater(TextView textView, int mode) {
        this.mode = mode;
        this.textView = textView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Mode 0 and every other mode perform the same update. They differ only in the warning
        // text logged for a null animator.
        switch (this.mode) {
            case 0: {
                TextView view = this.textView;
                int i = HnRadioGroup.INIT_DATA;
                if (animator == null) {
                    LogHelper.warning("HnRadioGroup", "Object prevAnimator in getAnimatedValue should not be null.");
                } else {
                    // A non-Integer animated value throws ClassCastException here.
                    view.setTextColor(((Integer) animator.getAnimatedValue()).intValue());
                }

                return;
            }
            default: {
                TextView view = this.textView;
                int i = HnRadioGroup.INIT_DATA;
                if (animator == null) {
                    LogHelper.warning("HnRadioGroup", "Object currentAnimator in getAnimatedValue should not be null.");
                } else {
                    view.setTextColor(((Integer) animator.getAnimatedValue()).intValue());
                }
            }
        }
    }
}

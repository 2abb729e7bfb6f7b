/*
 * Finishes a text color animation on a radio group child. When the animator ends, it sets the
 * final color on the text view. It then applies the group's dark or light immersive effect to that
 * view, chosen by the current night mode.
 */
package app.ui.radio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import com.hihonor.uikit.hwradiobutton.widget.HnRadioGroup;

import blur.BlurMaskDrawable;
import app.logging.LogHelper;

public final class RadioTextColorEndListener extends AnimatorListenerAdapter {
    public final int color;
    public final HnRadioGroup radioGroup;
    public final TextView textView;

    public RadioTextColorEndListener(HnRadioGroup radioGroup, TextView textView, int color) {
        super();
        this.radioGroup = radioGroup;
        this.textView = textView;
        this.color = color;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The color is set before the context checks, so it still takes effect when the effect
        // step is skipped and only the warning is logged.
        this.textView.setTextColor(this.color);
        // Each step of the context, resources and configuration chain is checked before uiMode is
        // read. Any null in the chain logs a warning instead of applying an effect.
        if (this.radioGroup.getContext() != null && this.radioGroup.getContext().getResources() != null && this.radioGroup.getContext().getResources().getConfiguration() != null) {
            BlurMaskDrawable effect;
            TextView view;
            // Night mode uses the dark effect, otherwise the light one.
            if ((this.radioGroup.getContext().getResources().getConfiguration().uiMode & 48) == 32) {
                effect = this.radioGroup.darkImmersiveEffect;
                // With no effect set, the text keeps only the plain color. Both branches pass
                // radioGroup.immersiveEnabled as the flag.
                if (effect == null) {
                    return;
                }

                view = this.textView;
                boolean darkEnabled = this.radioGroup.immersiveEnabled;
                effect.applyToChild(view, darkEnabled);
                return;
            }

            // This branch is reached for every uiMode that is not night, including an undefined
            // night mode.
            effect = this.radioGroup.lightImmersiveEffect;
            if (effect == null) {
                return;
            }

            view = this.textView;
            boolean lightEnabled = this.radioGroup.immersiveEnabled;
            effect.applyToChild(view, lightEnabled);
            return;
        }

        LogHelper.warning("HnRadioGroup", "prevAnimator animationEnd, context or resources is null");
    }
}

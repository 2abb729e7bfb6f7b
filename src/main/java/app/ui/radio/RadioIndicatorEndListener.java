package app.ui.radio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import com.hihonor.uikit.hwradiobutton.widget.HnRadioGroup;

public final class RadioIndicatorEndListener extends AnimatorListenerAdapter {
    public final HnRadioGroup radioGroup;
    public final TextView textView;

    public RadioIndicatorEndListener(HnRadioGroup radioGroup, TextView textView) {
        super();
        this.radioGroup = radioGroup;
        this.textView = textView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Snaps indicatorLeft and indicatorRight to the view's final left and right. This is skipped when the view is null
        // or has zero width, and the last animated values are kept.
        if (this.textView != null && this.textView.getWidth() > 0) {
            this.radioGroup.indicatorLeft = this.textView.getLeft();
            this.radioGroup.indicatorRight = this.textView.getRight();
        }

    }
}

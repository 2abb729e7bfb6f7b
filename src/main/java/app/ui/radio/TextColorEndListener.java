/*
 * Sets a fixed final color on a text view when the animation ends. Android calls onAnimationEnd
 * after a cancel too, so the color is applied whatever value the animation last reached.
 */
package app.ui.radio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

public final class TextColorEndListener extends AnimatorListenerAdapter {
    public final int color;

    public final TextView textView;

    public TextColorEndListener(TextView textView, int color) {
        super();
        this.textView = textView;
        this.color = color;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.textView.setTextColor(this.color);
    }
}

/*
 * A focusable PopupWindow that wraps content to its size. Its plain dismiss is turned into a
 * request for the owning bubble to animate out, and a separate method performs the real close.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.widget.FrameLayout;
import android.widget.PopupWindow;

public final class BubbleWindow extends PopupWindow {

    public DismissListener dismissListener;

    public BubbleWindow(FrameLayout frameLayout) {
        // -2 is WRAP_CONTENT for both width and height, and true makes the window focusable.
        super(frameLayout, -2, -2, true);
        frameLayout.getContext();
    }

    /**
     * Performs the actual close, bypassing the override below. The bubble calls it from its own
     * reset so closing does not re-trigger the hide animation.
     */
    public final void dismissWithoutCallback() {
        super.dismiss();
    }

    @Override
    public final void dismiss() {
        DismissListener listener = this.dismissListener;
        if (listener != null) {
            HnBubblePop pop = ((PopDismissBridge) listener).pop;
            if (pop.isShowing) {
                pop.startHideAnimation();
            }
        }
    }

    public interface DismissListener {
    }
}

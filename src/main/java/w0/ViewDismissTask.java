/*
 * Runnable that removes the bubble view from its decor view, then cancels any still-pending posts
 * of this same runnable on that view.
 */
package w0;

import com.hihonor.uikit.hnbubble.widget.HnBubbleView;

public final class ViewDismissTask implements Runnable {
    public final HnBubbleView view;

    public ViewDismissTask(HnBubbleView hnBubbleView) {
        this.view = hnBubbleView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HnBubbleView hnBubbleView = this.view;
        int i = HnBubbleView.DEFAULT_STYLE;
        hnBubbleView.removeFromDecorView();
        this.view.removeCallbacks(this);
    }
}

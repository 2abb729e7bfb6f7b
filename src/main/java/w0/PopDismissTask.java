/*
 * Runnable that resets the pop's state, then removes any still-pending posts of itself from the
 * pop, so queued copies do not run again.
 */
package w0;

import com.hihonor.uikit.hnbubble.widget.HnBubblePop;

public final class PopDismissTask implements Runnable {
    public final HnBubblePop pop;

    public PopDismissTask(HnBubblePop hnBubblePop) {
        this.pop = hnBubblePop;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HnBubblePop hnBubblePop = this.pop;
        int i = HnBubblePop.DEFAULT_SHADOW;
        hnBubblePop.resetState();
        this.pop.removeCallbacks(this);
    }
}

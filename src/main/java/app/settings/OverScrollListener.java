/*
 * Relays scroll-bar animation steps to the owning fragment's appbar controller. start resets
 * over-scroll to 0, and each fraction is cast to int before it is passed on, so 12.7 becomes 12.
 * end does nothing, and a null controller makes every call a no-op.
 */
package app.settings;

import com.hihonor.android.widget.appbar.HwExpandedAppbarController;

import app.view.scroll.ScrollBarAnimator;

/**
 * Forwards content over-scroll to the appbar controller.
 */
public final class OverScrollListener implements ScrollBarAnimator {

    public final MainEmbeddingFragment owner;

    public OverScrollListener(MainEmbeddingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void start() {
        HwExpandedAppbarController controller = owner.appbarController;
        if (controller != null) {
            controller.notifyContentOverScroll(0);
        }
    }

    @Override
    public void setFraction(float fraction) {
        HwExpandedAppbarController controller = owner.appbarController;
        if (controller != null) {
            controller.notifyContentOverScroll((int) fraction);
        }
    }

    @Override
    public void end() {
    }
}

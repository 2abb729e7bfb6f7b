package app.settings;

import com.hihonor.android.widget.appbar.HwExpandedAppbarController;

/**
 * Provides the appbar's scroll status and visible height.
 */
public final class ScrollStateProvider implements com.hihonor.uikit.hwrecyclerview.widget.LinkedViewCallBack {

    /**
     * Both references are stored without checks; a null controller makes a() and b() throw.
     */
    public final HwExpandedAppbarController appbarController;

    public final MainEmbeddingFragment owner;

    public ScrollStateProvider(HwExpandedAppbarController controller, MainEmbeddingFragment fragment) {
        this.appbarController = controller;
        this.owner = fragment;
    }

    // Currently visible height of the appbar.
    @Override
    public final int b() {
        return appbarController.getCurrentVisibleHeight();
    }

    // Expanded status; 1 when the status is 0 but the owner reports a non-zero offset.
    @Override
    public final int a() {
        int expandedStatus = appbarController.getExpandedStatus();
        // The offset is consulted only when the status is 0; any nonzero status is returned
        // unchanged.
        if (expandedStatus == 0 && owner.scrollOffset != 0) {
            return 1;
        }
        return expandedStatus;
    }
}

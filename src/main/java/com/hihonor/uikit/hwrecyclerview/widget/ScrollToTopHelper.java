package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Helper of a list that scrolls back to its top on a status bar tap: it knows the list it is
 * attached to, where the user left it, and announces that the scroll back was used.
 */
public class ScrollToTopHelper implements DependencyUiAdapter {
    private final DependencyUiAdapter.ScrollOffsetSource offsetSource;
    private View target;
    /** The list's scroll offset when the user last lifted a finger from it. */
    public int lastTouchOffset;

    public ScrollToTopHelper(DependencyUiAdapter.ScrollOffsetSource offsetSource) {
        this.offsetSource = offsetSource;
    }

    public void attach(View view) {
        target = view;
    }

    public void detach() {
        target = null;
    }

    public void handleTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            lastTouchOffset = offsetSource.getScrollOffset();
        }
    }

    @Override
    public void reportEvent(String action) {
        sendEvent(action);
    }

    /** Broadcasts action to this app's receivers; nothing is sent while detached. */
    public void sendEvent(String action) {
        View view = target;
        if (view != null) {
            view.getContext().sendBroadcast(new Intent(action).setPackage(view.getContext().getPackageName()));
        }
    }
}

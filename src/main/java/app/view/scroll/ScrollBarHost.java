/*
 * Exposes a scroll bar's view and lets callers show or hide it.
 */
package app.view.scroll;

import android.view.View;

public interface ScrollBarHost {
    View getScrollBarView();

    void hideScrollBar();

    void showScrollBar();
}

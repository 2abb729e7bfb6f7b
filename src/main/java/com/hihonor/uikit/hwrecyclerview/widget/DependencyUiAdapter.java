package com.hihonor.uikit.hwrecyclerview.widget;

/**
 * What a list needs from the app around it: a way to report a UI event, and (ScrollOffsetSource)
 * how far a list is scrolled.
 */
public interface DependencyUiAdapter {
    void reportEvent(String action);

    interface ScrollOffsetSource {
        int getScrollOffset();
    }
}

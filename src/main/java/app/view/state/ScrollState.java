/*
 * Answers scroll questions: the mode, whether scrolling, edge reached, and which directions are
 * possible.
 */
package app.view.state;

public interface ScrollState {
    boolean isEdgeReached();

    int getScrollMode();

    boolean isScrolling();

    boolean canScrollDown();

    boolean canScrollUp();
}

/*
 * Lets a view report and set its over-scroll offset and attach a scroll bar animator.
 */
package app.view.scroll;

public interface OverScrollTarget {
    int getOverScrollOffset();

    void setViewOverScrollListenerForScrollBar(ScrollBarAnimator scrollBarAnimator);

    void setOverScrollOffset(int param);
}

/*
 * Drives a scroll bar animation through start, end and a fraction setting.
 */
package app.view.scroll;

public interface ScrollBarAnimator {
    void setFraction(float param);

    void start();

    void end();
}

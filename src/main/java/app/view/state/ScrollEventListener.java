/*
 * Receives scroll start, fling, scroll end and reset events from a view.
 */
package app.view.state;

public interface ScrollEventListener {
    void onFling();

    void onScrollEnd();

    void onScrollStart();

    void onReset();
}

/*
 * Listener a home entry notifies when its badge count or summary changes.
 */
package app.home;

public interface EntryCallback {
    void onCountChanged(Integer count);

    void onTextChanged(String summary);
}

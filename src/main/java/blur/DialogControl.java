/*
 * Four no-argument hooks for attach, detach, resume and pause events.
 */
package blur;

public interface DialogControl {
    void onAttach();

    void onDetach();

    void onResume();

    void onPause();
}

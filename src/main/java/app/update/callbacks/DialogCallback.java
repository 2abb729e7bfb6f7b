package app.update.callbacks;

/**
 * The two answers of an upgrade prompt: go on, or stop.
 */
public interface DialogCallback {
    void onGoOn();

    void onPause();
}

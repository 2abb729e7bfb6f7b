package app.update.callbacks;

/**
 * Tells the caller of the upgrade dialogs which button was pressed and how the update stands.
 */
public interface UpdateCallback {
    default void onDialogAction(int dialogType, int which) {
    }

    default void onUpdateStateChanged(int state, int code) {
    }
}

/*
 * Negative-button handler for the prompt dialogs: it tells the DialogCallback to pause and puts
 * the manager's uiController back to its reset state. It does not dismiss the dialog itself; a
 * standard AlertDialog button closes its dialog after the click.
 */
package app.update.dialog;

import android.content.DialogInterface;

import app.update.callbacks.DialogCallback;

/**
 * Cancel handler. Both types run the same steps: onPause if a callback is present, then a
 * controller reset. The int in the second constructor is ignored; it only selects type 1.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final DependencyDialogManager manager;
    /**
     * May be null; the manager may not, since resetController runs on every click.
     */
    public final DialogCallback callback;

    public DismissClickListener(DependencyDialogManager manager, DialogCallback callback) {
        this.type = 0;
        this.manager = manager;
        this.callback = callback;
    }

    public DismissClickListener(DependencyDialogManager manager, DialogCallback callback, int i) {
        this.type = 1;
        this.manager = manager;
        this.callback = callback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0: {
                DependencyDialogManager manager = this.manager;
                DialogCallback callback = this.callback;
                manager.getClass();
                if (callback != null) {
                    callback.onPause();
                }
                // Runs even without a callback, so the controller is reset on every cancel.
                manager.uiController.resetController();
                return;
            }
            default: {
                DependencyDialogManager manager = this.manager;
                DialogCallback callback = this.callback;
                manager.getClass();
                if (callback != null) {
                    callback.onPause();
                }
                manager.uiController.resetController();
                return;
            }
        }
    }
}

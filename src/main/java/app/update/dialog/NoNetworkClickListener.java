/*
 * Cancel handler that reports to an UpdateCallback. Type 0 serves the no-network dialog: it
 * dismisses both the prompt and progress dialogs, reports action (5, 0) and resets the controller.
 * Other types serve the new-version dialog: they report (1, 0), reset, then dismiss only the
 * prompt, leaving any progress dialog up.
 */
package app.update.dialog;

import android.content.DialogInterface;
import android.util.Log;

import app.update.callbacks.UpdateCallback;

public final class NoNetworkClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final DependencyDialogManager manager;
    public final UpdateCallback callback;

    public NoNetworkClickListener(DependencyDialogManager manager, UpdateCallback callback, int i) {
        this.type = i;
        this.manager = manager;
        this.callback = callback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0: {
                DependencyDialogManager manager = this.manager;
                UpdateCallback callback = this.callback;
                manager.dismissPromptDialog();
                manager.dismissProgressDialog();
                // The no-network dialog builds this listener with a null callback, so from there
                // only the dismissals and reset happen.
                if (callback != null) {
                    callback.onDialogAction(5, 0);
                }
                manager.uiController.resetController();
                Log.i("DialogManager", "showNoNetWorkDialog ,dissmiss No NetWork Dialog end");
                return;
            }
            default: {
                DependencyDialogManager manager = this.manager;
                UpdateCallback callback = this.callback;
                if (callback != null) {
                    manager.getClass();
                    callback.onDialogAction(1, 0);
                }
                manager.uiController.resetController();
                manager.dismissPromptDialog();
                return;
            }
        }
    }
}

/*
 * Click handler for dialog buttons, with its behaviour chosen by the int type fixed at
 * construction. Type 0 reports action (6, 1) to the target as an UpdateCallback and then calls
 * onGoOn. Type 1 calls onGoOn and then, only if a target exists, reports (4, 1). Any other type
 * treats target as the DependencyDialogManager: it pauses the callback, dismisses the prompt
 * dialog and resets the controller.
 */
package app.update.dialog;

import android.content.DialogInterface;

import app.update.callbacks.DialogCallback;
import app.update.callbacks.UpdateCallback;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;
    public final DialogCallback callback;

    public ActionClickListener(DependencyDialogManager manager, DialogCallback callback, int type) {
        this.type = type;
        this.target = manager;
        this.callback = callback;
    }

    /**
     * Fixes type 1 with a null target, so a click only reaches callback.onGoOn.
     */
    public ActionClickListener(DialogCallback callback) {
        this.type = 1;
        this.callback = callback;
        this.target = null;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0: {
                UpdateCallback updateCallback = (UpdateCallback) this.target;
                DialogCallback callback = this.callback;
                if (updateCallback != null) {
                    updateCallback.onDialogAction(6, 1);
                }
                if (callback != null) {
                    callback.onGoOn();
                    return;
                }
                return;
            }
            case 1: {
                DialogCallback callback = this.callback;
                UpdateCallback updateCallback = (UpdateCallback) this.target;
                // With no callback nothing happens at all, not even the report to the target.
                if (callback != null) {
                    callback.onGoOn();
                    if (updateCallback != null) {
                        updateCallback.onDialogAction(4, 1);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                DependencyDialogManager manager = (DependencyDialogManager) this.target;
                DialogCallback callback = this.callback;
                if (callback != null) {
                    manager.getClass();
                    callback.onPause();
                }
                // These two steps run whether or not a callback exists, so target must be a
                // non-null manager for this branch.
                manager.dismissPromptDialog();
                manager.uiController.resetController();
                return;
            }
        }
    }
}

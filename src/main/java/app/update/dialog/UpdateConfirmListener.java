/*
 * Positive-button handler for the new-version dialog: a click forwards the controller, activity,
 * items, callback, flag and dialog activity captured at construction, unchanged, to
 * manager.startUpdate. It dismisses nothing and resets nothing itself.
 */
package app.update.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.dorbebex.hndependencyupgrade.DependencyNewUiController;

import app.update.callbacks.UpdateCallback;

import java.util.List;

public final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    public final DependencyDialogManager manager;
    public final DependencyNewUiController controller;
    public final Activity activity;
    /**
     * The update items from ShowNewVersionDialogTask, not the items displayed in its list.
     */
    public final List items;
    public final UpdateCallback callback;
    /**
     * Passed through as given; its meaning is decided by startUpdate.
     */
    public final boolean flag;
    public final Activity dialogActivity;

    public UpdateConfirmListener(DependencyDialogManager manager, DependencyNewUiController controller, Activity activity, List items, UpdateCallback callback, boolean flag, Activity dialogActivity) {
        this.manager = manager;
        this.controller = controller;
        this.activity = activity;
        this.items = items;
        this.callback = callback;
        this.flag = flag;
        this.dialogActivity = dialogActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.manager.startUpdate(this.controller, this.activity, this.items, this.callback, this.flag, this.dialogActivity);
    }
}

/*
 * Dialog button listener whose behavior is fixed at construction. When confirmed is true, a click
 * dismisses both the prompt and the progress dialog. When it is false, the click cancels the
 * update through the manager's controller.
 */
package app.update.dialog;

import android.content.DialogInterface;

import com.dorbebex.hndependencyupgrade.DependencyNewUiController;

import app.update.UpdateTask;

public final class UpdateConfirmListener2 implements DialogInterface.OnClickListener {
    public final DependencyDialogManager manager;
    public final boolean confirmed;

    public UpdateConfirmListener2(DependencyDialogManager manager, boolean confirmed) {
        this.manager = manager;
        this.confirmed = confirmed;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UpdateTask.getInstance();
        if (confirmed) {
            manager.dismissPromptDialog();
            manager.dismissProgressDialog();
        } else {
            DependencyNewUiController controller = manager.uiController;
            controller.cancelUpdate();
        }
    }
}

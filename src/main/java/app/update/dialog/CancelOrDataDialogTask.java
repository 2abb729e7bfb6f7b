/*
 * Builds and shows one of two modal prompt dialogs, chosen by type: 0 asks the user to confirm
 * cancelling the update, and any other value warns that a mobile data network is in use. Each path
 * dismisses the manager's current prompt and stores the new dialog in the static
 * DependencyDialogManager.promptDialog. It then makes the dialog non-cancellable, shows it through
 * ActivityUtils and records a dialog state on the manager's uiController: 7 for the cancel dialog,
 * 6 for the data dialog. Button clicks go to ActionClickListener and DismissClickListener, which
 * turn them into DialogCallback onGoOn or onPause calls.
 */
package app.update.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.hihonor.devicemanager.R;

import app.update.UpdateTask;
import app.update.callbacks.DialogCallback;
import app.util.ActivityUtils;

public final class CancelOrDataDialogTask implements Runnable {
    public final int type;
    public final DependencyDialogManager manager;
    public final Context context;
    public final DialogCallback callback;

    public CancelOrDataDialogTask(DependencyDialogManager manager, Context context, DialogCallback callback, int type) {
        this.type = type;
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0: {
                DependencyDialogManager manager = this.manager;
                Context context = this.context;
                DialogCallback callback = this.callback;
                manager.getClass();
                // Only this branch guards against a missing context; it logs and returns without
                // touching the current prompt.
                if (context == null) {
                    Log.d("DialogManager", "cancelConfirmDialog：context is null.");
                    return;
                }
                String stillText = context.getString(R.string.character_dialog_continue_still);
                String updateText = context.getString(R.string.character_dialog_continue_update);
                StringBuilder sb = android.support.v4.media.StringConcat.builder("CharacterDialogBuilder: mContext = ");
                sb.append(context.getClass().getName());
                Log.d("CharacterDialogBuilder", sb.toString());
                // Theme id 0 makes AlertDialog.Builder fall back to the context's default alert
                // dialog theme.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, 0);
                builder.setTitle((CharSequence) null);
                builder.setCancelable(true);
                UpdateTask.getInstance().getClass();
                // Passing a null manager leaves the listener's target null, so continue update
                // only calls onGoOn and reports no dialog action.
                builder.setPositiveButton(updateText, new ActionClickListener(null, callback, 0));
                builder.setNegativeButton(stillText, new DismissClickListener(manager, callback));
                builder.setMessage(context.getString(R.string.character_dialog_cancel_tip, NotificationHelper.getAppName(context)));
                // The old prompt is dismissed before the static field is overwritten; otherwise it
                // would stay on screen with no reference left to close it.
                manager.dismissPromptDialog();
                DependencyDialogManager.promptDialog = builder.create();
                Log.i("DialogManager", "create showCancelConfirmDialog object：" + DependencyDialogManager.promptDialog);
                // Overrides the builder's setCancelable(true): Back and outside taps can't close
                // the dialog, so the user must pick a button.
                DependencyDialogManager.promptDialog.setCancelable(false);
                DependencyDialogManager.promptDialog.setCanceledOnTouchOutside(false);
                // Here the state is recorded before the dialog is shown; the data-network branch
                // records it after.
                manager.uiController.setDialogState(7);
                ActivityUtils.showDialog(DependencyDialogManager.promptDialog);
                return;
            }
            default: {
                DependencyDialogManager manager = this.manager;
                Context context = this.context;
                DialogCallback callback = this.callback;
                manager.getClass();
                UpdateTask.getInstance().getClass();
                String titleText = context.getString(R.string.character_dialog_mobile_network_tip_title);
                String messageText = context.getString(R.string.character_dialog_mobile_network_tip_message);
                String continueText = context.getString(R.string.character_dialog_continue);
                String cancelText = context.getString(R.string.character_button_cancel);
                StringBuilder sb = android.support.v4.media.StringConcat.builder("CharacterDialogBuilder: mContext = ");
                sb.append(context.getClass().getName());
                Log.d("CharacterDialogBuilder", sb.toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(titleText);
                builder.setMessage(messageText);
                builder.setCancelable(true);
                // Continue uses the one-argument ActionClickListener (type 1), which calls onGoOn
                // when a callback exists; cancel uses DismissClickListener type 1, which pauses
                // and resets.
                builder.setPositiveButton(continueText, new ActionClickListener(callback));
                builder.setNegativeButton(cancelText, new DismissClickListener(manager, callback, 0));
                manager.dismissPromptDialog();
                DependencyDialogManager.promptDialog = builder.create();
                Log.i("DialogManager", "create showDataNetWorkDialog object：" + DependencyDialogManager.promptDialog);
                DependencyDialogManager.promptDialog.setCancelable(false);
                DependencyDialogManager.promptDialog.setCanceledOnTouchOutside(false);
                ActivityUtils.showDialog(DependencyDialogManager.promptDialog);
                manager.uiController.setDialogState(6);
                return;
            }
        }
    }
}

/*
 * Builds and shows the download-pause dialog that appears when the network state changes
 * mid-download. A custom layout shows a tip with the app name, the captured progress as a
 * percentage and the same value on a progress bar. Continue is handled by CallbackClickListener.
 * Cancel is handled by ActionClickListener type 2, whose default branch pauses the callback,
 * dismisses the prompt and resets the controller. As with the other dialog tasks, the new dialog
 * replaces the static promptDialog, and dialog state 3 is recorded after it is shown.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hwprogressbar.widget.HwProgressBar;
import com.dorbebex.hndependencyupgrade.UpdatePauseDialogCallback;

import app.update.callbacks.DialogCallback;
import app.util.ActivityUtils;

import java.text.NumberFormat;

public final class DownloadPauseDialogTask implements Runnable {
    public final DependencyDialogManager manager;
    public final Activity activity;
    /**
     * Percent from 0 to 100: the text divides it by 100 for the percent formatter, so 45 becomes
     * 0.45 and shows as 45% in most locales, while the bar receives 45 unchanged.
     */
    public final int progress;
    public final DialogCallback callback;

    public DownloadPauseDialogTask(DependencyDialogManager manager, Activity activity, int i, UpdatePauseDialogCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.progress = i;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DependencyDialogManager manager = this.manager;
        Activity activity = this.activity;
        int progress = this.progress;
        DialogCallback callback = this.callback;
        manager.getClass();
        String titleText = activity.getString(R.string.character_network_state_change);
        String continueText = activity.getString(R.string.character_dialog_continue);
        String cancelText = activity.getString(R.string.cancel);
        StringBuilder sb = android.support.v4.media.StringConcat.builder("CharacterDialogBuilder: mContext = ");
        sb.append(activity.getClass().getName());
        Log.d("CharacterDialogBuilder", sb.toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 33948078);
        builder.setTitle(titleText);
        builder.setCancelable(true);
        // Inflated with no parent because the dialog attaches the view through setView.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.char_network_pause_dialog_layout, null);
        TextView detailView = (TextView) dialogView.findViewById(R.id.text_view_network_pause_detail);
        TextView progressView = (TextView) dialogView.findViewById(R.id.text_view_upgrade_progress);
        HwProgressBar hwProgressBar = (HwProgressBar) dialogView.findViewById(R.id.progress_bar);
        detailView.setText(activity.getString(R.string.character_network_tip, DependencyDialogManager.getAppName(activity)));
        progressView.setText(NumberFormat.getPercentInstance().format(progress / 100.0d));
        hwProgressBar.setProgress(progress);
        builder.setView(dialogView);
        builder.setPositiveButton(continueText, new CallbackClickListener(callback));
        // Type 2 matches neither case 0 nor case 1 in ActionClickListener, so its manager-based
        // default branch runs.
        builder.setNegativeButton(cancelText, new ActionClickListener(manager, callback, 2));
        manager.dismissPromptDialog();
        DependencyDialogManager.promptDialog = builder.create();
        Log.i("DialogManager", android.support.v4.media.StringConcat.builder("create showDownloadPauseDialog object：").append(DependencyDialogManager.promptDialog).toString());
        // The built dialog is made non-cancellable after create, overriding the builder setting,
        // so only the two buttons close it.
        DependencyDialogManager.promptDialog.setCancelable(false);
        DependencyDialogManager.promptDialog.setCanceledOnTouchOutside(false);
        ActivityUtils.showDialog(DependencyDialogManager.promptDialog);
        manager.uiController.setDialogState(3);
        Log.i("DialogManager", "showDownloadPauseDialog end");
    }
}

/*
 * Builds and shows the new-version prompt. The custom layout shows a message and a list of
 * versionItems through AppListAdapter; the list starts collapsed behind a detail link unless
 * showFullList is set. Update immediately goes to UpdateConfirmListener, which hands updateItems
 * and the rest to manager.startUpdate. Cancel goes to NoNetworkClickListener type 1, which reports
 * (1, 0), resets the controller and dismisses the prompt. After replacing the static promptDialog
 * and showing it, the task cancels the download notification and records dialog state 1.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.list.AppListAdapter;
import app.util.ActivityUtils;

import com.hihonor.devicemanager.R;
import com.dorbebex.hndependencyupgrade.DependencyDialogListener;
import com.dorbebex.hndependencyupgrade.DependencyNewUiController;
import com.dorbebex.hndependencyupgrade.newui.FullHeightListView;

import app.update.callbacks.UpdateCallback;

import java.util.List;

public final class ShowNewVersionDialogTask implements Runnable {
    public final DependencyDialogManager manager;
    public final Activity activity;
    /**
     * Items shown in the dialog's list; updateItems, not these, are what the update confirmation
     * passes on.
     */
    public final List versionItems;
    public final boolean showFullList;
    public final String message;
    public final DependencyNewUiController controller;
    public final List updateItems;
    /**
     * Filled from a DependencyDialogListener argument and shared by both buttons.
     */
    public final UpdateCallback callback;
    public final boolean flag;
    public final Activity dialogActivity;
    public final String title;

    public ShowNewVersionDialogTask(DependencyDialogManager manager, Activity activity, List versionItems, DependencyNewUiController controller, List updateItems, DependencyDialogListener callback, boolean flag, Activity dialogActivity) {
        this.manager = manager;
        this.activity = activity;
        this.versionItems = versionItems;
        // The constructor fixes showFullList to false and message and title to empty, so run
        // always uses the default message text, the collapsed list and the builder's title.
        this.showFullList = false;
        this.message = "";
        this.controller = controller;
        this.updateItems = updateItems;
        this.callback = callback;
        this.flag = flag;
        this.dialogActivity = dialogActivity;
        this.title = "";
    }

    @Override // java.lang.Runnable
    public final void run() {
        DependencyDialogManager manager = this.manager;
        Activity activity = this.activity;
        List versionItems = this.versionItems;
        boolean showFullList = this.showFullList;
        String message = this.message;
        DependencyNewUiController controller = this.controller;
        List updateItems = this.updateItems;
        UpdateCallback callback = this.callback;
        boolean flag = this.flag;
        Activity dialogActivity = this.dialogActivity;
        String title = this.title;
        manager.getClass();
        String titleText = activity.getString(R.string.character_update_tip_title);
        String updateText = activity.getString(R.string.character_dialog_update_immediately);
        String cancelText = activity.getString(R.string.character_button_cancel);
        StringBuilder sb = android.support.v4.media.StringConcat.builder("CharacterDialogBuilder: mContext = ");
        sb.append(activity.getClass().getName());
        Log.d("CharacterDialogBuilder", sb.toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 0);
        builder.setTitle(titleText);
        builder.setCancelable(true);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.char_new_version_dialog_layout, null);
        FullHeightListView listView = (FullHeightListView) dialogView.findViewById(R.id.list_view);
        TextView detailView = (TextView) dialogView.findViewById(R.id.text_view_view_detail);
        TextView messageView = (TextView) dialogView.findViewById(R.id.text_view_message);
        // A null or empty message falls back to the default new-version text.
        if (message == null || message.isEmpty()) {
            message = activity.getString(R.string.character_dialog_new_version_default_message_pre);
        }
        messageView.setText(message);
        if (showFullList) {
            // 0 is View.VISIBLE and 8 is View.GONE: the full list shows and the detail link is
            // hidden.
            listView.setVisibility(0);
            detailView.setVisibility(8);
        } else {
            // The detail text gets a listener holding both views, while the list starts GONE.
            detailView.setOnClickListener(new ExpandListClickListener(listView, detailView));
            listView.setVisibility(8);
        }
        // The adapter is set in both cases, so the list already has its rows when it becomes
        // visible.
        listView.setAdapter(new AppListAdapter(activity, versionItems));
        builder.setView(dialogView);
        builder.setPositiveButton(updateText, new UpdateConfirmListener(manager, controller, activity, updateItems, callback, flag, dialogActivity));
        builder.setNegativeButton(cancelText, new NoNetworkClickListener(manager, callback, 1));
        manager.dismissPromptDialog();
        DependencyDialogManager.promptDialog = builder.create();
        Log.i("DialogManager", android.support.v4.media.StringConcat.builder("create showNewVersionDialog object：").append(DependencyDialogManager.promptDialog).toString());
        // A non-empty title set on the created dialog replaces the one given to the builder.
        if (title != null && !title.isEmpty()) {
            Log.i("DialogManager", "setTitle：" + title);
            DependencyDialogManager.promptDialog.setTitle(title);
        }
        DependencyDialogManager.promptDialog.setCancelable(false);
        DependencyDialogManager.promptDialog.setCanceledOnTouchOutside(false);
        ActivityUtils.showDialog(DependencyDialogManager.promptDialog);
        // The download notification is cancelled only after the dialog has been shown.
        NotificationHelper.cancelDownloadNotification(activity);
        manager.uiController.setDialogState(1);
        Log.i("DialogManager", "showNewVersionDialog end");
    }
}

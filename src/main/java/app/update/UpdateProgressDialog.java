/*
 * An update progress dialog that extends AlertDialog but never shows itself. The constructor
 * builds a second, inner AlertDialog from an inflated layout, and show, dismiss, isShowing and
 * hide all act on that inner one. Its single button is wired to CancelUpdateListener, which
 * reports cancellation through Callback.
 */
package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

/**
 * 更新的进度条弹窗 工具
 *
 */
public final class UpdateProgressDialog extends AlertDialog {
    /**
     * Holds the Activity passed in; it is used to inflate the layout, load the button text and
     * build the inner dialog.
     */
    public Context activity;
    public AlertDialog alertDialog;
    public Callback callback;
    public HwTextView messageView;
    public HwProgressBar progressBar;
    public int progress;


    public UpdateProgressDialog(Activity act, Callback dialogCallback) {
        super(act);
        this.progress = 0;
        this.activity = act;
        this.callback = dialogCallback;
        View view =
                LayoutInflater.from(this.activity).inflate(R.layout.progressbar_dialog_layout_dependency, null);
        this.progressBar = view == null ? null : view.findViewById(R.id.progress_bar);
        this.messageView = view == null ? null : view.findViewById(R.id.progress_message);
        this.progressBar.incrementProgressBy(0);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, 0);
        // AlertDialog closes itself after a button's listener runs, so the listener only has to
        // notify the callback.
        builder.setPositiveButton(this.activity.getString(R.string.character_button_cancel_update), new CancelUpdateListener(this));
        this.alertDialog = builder.setView(view).create();
        // Not cancelable, so the back key and outside taps leave it open; the cancel button is the
        // user's only way to close it.
        this.alertDialog.setCancelable(false);
    }

    @Override
    public final void show() {
        AlertDialog alertDialog = this.alertDialog;
        // The null checks here and in the methods below only matter if other code clears the
        // public alertDialog field.
        if (alertDialog == null) {
            return;
        }

        alertDialog.show();

    }

    @Override
    public final void dismiss() {
        AlertDialog alertDialog = this.alertDialog;
        if (alertDialog == null) {
            return;
        }

        alertDialog.dismiss();

    }

    @Override
    public final boolean isShowing() {
        AlertDialog alertDialog = this.alertDialog;
        // Reports the inner dialog's state, because the outer dialog itself is never shown.
        return alertDialog == null ? false : alertDialog.isShowing();
    }

    @Override
    public final void hide() {
        AlertDialog alertDialog = this.alertDialog;
        if (alertDialog == null) {
            return;
        }

        alertDialog.hide();

    }

    /**
     * Receives the cancel-button click forwarded by CancelUpdateListener.
     */
    public interface Callback {
        void onCancelUpdate();
    }
}

/*
 * Click listener for the update dialog's cancel button: it reads the callback from the owning
 * UpdateProgressDialog and tells it the update was cancelled.
 */
package app.update;

import android.content.DialogInterface;
import android.util.Log;


/**
 * 进度条弹窗监听器
 *
 */
public final class CancelUpdateListener implements DialogInterface.OnClickListener {
    public final UpdateProgressDialog dialog;

    public CancelUpdateListener(UpdateProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The field is read on each click, so a callback assigned to the dialog after construction
        // still gets the notice.
        UpdateProgressDialog.Callback callback = this.dialog.callback;
        Log.i("DialogManager", "onPositiveButtonClick  cancle update");
        // 通知升级流程取消更新
        callback.onCancelUpdate();
    }
}

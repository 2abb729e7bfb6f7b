/*
 * Dialog button listener that forwards a click on any button to the wrapped callback's onGoOn, and
 * ignores the click when the callback is null.
 */
package app.update.dialog;

import android.content.DialogInterface;

import app.update.callbacks.DialogCallback;

public final class CallbackClickListener implements DialogInterface.OnClickListener {
    public final DialogCallback callback;

    public CallbackClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onGoOn();
        }
    }
}

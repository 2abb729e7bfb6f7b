/*
 * A Handler bound to the given Looper. Messages go to the base Handler, which ignores them.
 */
package com.dorbebex.hndependencyupgrade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class UpdateHandler extends Handler {

    public UpdateHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }
}

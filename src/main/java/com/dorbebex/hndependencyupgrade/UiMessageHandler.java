/*
 * Handler on a given looper that adds no message handling of its own; handleMessage only calls the
 * base Handler.
 */
package com.dorbebex.hndependencyupgrade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class UiMessageHandler extends Handler
{
    public UiMessageHandler(Looper looper)
    {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
    }
}

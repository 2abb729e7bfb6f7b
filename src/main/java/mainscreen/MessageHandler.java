package mainscreen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.updater.messaging.SimpleStateMachine;

/**
 * The handler of a running state machine: passes each message on to it.
 */
public final class MessageHandler extends Handler {
    public final SimpleStateMachine machine;

    public MessageHandler(Looper looper, SimpleStateMachine machine) {
        super(looper);
        this.machine = machine;
    }

    @Override
    public void handleMessage(Message msg) {
        machine.dispatch(this, msg);
    }
}

package app.updater.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A small state machine on a looper. Each message goes to the current state's handleMessage();
 * a nextState set meanwhile is then entered through its release(). The handler exists only while
 * the machine runs; subclasses create it when they start.
 */
public abstract class SimpleStateMachine {
    public final String name;
    public final Looper looper;
    public Handler handler;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public NamedMessageListener currentState;
    public NamedMessageListener nextState;
    public String stateName;

    public SimpleStateMachine(String name, Looper looper) {
        this.name = name;
        this.looper = looper;
    }

    /**
     * Sends what with arg1 to the machine's handler. defaults carries the default-argument bits of
     * the call: bit 2 set means no arg1 was given. Nothing is sent while there is no handler.
     */
    public static void postMessage(SimpleStateMachine machine, int what, int arg1, int defaults) {
        Handler handler = machine.handler;
        if (handler != null) {
            handler.obtainMessage(what, (defaults & 2) != 0 ? 0 : arg1, 0).sendToTarget();
        }
    }

    public final void sendMessage(int what) {
        sendMessageDelayed(what, 0L);
    }

    public final void sendMessageDelayed(int what, long delayMillis) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /**
     * Message -1 stops the handler: everything still queued on it is dropped.
     */
    public final void dispatch(Handler handler, Message msg) {
        if (msg.what == -1) {
            handler.removeCallbacksAndMessages(null);
            return;
        }
        NamedMessageListener state = this.currentState;
        if (state != null) {
            state.handleMessage(msg);
        }
        NamedMessageListener next = this.nextState;
        if (next != null) {
            this.nextState = null;
            this.currentState = next;
            this.stateName = next.getName();
            next.release();
        }
    }
}

/*
 * Delivers messages to a weakly held callback on one background HandlerThread, started in the
 * static initializer and shared by every instance. handleMessage logs each message and drops it
 * with a warning when the callback has been collected. Otherwise it passes a copy of the message
 * to HsmExecutor, so the callback runs as a suspend task named after its class.
 */
package app.lifecycle.tracker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.executor.HsmExecutor;
import app.log.HwLog;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class GenericHandler extends Handler {

    public static Looper looper;

    /**
     * Weak, so a handler with pending messages does not keep the callback alive; once the callback
     * is collected, later messages are logged and ignored.
     */
    public WeakReference<MessageCallback> messageHandlerRef;

    public interface MessageCallback {
        void onMessage(Message message);
    }

    static {
        // Runs once per class load, so every handler created later posts to the same thread and
        // looper.
        HandlerThread handlerThread = new HandlerThread("GenericHandler");
        handlerThread.start();
        Looper looper2 = handlerThread.getLooper();
        Intrinsics.checkNotNullExpressionValue(looper2, "HandlerThread(TAG).also { it.start() }.looper");
        looper = looper2;
    }

    public GenericHandler(MessageCallback messageHandler) {
        super(looper);
        Intrinsics.checkNotNullParameter(messageHandler, "messageHandler");
        Intrinsics.checkNotNullParameter(looper, "looper");
        this.messageHandlerRef = new WeakReference<>(messageHandler);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        HwLog.logInfo("GenericHandler", "msg is :" + msg.what);
        Reference msgHandlerReference = this.messageHandlerRef;
        if (msgHandlerReference != null) {
            MessageCallback messageCallback = (MessageCallback) msgHandlerReference.get();
            if (messageCallback == null) {
                HwLog.logWarn("GenericHandler", "handle msg but handler has recycled!");
            } else if (Looper.getMainLooper() == getLooper()) {
                messageCallback.onMessage(msg);
            } else {
                // Copy the message so it stays valid after this handler recycles the original
                Message sharedMsg = Message.obtain(msg);
                HsmExecutor.TaskRunner.executeSuspendTask(messageCallback.getClass().getName(), new DispatchMessageTask(sharedMsg, messageCallback, null));
            }
        } else {
            // A null reference field ends in an exception rather than a silent drop.
            Intrinsics.throwUninitializedPropertyAccessException("msgHandlerReference");
            throw null;
        }
    }
}

/*
 * Declares a handler of Android Message objects that has a name and prepare and release hooks.
 */
package app.updater.messaging;

import android.os.Message;

public interface NamedMessageListener {
    void prepare();

    boolean handleMessage(Message message);

    void release();

    String getName();
}

/*
 * Bound service base that returns a new INotify binder on each onBind; a remote onNotify drops its
 * map and calls the subclass's onNotified, while request only logs. Lifecycle callbacks add a log
 * line after the superclass work.
 */
package com.hihonor.brain;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;

import app.core.CommonUtils;

public abstract class AbstractReceiverService extends Service {
    public abstract void onNotified();

    public final IBinder onBind(Intent intent) {
        CommonUtils.logBrainReceiver("onBind");
        // onNotified runs on the thread that delivers the Binder transaction, not necessarily the
        // main thread.
        return new INotify.Stub() {
            @Override
            public final void onNotify(Map map) {
                AbstractReceiverService.this.onNotified();
            }

            @Override
            public final String request(String str) {
                AbstractReceiverService abstractReceiverService = AbstractReceiverService.this;
                abstractReceiverService.getClass();
                CommonUtils.logBrainReceiver("request");
                return "";
            }
        };
    }

    public final boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public final void onCreate() {
        super.onCreate();
        CommonUtils.logBrainReceiver("onCreate");
    }

    public final void onDestroy() {
        super.onDestroy();
        CommonUtils.logBrainReceiver("onDestroy");
    }
}

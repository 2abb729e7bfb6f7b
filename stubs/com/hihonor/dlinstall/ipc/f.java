// Stand-in for the app market's download-install client under its short name (com.hihonor.dlinstall.ipc.f): the same
// client as DownloadInstallService; c binds the market's service, d runs a call on it once it is connected.
package com.hihonor.dlinstall.ipc;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.FutureTask;

import w.AmSdkLog;

public class f extends DownloadInstallService {
    private static final f INSTANCE = new f();

    public static f i() {
        return INSTANCE;
    }

    public void c(Context context) {
        bind(context);
    }

    public void d(Context context, b_2<?> task) {
        connector.enqueue(task::run);
    }

    String callerPackageName() {
        return connector.context.getPackageName();
    }

    /** The remote call a task makes with its argument. */
    public interface a<T> {
        void call(IDownloadInstallService remote, T arg);
    }

    /** One call of the service, dropped when the service did not connect within its timeout. */
    public static class b_2<T> {
        private final a<T> call;
        private final T arg;
        private final long deadline;
        private final String name;

        public b_2(a<T> call, T arg, long timeout, String name) {
            this.call = call;
            this.arg = arg;
            this.deadline = SystemClock.uptimeMillis() + timeout;
            this.name = name;
        }

        void run() {
            if (SystemClock.uptimeMillis() > deadline) {
                AmSdkLog.logWarn("DownloadInstallService", name + ": timeout");
                return;
            }
            try {
                call.call(connector.remoteService, arg);
            } catch (RuntimeException e) {
                AmSdkLog.logError("DownloadInstallService", name + ": e is " + e.getMessage());
            }
        }
    }

    /** A result slot: a holds the answer, b completes when it is set. */
    public static class c {
        public Object a;
        public final FutureTask<Object> b = new FutureTask<>(() -> null);
    }
}

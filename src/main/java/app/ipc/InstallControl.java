/*
 * Forwards commands to the updater's install service, binding on demand. Without a remote,
 * callRemote queues the command and starts at most one bind. onConnected sets the remote and takes
 * the queue under the lock, links a DeathHandler, registers the watcher and replays the queue
 * outside the lock. A failed bind answers the queue with 3003, and onBinderDied clears the remote
 * and tells each download listener it is done.
 */
package app.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.hihonor.updater.installsdk.ipc.IControl;

import app.installtask.InstallTask;
import updater.util.SystemAppUtils;

import java.util.ArrayList;

/**
 * Binding to the updater's install service. Commands sent before the service is connected wait
 * in pendingTasks; on connection the UpdateSdkClient watcher is registered and they are sent.
 */
public final class InstallControl implements RemoteClient {

    /**
     * Lazy singleton: INSTANCE is created when Holder is first used.
     */
    public static final class Holder {
        public static final InstallControl INSTANCE = new InstallControl();
    }

    public Context context;
    public IControl remote;
    public boolean binding;
    public final ArrayList<InstallTask> pendingTasks = new ArrayList<>();

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onConnected(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            onBinderDied();
        }
    };

    public synchronized boolean bindService(Context ctx) {
        context = ctx.getApplicationContext();
        Intent intent = new Intent(UpdateSdkClient.ACTION_INSTALL_SERVICE);
        intent.setPackage("com.hihonor.systemappsupdater");
        try {
            // When bindService returns false or throws, binding stays false, so callRemote fails
            // the queue at once.
            binding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            SystemAppUtils.logUpdaterErrorMessage("RemoteClient", "bindService error " + e);
            binding = false;
        }
        return binding;
    }

    /**
     * Sends cmd with its JSON to the service, binding it first if needed; the answer goes to
     * callback (3003 when the service cannot be reached).
     */
    public void callRemote(Context ctx, int cmd, String json, InstallCallback callback) {
        synchronized (this) {
            if (remote == null) {
                // The task is queued before any bind starts, so onConnected will replay it; if a
                // bind is already running or starts now, the caller returns and waits for it.
                pendingTasks.add(new InstallTask(cmd, json, callback));
                if (binding || bindService(ctx)) {
                    return;
                }
            }
        }
        // With a remote set, the task is sent directly; if the bind could not start, every queued
        // task, this one included, gets 3003.
        if (remote == null) {
            failPending();
            return;
        }
        invoke(new InstallTask(cmd, json, callback));
    }

    private void invoke(InstallTask task) {
        try {
            // A successful call answers the listener with code 0 and the service's reply; any
            // throwable, including one from that listener, is answered with 3003 and the error
            // text.
            String result = remote.invokeCommand(context.getPackageName(), task.state, (String) task.payload);
            task.listener.onResult(0, result);
        } catch (Throwable e) {
            SystemAppUtils.logUpdaterErrorMessage("RemoteClient", "invokeCommand error " + e);
            try {
                task.listener.onResult(3003, e.toString());
            } catch (Throwable ignored) {
            }
        }
    }

    private void onConnected(IBinder service) {
        SystemAppUtils.logUpdaterInfo("RemoteClient", "onServiceConnected");
        IInterface local = service.queryLocalInterface("com.hihonor.updater.iface.IControl");
        ArrayList<InstallTask> tasks;
        synchronized (this) {
            remote = local instanceof IControl ? (IControl) local : new IControl.Stub.Proxy(service);
            // The queue is copied and cleared under the same lock that sets remote, so later calls
            // go straight to invoke and no task is queued twice.
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        try {
            service.linkToDeath(new DeathHandler(0, this), 0);
            remote.registerCallback(context.getPackageName(), UpdateSdkClient.Holder.INSTANCE.watcher);
        } catch (Throwable e) {
            SystemAppUtils.logUpdaterErrorMessage("RemoteClient", "registerCallback error " + e);
        }
        UpdateSdkClient.Holder.INSTANCE.notifyServiceConnected();
        // Queued tasks are sent in queue order, only after the watcher is registered and the
        // client is notified.
        for (InstallTask task : tasks) {
            invoke(task);
        }
    }

    private void failPending() {
        ArrayList<InstallTask> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (InstallTask task : tasks) {
            try {
                task.listener.onResult(3003, null);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onBinderDied() {
        synchronized (this) {
            // Clearing both lets the next callRemote queue its task and bind again.
            remote = null;
            binding = false;
        }
        UpdateSdkClient client = UpdateSdkClient.Holder.INSTANCE;
        for (app.download.DownloadListener listener : new ArrayList<>(client.listeners)) {
            listener.onAllDone();
        }
    }
}

// Stand-in for the app market client's connection (com.hihonor.dlinstall.ipc.ServiceConnector): binds the market's
// download-install service, registers the listener once connected (download.callback.ServiceConnectTask), then runs
// the calls queued meanwhile; a dead or lost service is reported to the listeners.
package com.hihonor.dlinstall.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import download.callback.CallbackManager;
import download.callback.ServiceConnectTask;

public class ServiceConnector implements ServiceConnection, IBinder.DeathRecipient {
    public static final String ACTION = "com.hihonor.appmarket.intent.action.DownloadInstallService";
    public static final String PACKAGE = "com.hihonor.appmarket";
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile IDownloadInstallService remoteService;
    public Context context;
    private final List<Runnable> pending = new ArrayList<>();
    private boolean binding;
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 3) {
            runPending();
        }
        return true;
    });

    public synchronized void bind(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext != this.context) {
            // Another app instance (a new process): its binding starts afresh.
            remoteService = null;
            binding = false;
            pending.clear();
        }
        this.context = appContext;
        if (remoteService != null || binding) {
            return;
        }
        binding = this.context.bindService(new Intent(ACTION).setPackage(PACKAGE), this, Context.BIND_AUTO_CREATE);
    }

    /** Runs the call once the service is connected. */
    public synchronized void enqueue(Runnable call) {
        pending.add(call);
        if (remoteService != null) {
            executor.execute(this::runPending);
        }
    }

    private void runPending() {
        List<Runnable> calls;
        synchronized (this) {
            calls = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable call : calls) {
            call.run();
        }
    }

    public String getCallerPackageName(Context context, String from) {
        return context.getPackageName();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        remoteService = (IDownloadInstallService) service.queryLocalInterface(IDownloadInstallService.DESCRIPTOR);
        executor.submit(new ServiceConnectTask(this, service));
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        remoteService = null;
        binding = false;
        CallbackManager.getInstance().onRefresh();
    }

    @Override
    public void binderDied() {
        onServiceDisconnected(null);
    }
}

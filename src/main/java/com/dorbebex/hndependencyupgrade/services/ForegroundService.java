/*
 * Keeps a process-wide weak handle to the most recently started instance of this unbound service.
 * The handle is replaced on each start command and dropped on destroy. A start intent whose
 * UPDATE_TYPE extra is 2 also touches the UpdateTask singleton.
 */
package com.dorbebex.hndependencyupgrade.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import app.update.UpdateTask;

public class ForegroundService extends Service {
    private static final String TAG = "ForegroundService";

    public static volatile WeakReference<ForegroundService> instance;

    public ForegroundService() {
    }

    @Override
    @Nullable
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "ForegroundService onStartCommand");
        // The static field is also volatile, so other threads read the newest reference without
        // taking this lock.
        synchronized (this) {
            if (instance != null) {
                // Clearing the old reference first means anyone still holding it gets null from
                // get() instead of a previous service object.
                instance.clear();
            }
            instance = new WeakReference<>(this);
        }
        // A missing extra reads as 0, so only an explicit 2 takes this branch.
        if (intent.getIntExtra("UPDATE_TYPE", 0) == 2) {
            UpdateTask.getInstance();
            UpdateTask.getInstance();
            Log.i(TAG, "onStartCommand:null,getDownloadProgress:0");
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        Log.i(TAG, "ForegroundService onDestroy");
        if (instance != null) {
            instance.clear();
            instance = null;
        }
        super.onDestroy();
    }
}

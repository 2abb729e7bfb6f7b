/*
 * Handles binder death notifications by dispatching on a kind code: kind 0 tells the stored
 * RemoteClient its binder died, while other kinds call onPrepare on each callback in the shared
 * BinderTransactionManager's listener map and then clear its update callback.
 */
package app.ipc;

import android.os.IBinder;

import app.upgrade.model.DownloadCallback;
import app.updater.sdk.BinderTransactionManager;
import updater.util.SystemAppUtils;

public final class DeathHandler implements IBinder.DeathRecipient {

    /**
     * Only read under kind 0, where it must be a RemoteClient or the cast throws.
     */
    public final Object target;

    public final int kind;

    public DeathHandler(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void binderDied() {
        // kind 0 wraps a RemoteClient; any other kind the BinderTransactionManager's stub
        switch (kind) {
            case 0 -> {
                RemoteClient client = (RemoteClient) target;
                SystemAppUtils.logUpdaterInfo("RemoteClient", "binderDied");
                client.onBinderDied();
            }
            default -> {
                BinderTransactionManager manager = BinderTransactionManager.BinderManagerHolder.instance;
                SystemAppUtils.logSystemAppsWarning("BinderTransactionManager", "binderDied");
                try {
                    // A throwing callback ends the loop early, so later listeners are skipped.
                    for (String str : manager.listenerMap.keySet()) {
                        DownloadCallback downloadCallback = manager.listenerMap.get(str);
                        if (downloadCallback != null) {
                            downloadCallback.onPrepare();
                        }
                    }
                } catch (Throwable th) {
                    SystemAppUtils.logSystemAppsWarning("BinderTransactionManager", "on Service Shutdown error," + th);
                }
                // Runs even after a failure, because the catch above swallows the error.
                manager.updateCallback = null;
            }
        }
    }
}

/*
 * Posted by CallbackManager.onOpenApp, it copies the install listener list under the
 * CallbackManager class lock and calls each listener only after releasing that lock.
 */
package download.callback;

import java.util.ArrayList;

import listener.InstallListener;

import w.AmSdkLog;

/**
 * Runnable that invokes onOpenApp on all install listeners.
 */
public final class OpenAppTask implements Runnable {
    public final CallbackManager manager;
    public final String pkgName;
    public final int code;
    public final boolean launched;

    public OpenAppTask(CallbackManager manager, String pkgName, int code, boolean launched) {
        this.manager = manager;
        this.pkgName = pkgName;
        this.code = code;
        this.launched = launched;
    }

    @Override
    public final void run() {
        CallbackManager mgr = manager;
        String pkg = pkgName;
        int id = code;
        boolean flag = launched;
        // getClass() throws NullPointerException at once if the manager is null, before the lock
        // is taken.
        mgr.getClass();

        ArrayList list;
        synchronized (CallbackManager.class) {
            list = new ArrayList(mgr.installListeners);
        }

        for (InstallListener listener : (ArrayList<InstallListener>) list) {
            try {
                listener.onOpenApp(id, pkg, flag);
            } catch (Error e) {
                String errorMessage = e.getMessage();
                AmSdkLog.logError("DlInstallCallbackManager", "onOpenApp: e is " + errorMessage);
            }
        }
    }
}

/*
 * Runnable that delivers one download-finished notice to each listener in the list that
 * CallbackManager.copyListeners returns when run() starts, in list order, on whatever thread runs
 * the task. Each listener gets exactly one of the two callback forms.
 */
package download.callback;

import java.util.ArrayList;

import listener.DownloadListener;
import listener.UpgradeListenerCallback;

import w.AmSdkLog;

/**
 * A Runnable that tells all registered DownloadListener callbacks that a download finished,
 * with its code and result code. Only UpgradeListenerCallback receives the result code.
 */
public final class CodeTask implements Runnable {
    public final CallbackManager manager;
    public final String packageName;
    public final int code;
    public final int resultCode;

    public CodeTask(CallbackManager manager, String packageName, int code, int resultCode) {
        this.manager = manager;
        this.packageName = packageName;
        this.code = code;
        this.resultCode = resultCode;
    }

    /**
     * Takes the same fields in a different order, code before packageName, and forwards to the
     * main constructor.
     */
    public CodeTask(CallbackManager manager, int code, String packageName, int resultCode) {
        this(manager, packageName, code, resultCode);
    }

    @Override
    public final void run() {
        ArrayList<DownloadListener> copy = manager.copyListeners();
        for (DownloadListener listener : copy) {
            try {
                if (listener instanceof UpgradeListenerCallback) {
                    ((UpgradeListenerCallback) listener).onDownloadSuccess(code, resultCode, packageName);
                } else {
                    listener.onDownloadSuccess(code, packageName);
                }
            } catch (Error e) {
                AmSdkLog.logError("DlInstallCallbackManager", "onDownloadSuccess: e is " + e.getMessage());
            }
        }
    }
}

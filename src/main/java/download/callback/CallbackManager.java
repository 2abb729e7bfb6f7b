/*
 * Process-wide singleton that receives download and install events and re-posts each one to the
 * main looper as a task object, which then delivers it to the registered listeners. Each callback
 * method only captures its arguments into a task and posts it, so listener code runs on the main
 * thread in posting order whatever thread reported the event. Shortened variants fill in -1 for
 * sizes and 0 for codes, flags or speed, then forward to the detailed variant. Tasks iterate over
 * copies of the listener lists taken under the class lock.
 */
package download.callback;

import android.os.Handler;
import android.os.Looper;

import androidx.window.area.ActionRunnable;

import java.util.ArrayList;

import listener.DownloadCallbacks;
import listener.DownloadListener;
import listener.InstallListener;

public final class CallbackManager implements DownloadCallbacks, InstallListener {
    /**
     * Registered download listeners; tasks copy this list under the CallbackManager class lock, so
     * code that changes it must hold the same lock for the copy to be consistent.
     */
    public final ArrayList listeners = new ArrayList();
    /**
     * Install listeners, copied under the same class lock by OpenAppTask.
     */
    public final ArrayList installListeners = new ArrayList();
    /**
     * Bound to the main looper, so every posted task runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public static volatile CallbackManager instance;

    public static CallbackManager getInstance() {
        if (instance == null) {
            synchronized (CallbackManager.class) {
                if (instance == null) {
                    instance = new CallbackManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onRefresh() {
        ActionRunnable refreshTask = new ActionRunnable(13, this);
        handler.post(refreshTask);
    }

    @Override
    public final void onWaiting(int taskId, String pkgName) {
        onWaitingDetail(taskId, pkgName, -1L, -1L, 0, 0);
    }

    @Override
    public final void onWaitingDetail(int taskId, String pkgName, long totalSize, long currentSize, int errorCode, int flags) {
        WaitingTask waitingTask = new WaitingTask(this, taskId, pkgName, totalSize, currentSize, errorCode, flags);
        handler.post(waitingTask);
    }

    @Override
    public final void onOpenApp(int code, String pkgName, boolean launched) {
        OpenAppTask openAppTask = new OpenAppTask(this, pkgName, code, launched);
        handler.post(openAppTask);
    }

    @Override
    public final void onStatusA(int code, String pkgName) {
        // The trailing 0, 1 or 2 is all that distinguishes the three status callbacks once they
        // are posted as StatusTask.
        StatusTask statusTask = new StatusTask(this, code, pkgName, 0);
        handler.post(statusTask);
    }

    @Override
    public final void onStatusB(int code, String pkgName) {
        StatusTask statusTask = new StatusTask(this, code, pkgName, 1);
        handler.post(statusTask);
    }

    @Override
    public final void onStatusC(int code, String pkgName) {
        StatusTask statusTask = new StatusTask(this, code, pkgName, 2);
        handler.post(statusTask);
    }

    @Override
    public final void onResultCode(int code, int resultCode, String pkgName) {
        // This builds CodeTask with the package name before the two ints, a different constructor
        // from the one onFailCode uses with the task id first.
        CodeTask resultCodeTask = new CodeTask(this, pkgName, code, resultCode);
        handler.post(resultCodeTask);
    }

    @Override
    public final void onDownloadStart(int taskId, String pkgName) {
        // A download start has no task of its own; it goes through onDownloadStateA.
        onDownloadStateA(taskId, pkgName, -1L, -1L, 0);
    }

    @Override
    public final void onProgress(int state, String pkgName, long downloadBytes, long totalBytes, float progress) {
        onProgressDetail(state, pkgName, downloadBytes, totalBytes, progress, 0);
    }

    @Override
    public final void onProgressDetail(int state, String pkgName, long downloadBytes, long totalBytes, float progress, int speed) {
        ProgressTask progressTask = new ProgressTask(this, state, pkgName, downloadBytes, totalBytes, progress, speed);
        handler.post(progressTask);
    }

    @Override
    public final void onDownloadStateA(int taskId, String pkgName, long downloaded, long total, int extra) {
        // The trailing 0 or 1 marks state variant A or B for the shared DownloadStateTask.
        DownloadStateTask downloadStateTaskArg0 = new DownloadStateTask(this, taskId, pkgName, downloaded, total, extra, 0);
        handler.post(downloadStateTaskArg0);
    }

    @Override
    public final void onDownloadStateBDefault(int taskId, String pkgName) {
        onDownloadStateB(taskId, pkgName, -1L, -1L, 0);
    }

    @Override
    public final void onDownloadStateB(int taskId, String pkgName, long downloaded, long total, int extra) {
        DownloadStateTask downloadStateTaskArg1 = new DownloadStateTask(this, taskId, pkgName, downloaded, total, extra, 1);
        handler.post(downloadStateTaskArg1);
    }

    @Override
    public final void onFailCodeDefault(int taskId, String pkgName) {
        onFailCode(taskId, 0, pkgName);
    }

    @Override
    public final void onFailCode(int taskId, int failCode, String pkgName) {
        CodeTask failCodeTask = new CodeTask(this, taskId, pkgName, failCode);
        handler.post(failCodeTask);
    }

    @Override
    public final void onFail(int state, String pkgName, int errorCode, String errorMessage, int flags) {
        FailTask failTask = new FailTask(this, state, pkgName, errorCode, errorMessage, flags);
        handler.post(failTask);
    }

    @Override
    public final void onFailDefault(String pkgName, int state, int errorCode, String errorMessage) {
        onFail(state, pkgName, errorCode, errorMessage, 0);
    }

    @Override
    public final void onPkgFail(String pkgName, int state, int errorCode, String errorMessage) {
        // onPkgFail and onPkgFailB differ only in the trailing 0 or 1 passed to PkgFailTask.
        PkgFailTask pkgFailTask = new PkgFailTask(this, state, pkgName, errorCode, errorMessage, 0);
        handler.post(pkgFailTask);
    }

    @Override
    public final void onPkgFailB(String pkgName, int state, int errorCode, String errorMessage) {
        PkgFailTask pkgFailTask = new PkgFailTask(this, state, pkgName, errorCode, errorMessage, 1);
        handler.post(pkgFailTask);
    }

    /**
     * FailTask, ProgressTask and WaitingTask iterate over this copy, so they can call listeners
     * without holding the class lock.
     */
    public final ArrayList<DownloadListener> copyListeners() {
        ArrayList<DownloadListener> copy;
        synchronized(CallbackManager.class) {
            copy = new ArrayList<>(listeners);
        }
        return copy;
    }
}

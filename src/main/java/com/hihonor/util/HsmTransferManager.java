/*
 * Lazily created singleton that binds to a system-manager service through AIDL as soon as it is
 * constructed. On connect it keeps the interface in requestManager and registers a callback stub.
 * The stub forwards detection events to taskListener; on policy events it creates dynamic
 * shortcuts, or removes them and finishes every tracked activity. If the service process dies,
 * binderDied flags a pending disconnect and schedules a rebind, and the next connect reports that
 * disconnect to connectionListener. setNeedRebind and connectService let callers force a rebind on
 * the main looper.
 */
package com.hihonor.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.ArrayMap;

import com.hihonor.systemmanager.IHsmCallback;
import com.hihonor.systemmanager.IRequestFromMainpage;

import app.core.CommonUtils;
import app.executor.HsmExecutor;
import app.lifecycle.tracker.ActivityStates;
import app.log.HwLog;
import app.common.ShortcutTask;
import app.common.ShortcutsHelper;

import java.util.HashSet;
import java.util.Iterator;

public class HsmTransferManager {

    private static final String TAG = "HsmTransferManager";
    /**
     * Created on the first getInstance call; construction itself starts the bind.
     */
    public static HsmTransferManager instance;
    public Context context;

    /**
     * CommonUtils.appContext must be set before the first getInstance, since bindService
     * dereferences context right away.
     */
    private HsmTransferManager() {
        this.context = CommonUtils.appContext;
        bindService();
    }

    /**
     * The class lock keeps two threads from both constructing, and so binding, an instance.
     */
    public static synchronized HsmTransferManager getInstance() {
        if (instance == null) {
            instance = new HsmTransferManager();
        }
        return instance;
    }

    /**
     * Null until the first connect, and set to null again on disconnect or when the service hands
     * back no binder.
     */
    public IRequestFromMainpage requestManager;

    public final void bindService() {
        HwLog.logInfo(TAG, "bindServiceByAidl: ");
        Intent intent = new Intent("com.hihonor.systemmanager.action.mainpagedata");
        // setPackage makes the intent explicit, which Android requires for bindService.
        intent.setPackage("com.hihonor.systemmanager");
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            HwLog.logInfo(TAG, "onServiceConnected ComponentName:" + componentName);
            // After the host died, the first connect tells the listener, before requestManager is
            // replaced.
            if (pendingDisconnectNotify && connectionListener != null) {
                pendingDisconnectNotify = false;
                connectionListener.onDisconnected();
            }
            // 取得远程服务接口，同进程时直接使用本地实现
            if (iBinder == null) {
                requestManager = null;
            } else {
                try {
                    // Linking lets binderDied run if the service process dies. If linking fails,
                    // this is only printed and the connection is still used.
                    iBinder.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                IInterface localInterface =
                        iBinder.queryLocalInterface("com.hihonor.systemmanager.IRequestFromMainpage");
                requestManager = localInterface instanceof IRequestFromMainpage
                        ? (IRequestFromMainpage) localInterface
                        : new IRequestFromMainpage.RequestStub.RequestProxy(iBinder);
            }
            HwLog.logInfo(TAG, "onServiceConnected requestManager:" + requestManager);
            // reconnectRequested is not cleared here, so every connect calls onConnected for as
            // long as the flag stays true.
            if (reconnectRequested && connectionListener != null) {
                connectionListener.onConnected();
            }
            try {
                // 注册消息回调
                if (requestManager != null) {
                    // The callback is registered again on each connect, so a restarted service
                    // also gets it.
                    requestManager.registerCallback(callback);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            HwLog.logInfo(TAG, "onServiceDisconnected:" + componentName);
            // Locks the ServiceConnection object itself, not the manager.
            synchronized (this) {
                try {
                    // 注销消息回调
                    if (requestManager != null) {
                        requestManager.unRegisterCallback(callback);
                        requestManager = null;
                    }
                } catch (RemoteException e) {
                    HwLog.logError(TAG, "onServiceDisconnected RemoteException:" + e);
                } finally {
                    // The finally block nulls requestManager even when unRegisterCallback throws,
                    // so connectService will bind again.
                    if (requestManager != null) {
                        requestManager = null;
                    }
                }
            }
        }
    };

    public ConnectionListener connectionListener;

    private boolean needRebind;

    public boolean getNeedRebind() {
        return needRebind;
    }

    /**
     * Set by a caller that found no service. The service is then bound again on the main looper.
     */
    public void setNeedRebind(boolean needRebind) {
        // Keeps the old value so that a task is posted only when the flag goes from false to true.
        // A true to true call posts nothing, and connectService resets the flag to false before
        // binding, so a later true posts again.
        boolean posted = this.needRebind;
        this.needRebind = needRebind;
        if (needRebind && !posted) {
            new Handler(context.getMainLooper()).post(new ManagerCallback(this));
        }
    }

    /**
     * Binds the service unless it is connected and no caller asked for a rebind.
     */
    public final void connectService() {
        if (requestManager == null || needRebind) {
            needRebind = false;
            bindService();
        }
    }

    /**
     * A static nested Runnable, posted to the main looper, that calls connectService on the
     * manager it holds.
     */
    public static final class ManagerCallback implements Runnable {
        public final HsmTransferManager outer;

        public ManagerCallback(HsmTransferManager outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            outer.connectService();
        }
    }

    /**
     * Receives all five detection events from the stub; while it is null, those events are only
     * logged.
     */
    public ListenerDispatcher taskListener;
    /**
     * Set by binderDied and cleared by the next onServiceConnected, right after onDisconnected is
     * called.
     */
    public boolean pendingDisconnectNotify;
    public boolean reconnectRequested;

    /**
     * As an AIDL stub, its methods are invoked by the remote service through the binder.
     */
    public IHsmCallback.CallbackStub callback = new IHsmCallback.CallbackStub() {
        @Override
        public void onDetectTaskFinish() {
            HwLog.logInfo(TAG, "onDetectTaskFinish() called");
            if (taskListener != null) {
                taskListener.onFinish();
            }
        }

        @Override
        public void onDetectTaskItemFount() {
            HwLog.logInfo(TAG, "onDetectTaskItemFount() called");
            if (taskListener != null) {
                taskListener.onItemFound();
            }
        }

        @Override
        public void onDetectTaskItemScoreChange(int score) {
            HwLog.logInfo(TAG, "onDetectTaskItemScoreChange() called with: score = [" + score + "]");
            if (taskListener != null) {
                taskListener.onScoreChanged(score);
            }
        }

        @Override
        public void onDetectTaskProgressChange(float progress) {
            HwLog.logInfo(TAG, "onDetectTaskProgressChange() called");
            if (taskListener != null) {
                taskListener.onProgress(progress);
            }
        }

        @Override
        public void onDetectTaskStart() {
            HwLog.logInfo(TAG, "onDetectTaskStart() called");
            if (taskListener != null) {
                taskListener.onStart();
            }

        }

        @Override
        public void onPolicyStatusClosed() {
            HwLog.logInfo(TAG, "onPolicyStatusClosed() called");
            Context appContext = context;
            HwLog.logInfo("ShortcutsHelper", "destoryShortcuts");
            ShortcutsHelper.appContext = appContext;
            // ShortcutsHelper.appContext is set before the removal task is queued on the executor.
            HsmExecutor.Companion.execute(new ShortcutTask(1), "removeDynamicShortcutsRunnable");
            // 关闭所有已打开的页面
            ArrayMap activities = ActivityStates.activityStates;
            // Keys are read from a copy, so changes to ActivityStates.activityStates while
            // activities finish do not disturb the loop.
            for (Iterator iterator = new ArrayMap<>(activities).keySet().iterator(); iterator.hasNext();) {
                Activity activity = (Activity) iterator.next();
                activity.finish();
            }
        }

        @Override
        public void onPolicyStatusOpen() {
            HwLog.logInfo(TAG, "onPolicyStatusOpen() called");
            // Opening the policy again recreates the dynamic shortcuts that closing it removed.
            ShortcutsHelper.createDynamicShortcuts(context);
        }
    };

    public interface DetectCallback {
        void onStart();

        void onProgress(float progress);

        void onScoreChanged(int at);

        void onFinish();

        void onItemFound();
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    /**
     * Fans each event out to every non-null listener in the set, in HashSet order, which is
     * unspecified. A null set means nothing is called.
     */
    public final class ListenerDispatcher implements DetectCallback {

        public HashSet<DetectCallback> listeners;

        @Override
        public void onProgress(float progress) {
            if (listeners != null) {
                for (DetectCallback listener : listeners) {
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                }
            }
        }

        @Override
        public void onItemFound() {
            if (listeners != null) {
                for (DetectCallback listener : listeners) {
                    if (listener != null) {
                        listener.onItemFound();
                    }
                }
            }
        }

        @Override
        public void onScoreChanged(int i) {
            if (listeners != null) {
                for (DetectCallback listener : listeners) {
                    if (listener != null) {
                        listener.onScoreChanged(i);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            if (listeners != null) {
                for (DetectCallback listener : listeners) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
                // Only onFinish removes a null entry, and it does so after the dispatch; a HashSet
                // holds at most one null.
                if (listeners.contains(null)) {
                    listeners.remove(null);
                }
            }
        }

        @Override
        public void onStart() {
            if (listeners != null) {
                for (DetectCallback listener : listeners) {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            }
        }
    }

    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            HwLog.logInfo(TAG, "binderDied ");
            // The flag makes the next onServiceConnected call connectionListener.onDisconnected
            // before requestManager is replaced.
            pendingDisconnectNotify = true;
            if (requestManager != null) {
                requestManager.asBinder().unlinkToDeath(deathRecipient, 0);
            }
            // The rebind is scheduled on the main looper.
            Handler handler = new Handler(context.getMainLooper());
            // 5s后重连服务
            handler.postDelayed(() -> {
                bindService();
            }, 5000);
        }
    };


}

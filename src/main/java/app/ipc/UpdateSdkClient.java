package app.ipc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hihonor.updater.installsdk.ipc.IControl;
import com.hihonor.updater.installsdk.ipc.IResponse;

import app.download.DownloadListener;
import app.download.DownloadTaskInfo;
import updater.util.SystemAppUtils;

import java.util.ArrayList;

/**
 * Download side of the updater's install service: the listeners registered here receive every
 * download state the service reports to the watcher (command 6100, a DownloadTaskInfo JSON).
 * Request results: 3001 service version not supported, 3002 requests too frequent, 3003 service
 * unavailable or request invalid.
 */
public final class UpdateSdkClient {
    public static final String ACTION_INSTALL_SERVICE = "com.hihonor.systemappsupdater.action.INSTALL_SDK_SERVICE";

    public static final class Holder {
        public static final UpdateSdkClient INSTANCE = new UpdateSdkClient();
    }

    public Context context;

    public final ArrayList<DownloadListener> listeners = new ArrayList<>();

    /**
     * Registered with the service once it is bound.
     */
    public final IControl.Stub watcher = new IControl.Stub() {
        @Override
        public void registerCallback(String moduleId, IControl addWatcher) {
        }

        @Override
        public String invokeCommand(String moduleId, int cmd, String paramString) {
            SystemAppUtils.logUpdaterInfo("UpdateSdkClient", "watcher command=" + cmd);
            if (cmd == 6100 && !TextUtils.isEmpty(paramString)) {
                DownloadTaskInfo info = new DownloadTaskInfo();
                info.readFromJson(paramString);
                dispatch(info);
            }
            return null;
        }

        @Override
        public void invokeWithCallback(String moduleId, int cmd, String paramString, IResponse callback) {
        }
    };

    public static void notifyResult(SystemAppUtils callback, int code, String data) {
        SystemAppUtils.logUpdaterInfo("UpdateSdkClient", "notifyResult code=" + code);
        if (callback != null) {
            callback.onResult(code, data);
        }
    }

    /**
     * True when the updater's install service can be resolved; keeps the application context for
     * the request.
     */
    public boolean isServiceAvailable(Context ctx) {
        if (ctx == null) {
            return false;
        }
        context = ctx.getApplicationContext();
        Intent intent = new Intent(ACTION_INSTALL_SERVICE);
        intent.setPackage("com.hihonor.systemappsupdater");
        return context.getPackageManager().resolveService(intent, 0) != null;
    }

    public void notifyServiceConnected() {
        for (DownloadListener listener : snapshot()) {
            listener.onInit();
        }
    }

    private synchronized ArrayList<DownloadListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    /**
     * The updater's status codes, the same as BinderTransactionManager maps them. 2010 is not
     * handled.
     */
    private void dispatch(DownloadTaskInfo info) {
        for (DownloadListener listener : snapshot()) {
            switch (info.status) {
                case 2003 -> listener.onDownloadWaiting(info);
                case 2004 -> listener.onDownloadStart(info);
                case 2005 -> listener.onDownloadProgress(info);
                case 2006 -> listener.onDownloadPause(info);
                case 2007 -> listener.onDownloadSuccess(info);
                case 2008 -> listener.onDownloadFail(info);
                case 2009 -> listener.onInstallStart(info);
                case 2011 -> listener.onInstallFail(info);
                case 2012 -> listener.onInstallSuccess(info);
                case 2013 -> listener.onDownloadInstallCancel(info);
                default -> {
                }
            }
        }
    }
}

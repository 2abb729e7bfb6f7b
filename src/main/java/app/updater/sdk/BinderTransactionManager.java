/*
 * Singleton that routes download and install status from the remote updater to per-package
 * listeners. registerListener stores the listener by package name and puts one shared binder stub
 * into the request bundle under "updateListener". Over that stub the remote side sends two kinds
 * of calls. setCallback hands back its own UpdateCallback, which is kept in updateCallback for
 * later commands. onError with command 6100 carries JSON status, which is parsed into a
 * DownloadState and passed to the matching listener through onListenerCall. startTransferPage
 * separately opens a page in the updater package.
 */
package app.updater.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.devicemanager.R;
import com.dorbebex.updater.upsdk.callback.UpdateCallback;

import app.ipc.DeathHandler;
import app.upgrade.model.DownloadCallback;
import app.upgrade.model.DownloadState;
import updater.util.SystemAppUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class BinderTransactionManager {

    /**
     * log tag
     */
    static final String TAG = "BinderTransactionManager";

    /**
     * One listener per package name; registering again for the same package replaces the earlier
     * listener, and status 2012 removes it.
     */
    public final ConcurrentHashMap<String, DownloadCallback> listenerMap = new ConcurrentHashMap<>();

    /**
     * Created on the first registerListener call and then reused, so every request bundle carries
     * the same binder.
     */
    public UpdateCallback.UpdateCallbackStub serviceStub = null;

    /**
     * Set only by the remote side through the stub's setCallback, or cleared when that call passes
     * null; UpdateAndMonitorTask reads it to send command 6101.
     */
    public UpdateCallback updateCallback;

    /**
     * 单例实现
     */
    public static final class BinderManagerHolder {

        /**
         * Holder idiom: the JVM creates the instance when the holder class is first initialised.
         */
        public static final BinderTransactionManager instance = new BinderTransactionManager();
    }

    /**
     * Opens the transfer page in the updater package from a URI string resource, with an "event"
     * extra of 1100. It launches from the application context, hence the new-task flag, and any
     * failure is only logged.
     */
    public static void startTransferPage(Context context) {
        try {
            final String uriStr = context.getApplicationContext().getString(R.string.sys_updater_transfer_page_uri_string);
            final Uri uri = Uri.parse(uriStr);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setComponent(null);
            intent.setSelector(null);
            intent.putExtra("event", 1100);
            intent.setPackage("com.hihonor.systemappsupdater");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
            SystemAppUtils.logSystemAppsInfo(TAG, "start transfer page");
        } catch (Throwable e) {
            SystemAppUtils.logSystemAppsErrorMessage(TAG, "start transfer page error " + e);
        }
    }

    /**
     * A null listener leaves the map unchanged, but the stub is still put into the bundle. The
     * bundle must be non-null, because it is dereferenced at the end.
     */
    public void registerListener(
            String packageName,
            DownloadCallback listener, Bundle bundle
    ) {
        if (listener != null) {
            listenerMap.remove(packageName);
            listenerMap.put(packageName, listener);
        }
        SystemAppUtils.logSystemAppsInfo(TAG, "listenerMap=" + listenerMap.size());

        if (serviceStub == null) {
            serviceStub = new UpdateCallback.UpdateCallbackStub() {
                @Override
                public void setCallback(UpdateCallback callback) {
                    SystemAppUtils.logSystemAppsInfo(TAG, "registerCallback callback=" + callback);
                    // Stored before the null check, so a null callback clears any earlier remote
                    // callback.
                    updateCallback = callback;
                    if (callback == null) {
                        return;
                    }
                    try {
                        // Attaches a DeathHandler to the remote binder's death notification;
                        // failure to link is logged and the callback stays stored.
                        callback.asBinder().linkToDeath(new DeathHandler(1, this), 0);
                    } catch (Throwable e) {
                        SystemAppUtils.logSystemAppsErrorMessage(TAG, "linkToDeath error " + e);
                    }
                }

                @Override
                public void onError(int command, String data) {
                    SystemAppUtils.logSystemAppsDebug(TAG, "receive command=" + command);
                    // only app status updates are dispatched to the listeners
                    if (6100 != command) {
                        return;
                    }
                    if (TextUtils.isEmpty(data)) {
                        SystemAppUtils.logSystemAppsWarning(TAG, "data is empty");
                        return;
                    }
                    try {
                        final DownloadState appStatusInfo = new DownloadState();
                        // Fills packageName and status from the JSON; malformed data throws and is
                        // caught below as a warning.
                        appStatusInfo.parseJson(data);
                        final String appInfoPackageName = appStatusInfo.packageName;
                        if (TextUtils.isEmpty(appInfoPackageName)) {
                            SystemAppUtils.logSystemAppsWarning(TAG, "appStatusInfo package name is empty");
                            return;
                        }

                        // A status for a package with no registered listener, for example one
                        // already removed after 2012, is dropped with a debug log.
                        final DownloadCallback listener = listenerMap.get(appInfoPackageName);
                        if (listener == null) {
                            SystemAppUtils.logSystemAppsDebug(TAG, "listener is null");
                            return;
                        }

                        onListenerCall(appStatusInfo, listener);

                    } catch (Throwable e) {
                        SystemAppUtils.logSystemAppsWarning(TAG, "receive command error," + e);
                    }
                }
            };
        }

        // The key "updateListener" is what the provider reads to reach this stub.
        bundle.putBinder("updateListener", serviceStub);
    }

    /**
     * Maps status codes to listener methods (UpdateSdkClient maps them the same way). Codes without
     * a case, including 2010, are ignored. An
     * exception from the listener is logged and not rethrown.
     */
    private void onListenerCall(DownloadState appStatusInfo, DownloadCallback listener) {
        try {
            // For example, status 2005 goes to onDownloadProgress, while 2010 or any unknown
            // status reaches only the finally block.
            switch (appStatusInfo.status) {
                case 2003:
                    listener.onDownloadWaiting(appStatusInfo);
                    break;
                case 2004:
                    listener.onDownloadStart(appStatusInfo);
                    break;
                case 2005:
                    listener.onDownloadProgress(appStatusInfo);
                    break;
                case 2006:
                    listener.onDownloadPause(appStatusInfo);
                    break;
                case 2007:
                    listener.onDownloadSuccess(appStatusInfo);
                    break;
                case 2008:
                    listener.onDownloadFail(appStatusInfo);
                    break;
                case 2009:
                    listener.onInstallStart(appStatusInfo);
                    break;
                case 2011:
                    listener.onInstallFail(appStatusInfo);
                    break;
                case 2012:
                    listener.onInstallSuccess(appStatusInfo);
                    break;
                case 2013:
                    listener.onDownloadInstallCancel(appStatusInfo);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            SystemAppUtils.logSystemAppsWarning(TAG, "onListenerCall error " + e);
        } finally {
            // the listener is dropped once the install success (2012) has been delivered
            if (2012 == appStatusInfo.status) {
                unregisterListener(appStatusInfo.packageName);
            }
        }
    }

    /**
     * Removing a package that has no entry leaves the map unchanged and only logs its size.
     */
    public void unregisterListener(String packageName) {
        listenerMap.remove(packageName);
        SystemAppUtils.logSystemAppsInfo(TAG, "unRegisterListener end, size=" + listenerMap.size());
    }
}

/*
 * Runnable that asks the updater content provider to update one package and then relays the
 * outcome. Its request extras carry package, SDK version, mobile-network flag, an
 * AgreementSignCallback binder and the shared listener binder. The request is sent with the
 * provider method "updateOtherApp". The reply is parsed by CallApiImpl.parseResult, and the result
 * is posted to the main thread for callback.onAppInfo. On result code 0 or 3 it waits 500 ms,
 * sends command 6101 through the remote callback, and opens the transfer page. It blocks on the
 * provider call and the sleep, so it belongs on a background thread.
 */
package app.updater.sdk;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.hihonor.devicemanager.R;

import app.upgrade.model.AppResponseInfo;
import app.upgrade.model.DownloadCallback;
import app.core.CommonUtils;
import updater.util.SystemAppUtils;

import java.lang.ref.WeakReference;

public final class UpdateAndMonitorTask implements Runnable {
    public final CallApiImpl api;
    public final Context context;
    public final String packageName;
    public final boolean supportMobileNet;
    public final boolean showAgreement;
    public final DownloadCallback callback;

    public UpdateAndMonitorTask(CallApiImpl api, Context context, String packageName, DownloadCallback callback) {
        this.api = api;
        this.context = context;
        this.packageName = packageName;
        // This constructor always enables both mobile-network download and the agreement prompt.
        this.supportMobileNet = true;
        this.showAgreement = true;
        this.callback = callback;
    }

    @Override
    public void run() {
        final CallApiImpl api = this.api;
        final Context context = this.context;
        final String packageName = this.packageName;
        final boolean supportMobileNet = this.supportMobileNet;
        final boolean showAgreement = this.showAgreement;
        final DownloadCallback callback = this.callback;

        ContentProviderClient client = null;
        String error = null;
        Bundle result = null;
        try {
            final String uriStr = context.getApplicationContext().getString(R.string.sys_updater_provider_uri_string);
            Uri uri = Uri.parse(uriStr);
            // If the provider cannot be resolved, client is null; result and error then stay null,
            // and parseResult reports code 14.
            client = context.getApplicationContext().getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client != null) {
                Bundle extras = new Bundle();
                extras.putString("packageName", packageName);
                extras.putString("sdkVersion", String.valueOf(SdkVersion.versionCode));
                extras.putBoolean("supportMobileNet", supportMobileNet);
                if (showAgreement) {
                    final WeakReference<Context> contextRef = new WeakReference<>(context);
                    // The agreement binder gets only a weak context reference, so a pending
                    // request does not keep an Activity alive.
                    final AgreementSignCallback binder = new AgreementSignCallback(api, contextRef);
                    extras.putBinder("KEY_REQUEST_CALLBACK", binder);
                }
                extras.putBoolean("KEY_SHOW_AGREEMENT", showAgreement);
                // Registered before the call so the listener and the stub are in place when the
                // provider starts sending status.
                BinderTransactionManager.BinderManagerHolder.instance.registerListener(packageName, callback, extras);
                result = client.call("updateOtherApp", "", extras);
            }
        } catch (Throwable e) {
            error = e.toString();
            SystemAppUtils.logSystemAppsErrorMessage(CallApiImpl.TAG, "updateAndMonitorProgress provider call error " + error);
        } finally {
            // Runs on success and on failure, so the client is closed in either case.
            CommonUtils.closeProviderClient(client);
        }

        final AppResponseInfo updateResult = CallApiImpl.parseResult(result, error);
        if (callback != null) {
            Handler handler;
            // The class lock ensures concurrent tasks create at most one main-thread Handler and
            // share it.
            synchronized (CallApiImpl.class) {
                if (api.mainHandler == null) {
                    api.mainHandler = new Handler(Looper.getMainLooper());
                }
                handler = api.mainHandler;
            }
            // Only the onAppInfo delivery is posted to the main thread; the rest of run continues
            // on this thread.
            handler.post(() -> callback.onAppInfo(updateResult));
        }
        final int code = updateResult.resultCode;
        // For example, code 3 also triggers the follow-up, while 13, 14 or -1 end the task here.
        if (0 == code || 3 == code) {
            SystemClock.sleep(500L);
            final BinderTransactionManager binderManager = BinderTransactionManager.BinderManagerHolder.instance;
            try {
                // Stays null until the remote side has called setCallback on the shared stub; in
                // that case only a warning is logged and no page opens.
                if (binderManager.updateCallback != null) {
                    SystemAppUtils.logSystemAppsInfo(BinderTransactionManager.TAG, "send request permissions message");
                    binderManager.updateCallback.onError(6101, null);
                    BinderTransactionManager.startTransferPage(context);
                } else {
                    SystemAppUtils.logSystemAppsWarning(BinderTransactionManager.TAG, "serviceBinder is null");
                }
            } catch (Throwable e) {
                SystemAppUtils.logSystemAppsErrorMessage(BinderTransactionManager.TAG, "send request permissions message, catch error, " + e);
            }
        }
    }
}

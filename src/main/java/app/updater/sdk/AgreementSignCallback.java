/*
 * Binder callback that the updater provider receives with an update request, and that reacts only
 * to command 6201. On that command it opens the agreement-sign view in the updater package. The
 * view is opened with a VIEW intent built from a string resource, through the context held weakly
 * here. Every command is logged, and failures while opening the view are logged instead of thrown.
 */
package app.updater.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hihonor.devicemanager.R;

import com.dorbebex.updater.upsdk.callback.UpdateCallback;
import updater.util.SystemAppUtils;

import java.lang.ref.WeakReference;

public final class AgreementSignCallback extends UpdateCallback.UpdateCallbackStub {
    public final CallApiImpl api;
    /**
     * Held weakly, so this binder does not keep the caller's context alive; once that context is
     * collected, get returns null and 6201 only logs "context is invalid".
     */
    public final WeakReference<Context> contextRef;

    public AgreementSignCallback(CallApiImpl api, WeakReference<Context> contextRef) {
        this.api = api;
        this.contextRef = contextRef;
    }

    /**
     * The provider's own callback is not needed here, so this stub ignores it.
     */
    @Override
    public void setCallback(UpdateCallback callback) {
    }

    @Override
    public void onError(int command, String data) {
        SystemAppUtils.logSystemAppsInfo(CallApiImpl.TAG, "doCommand code=" + command + " data=" + data);
        if (6201 == command) {
            final Context context = contextRef.get();
            try {
                String message;
                if (context != null && context.getApplicationContext() != null) {
                    Uri uri = Uri.parse(context.getApplicationContext()
                            .getString(R.string.sys_updater_agreement_sign_uri_string));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory("android.intent.category.DEFAULT");
                    // Clearing component and selector and pinning the package makes the intent
                    // resolve only to an activity inside the updater package.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setPackage("com.hihonor.systemappsupdater");
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, so that path adds the flag and launches at once.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }
                    Activity activity = (Activity) context;
                    // A finishing activity gets no launch; the code falls through and logs the
                    // reason.
                    if (!activity.isFinishing()) {
                        activity.startActivity(intent);
                        return;
                    }
                    message = "activity is null or finishing";
                } else {
                    message = "context is invalid";
                }
                SystemAppUtils.logSystemAppsErrorMessage(CallApiImpl.TAG, message);
            } catch (Throwable e) {
                SystemAppUtils.logSystemAppsErrorMessage(CallApiImpl.TAG, "showAgreementSignView error " + e);
            }
        }
    }
}

package app.agreement;

import android.content.Context;

import device.update.client.ResultCallback;

/**
 * Asks the market whether the user has signed its agreement; the answer is a Boolean.
 */
public final class AgreementCheckCallback extends ResultCallback {
    public final Context context;

    public AgreementCheckCallback(Context context) {
        this.context = context;
    }

    @Override
    public String logTag() {
        return "DownloadInstallService";
    }
}

package app.ipc;

import updater.util.SystemAppUtils;

/**
 * Hands the result of a download request to the caller's result callback.
 */
public final class SdkCallback extends InstallCallback {
    public final UpdateSdkClient client;
    public final SystemAppUtils callback;

    public SdkCallback(UpdateSdkClient client, SystemAppUtils callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, String result) {
        UpdateSdkClient.notifyResult(callback, resultCode, result);
    }
}

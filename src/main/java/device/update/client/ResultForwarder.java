/*
 * Adapts DownloadInstallService.Callback to a ResultCallback by forwarding onError, onResponse and
 * onSuccess with the same arguments. It adds no logic or threading of its own, so behaviour is
 * entirely that of the wrapped callback.
 */
package device.update.client;

import com.hihonor.dlinstall.ipc.DownloadInstallService;

public final class ResultForwarder implements DownloadInstallService.Callback<Object> {
    public final device.update.client.ResultCallback callback;

    public ResultForwarder(device.update.client.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public final void onError(int code, String message, Object data) {
        this.callback.onError(code, message, data);
    }

    @Override
    public final void onResponse(Object response, Object data) {
        this.callback.onResponse(response, data);
    }

    @Override
    public final void onSuccess(Object data) {
        this.callback.onSuccess(data);
    }
}

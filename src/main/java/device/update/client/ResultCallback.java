package device.update.client;

import com.hihonor.dlinstall.ipc.DownloadInstallService;

/**
 * Base of the results asked from the market's download-install service. Each answer is kept in
 * pendingCall as a ResponseData and completes its future, which the caller waits on.
 */
public abstract class ResultCallback implements DownloadInstallService.Callback<Object> {
    public final DownloadInstallService.PendingCall pendingCall = new DownloadInstallService.PendingCall();

    public abstract String logTag();

    @Override
    public void onSuccess(Object data) {
        pendingCall.response = new ResponseData<>(0, "", data instanceof Boolean ? (Boolean) data : null);
        pendingCall.future.complete(pendingCall.response);
    }

    @Override
    public void onError(int code, String message, Object data) {
        pendingCall.response = new ResponseData<>(code, message, null);
        pendingCall.future.complete(pendingCall.response);
    }

    @Override
    public void onResponse(Object response, Object data) {
        onSuccess(data);
    }
}

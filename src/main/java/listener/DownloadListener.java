package listener;

/**
 * A listener of the app market's download and install events, registered with
 * download.callback.CallbackManager. Calls arrive on the main thread. Listeners that are
 * UpgradeListenerCallback get the detailed forms instead.
 */
public interface DownloadListener {
    void onDownloadWaiting(int state, String pkgName);

    void onDownloadStart(int state, String pkgName);

    void onDownloadProgress(int state, String pkgName, long currentSize, long totalSize, float progress);

    void onDownloadPause(int state, String pkgName);

    void onDownloadSuccess(int code, String pkgName);

    void onDownloadFail(String pkgName, int state, int errorCode, String errorMessage);

    void onTrafficDownload(int code, String pkgName);

    void onServiceShutdown();
}

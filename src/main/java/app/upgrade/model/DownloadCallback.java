package app.upgrade.model;

/**
 * Adds download and install lifecycle events to the app info callback. Every event except
 * onPrepare carries the current DownloadState.
 */
public interface DownloadCallback extends AppInfoCallback {
    public void onDownloading(DownloadState state);

    public void onFailed(DownloadState state);

    public void onFinished(DownloadState state);

    public void onInstallFinished(DownloadState state);

    public void onInstalling(DownloadState state);

    public void onPaused(DownloadState state);

    public void onPrepare();

    public void onProgress(DownloadState state);

    public void onResumed(DownloadState state);

    public void onStarted(DownloadState state);

    public void onWaiting(DownloadState state);
}

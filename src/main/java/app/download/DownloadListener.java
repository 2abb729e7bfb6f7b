package app.download;

/**
 * One callback per download state. onInit and onAllDone get no task; every other callback receives
 * the task's current info.
 */
public interface DownloadListener {
    void onInit();

    void onWaiting(DownloadTaskInfo info);

    void onStarted(DownloadTaskInfo info);

    void onProgress(DownloadTaskInfo info);

    void onPaused(DownloadTaskInfo info);

    void onResumed(DownloadTaskInfo info);

    void onCompleted(DownloadTaskInfo info);

    void onFailed(DownloadTaskInfo info);

    void onCanceled(DownloadTaskInfo info);

    void onInstalled(DownloadTaskInfo info);

    void onAllDone();

    void onRetry(DownloadTaskInfo info);

    void onUpdated(DownloadTaskInfo info);
}

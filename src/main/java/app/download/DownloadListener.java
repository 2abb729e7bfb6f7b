/*
 * Callback interface for download and install lifecycle events. Most callbacks receive the
 * affected task's DownloadTaskInfo, while onInit and onAllDone carry no task.
 */
package app.download;

public interface DownloadListener {
    void onInit();

    void onInstallSuccess(DownloadTaskInfo info);

    void onDownloadStart(DownloadTaskInfo info);

    void onInstallStart(DownloadTaskInfo info);

    void onDownloadFail(DownloadTaskInfo info);

    void onInstallFail(DownloadTaskInfo info);

    void onAppUninstalled(DownloadTaskInfo info);

    void onDownloadSuccess(DownloadTaskInfo info);

    void onDownloadInstallCancel(DownloadTaskInfo info);

    void onDownloadPause(DownloadTaskInfo info);

    void onAllDone();

    void onDownloadWaiting(DownloadTaskInfo info);

    void onDownloadProgress(DownloadTaskInfo info);
}

/*
 * Extends AppInfoCallback so one listener can follow both the app info query and each stage of
 * downloading and installing a package; every stage callback except onPrepare receives a
 * DownloadState snapshot.
 */
package app.upgrade.model;

public interface DownloadCallback extends AppInfoCallback {
    public void onDownloadWaiting(DownloadState state);

    public void onInstallStart(DownloadState state);

    public void onDownloadStart(DownloadState state);

    public void onDownloadPause(DownloadState state);

    public void onDownloadProgress(DownloadState state);

    public void onInstallSuccess(DownloadState state);

    public void onPrepare();

    public void onDownloadFail(DownloadState state);

    public void onInstallFail(DownloadState state);

    public void onDownloadSuccess(DownloadState state);

    public void onDownloadInstallCancel(DownloadState state);
}

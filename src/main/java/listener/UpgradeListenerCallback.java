/*
 * Adds detailed overloads of each download event and three install-phase events to
 * DownloadListener. A listener of this type therefore receives both download and install progress.
 */
package listener;

/**
 * The detailed form of the app market's download and install events: sizes, error codes and
 * the install steps.
 */
public interface UpgradeListenerCallback extends DownloadListener {
    void onDownloadWaiting(int state, String pkgName, long currentSize, long totalSize, int errorCode, int downloadType);

    void onDownloadStart(int state, String pkgName, long currentSize, long totalSize, int errorCode);

    void onDownloadProgress(int state, String pkgName, long currentSize, long totalSize, float progress, int speed);

    void onDownloadPause(int state, String pkgName, long currentSize, long totalSize, int errorCode);

    void onDownloadSuccess(int errorCode, int percent, String pkgName);

    /**
     * Unlike DownloadListener.onDownloadFail, this form puts the state before the package name.
     */
    void onDownloadFail(int state, String pkgName, int errorCode, String errorMessage, int errorSubCode);

    void onInstallStart(int percent, String pkgName);

    void onInstallSuccess(int percent, String pkgName);

    /**
     * Install failures take the package name first, as the base download-fail event does.
     */
    void onInstallFail(String pkgName, int state, int installError, String errorMessage);
}

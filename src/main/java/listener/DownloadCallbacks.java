/*
 * Lists the callbacks that the market service's download events are forwarded to, with arguments
 * in the order the service sends them. Each event names the package it concerns. Some events come
 * in a short form and a longer form that adds sizes, error codes or flags.
 */
package listener;

/**
 * The events the app market's service reports through the client's Binder listener, in the order
 * of their arguments as the service sends them.
 */
public interface DownloadCallbacks {
    void onRefresh();

    void onWaiting(int taskId, String pkgName);

    /**
     * Adds the total and current sizes, an error code and flags to the plain waiting event.
     */
    void onWaitingDetail(int taskId, String pkgName, long totalSize, long currentSize, int errorCode, int flags);

    void onStatusA(int code, String pkgName);

    void onStatusB(int code, String pkgName);

    void onStatusC(int code, String pkgName);

    void onResultCode(int code, int resultCode, String pkgName);

    void onDownloadStart(int taskId, String pkgName);

    void onProgress(int state, String pkgName, long downloadBytes, long totalBytes, float progress);

    /**
     * Same values as onProgress, followed by a speed value.
     */
    void onProgressDetail(int state, String pkgName, long downloadBytes, long totalBytes, float progress, int speed);

    void onDownloadStateA(int taskId, String pkgName, long downloaded, long total, int extra);

    void onDownloadStateBDefault(int taskId, String pkgName);

    void onDownloadStateB(int taskId, String pkgName, long downloaded, long total, int extra);

    void onFailCodeDefault(int taskId, String pkgName);

    void onFailCode(int taskId, int failCode, String pkgName);

    /**
     * The package name comes second here, but first in onFailDefault, onPkgFail and onPkgFailB.
     */
    void onFail(int state, String pkgName, int errorCode, String errorMessage, int flags);

    void onFailDefault(String pkgName, int state, int errorCode, String errorMessage);

    void onPkgFail(String pkgName, int state, int errorCode, String errorMessage);

    void onPkgFailB(String pkgName, int state, int errorCode, String errorMessage);
}

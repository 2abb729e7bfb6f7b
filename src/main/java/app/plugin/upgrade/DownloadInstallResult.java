/*
 * Records a package's download-and-install state, with an error code that stays -1 until something
 * assigns it.
 */
package app.plugin.upgrade;

public final class DownloadInstallResult {
    public String pkgName;
    public int downloadAndInstallState;
    public int errorCode = -1;

    public DownloadInstallResult(String pkgName, int downloadAndInstallState) {
        this.pkgName = pkgName;
        this.downloadAndInstallState = downloadAndInstallState;
    }

    @Override
    public String toString() {
        // The progress and error message parts are fixed text, so the output always shows
        // progress:-1 and an empty errMsg.
        return "DownloadInstallResultInfo{pkgName='" + this.pkgName + '\'' + ", downloadAndInstallState=" +
                this.downloadAndInstallState + ",progress:" + -1 + ", errorCode=" + errorCode + ", errMsg='" + "" + '\'' + '}';
    }
}

/*
 * Scan callback told when a scan starts, given its DownloadInstallResult list, or cancelled.
 */
package callback;

import app.plugin.upgrade.DownloadInstallResult;

import java.util.List;

public interface ScanCallback {
    void onScanStart();

    void onScanResults(List<DownloadInstallResult> results);

    void onCancel();
}

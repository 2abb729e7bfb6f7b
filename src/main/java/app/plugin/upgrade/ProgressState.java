/*
 * Tracks download progress for one entry: its index, the reporting callback and a float progress
 * value.
 */
package app.plugin.upgrade;

import com.dorbebex.hndependencyupgrade.ApkDownloadCallback;

public final class ProgressState {
    public int index;
    public ApkDownloadCallback source;
    public float progress;

    public ProgressState() {
        this.index = -1;
        this.source = null;
        this.progress = 0.0f;
    }
}

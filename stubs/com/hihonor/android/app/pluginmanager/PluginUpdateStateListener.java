// Stand-in for the device framework's plugin install listener (com.hihonor.android.app.pluginmanager.PluginUpdateStateListener).
// Status codes as the app reads them: 2 download start, 3 paused, 5 downloaded, 10 install start, 0 installed,
// -5/-6/-10 download failed, -11 install failed.
package com.hihonor.android.app.pluginmanager;

public abstract class PluginUpdateStateListener {
    public void onProgress(int taskId, int percent) {
    }

    public void onStatus(int taskId, int status, String message) {
    }
}

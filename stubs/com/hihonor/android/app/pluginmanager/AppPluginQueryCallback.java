// Stand-in for the device framework's plugin query callback (com.hihonor.android.app.pluginmanager.AppPluginQueryCallback).
package com.hihonor.android.app.pluginmanager;

import java.util.List;

public abstract class AppPluginQueryCallback {
    public abstract void onResult(int taskId, List<AppPluginInfo> list);

    public void onStatus(int taskId, int status, String message) {
    }
}

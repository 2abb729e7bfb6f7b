/*
 * Collects what a plugin query for one package and channel returns: the plugin APK list, a failure
 * reason, size, version and update text. Fields not given to the constructor start as empty
 * strings, 0 or -1.
 */
package app.plugin.upgrade;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class PluginApksQuery {

    public String packageName = "";
    public int queryChannel = -1;

    public ArrayList pluginApksInfo = new ArrayList();

    public int queryFailedReason = 0;

    /**
     * Only this field is volatile, so a write from one thread is seen by later reads on other
     * threads.
     */
    public volatile String apkSize = "";

    public String updateDetailInfo = "";

    public long queryVersionCode = -1;

    public String queryVersionName = "";

    public PluginApksQuery(String packageName, int queryChannel) {
        this.packageName = packageName;
        this.queryChannel = queryChannel;
    }

    @Override
    @NonNull
    public String toString() {
        // isAllPlugin is printed as a constant false and is not read from any field.
        return "packageName:" + this.packageName + ",QueryChannel:" + this.queryChannel + ",pluginApksInfo:" + this.pluginApksInfo.toString() + ",isAllPlugin: " + false +
                ",queryFailedReason:" + this.queryFailedReason + ",apkSize:" + this.apkSize + ",queryVersionCode:" + this.queryVersionCode + ",queryVersionName:" + this.queryVersionName +
                ",updateDetailInfo:" + this.updateDetailInfo;
    }
}

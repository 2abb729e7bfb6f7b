/*
 * Gathers the outcome of a plugin update query: result and failure codes, channel, package,
 * version, size, update text and the plugin APK list. Numeric codes start at -1 and strings start
 * empty, and toString joins every field into one line.
 */
package app.plugin.upgrade;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class PluginQueryResult {

    public int queryResult = -1;
    public boolean isPluginInfo = false;
    /**
     * Unlike isPluginInfo, this flag starts true, so it reads as true until something clears it.
     */
    public boolean isHasNewPluginVersion = true;
    public ArrayList pluginApkInfoList = new ArrayList();

    public int queryFailedReason = -1;

    public int upgradeChannel = -1;

    public String packageName = "";

    public String versionName = "";

    public long versionCode = -1;

    public String apkSize = "";

    public String apkUpdateDetailInfo = "";

    @Override
    @NonNull
    public String toString() {
        return "queryResult:" + this.queryResult + ",queryFailedReason:" + this.queryFailedReason + ",upgradeChanel:" + this.upgradeChannel +
                ",isPluginInfo:" + this.isPluginInfo + ",isHasNewPluginVersion:" + this.isHasNewPluginVersion + ",packageName:" + this.packageName +
                ",versionName:" + this.versionName + ",versionCode:" + this.versionCode + ",apkSize:" + this.apkSize +
                ",apkUpdateDetailInfo:" + this.apkUpdateDetailInfo + ",pluginApkInfoList:" + this.pluginApkInfoList;
    }
}

// Stand-in for the device framework's plugin description (com.hihonor.android.app.pluginmanager.AppPluginInfo).
package com.hihonor.android.app.pluginmanager;

public class AppPluginInfo {
    public String pluginName;
    public long versionCode;
    public long packageSize;

    public AppPluginInfo(String pluginName, long versionCode, long packageSize) {
        this.pluginName = pluginName;
        this.versionCode = versionCode;
        this.packageSize = packageSize;
    }

    @Override
    public String toString() {
        return "AppPluginInfo{" + pluginName + ", versionCode=" + versionCode + ", packageSize=" + packageSize + "}";
    }
}

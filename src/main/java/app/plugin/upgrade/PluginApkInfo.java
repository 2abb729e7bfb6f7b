/*
 * Describes one plugin APK of a base package. Size and plugin version start at 0 and are filled in
 * later through the two setters, and toString prints all four fields on one line.
 */
package app.plugin.upgrade;

public final class PluginApkInfo {
    public long apkSize = 0;
    public long pluginVersionCode = 0;

    public String basePkgName;

    public String pluginName;

    public PluginApkInfo(String basePkgName, String pluginName) {
        this.basePkgName = basePkgName;
        this.pluginName = pluginName;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public void setPluginVersionCode(long pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }

    @Override
    public String toString() {
        return "PluginApkInfo{basePkgName='" + this.basePkgName + '\'' + ", apksize=" + this.apkSize + ", pluginName='" + this.pluginName + '\'' + ", pluginVersionCode=" + this.pluginVersionCode + '}';
    }
}

/*
 * Pairs a package name with a version code, both taken only from the constructor.
 */
package app.plugin.upgrade;

public final class PluginVersion {

    public String packageName;

    /**
     * 版本
     */
    public long versionCode;

    public PluginVersion(String packageName, long versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }
}

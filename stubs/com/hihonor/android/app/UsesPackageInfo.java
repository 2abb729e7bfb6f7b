// Stand-in for the device framework's declared-dependency record (com.hihonor.android.app.UsesPackageInfo).
package com.hihonor.android.app;

public class UsesPackageInfo {
    public String packageName;
    public long minVersionCode;
    public String minVersionName;
    public int dependencyType;

    public UsesPackageInfo(String packageName, long minVersionCode, String minVersionName, int dependencyType) {
        this.packageName = packageName;
        this.minVersionCode = minVersionCode;
        this.minVersionName = minVersionName;
        this.dependencyType = dependencyType;
    }
}

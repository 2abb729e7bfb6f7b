// Stand-in for the app market client's app record (com.hihonor.dlinstall.clone.AppInfo): one app the market offers.
package com.hihonor.dlinstall.clone;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String pkgName;
    private final String appName;
    private final long versionCode;
    private final String versionName;
    private final long appSize;

    public AppInfo(String pkgName, String appName, long versionCode, String versionName, long appSize) {
        this.pkgName = pkgName;
        this.appName = appName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.appSize = appSize;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getAppName() {
        return appName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppSize() {
        return String.valueOf(appSize);
    }

    @Override
    public String toString() {
        return "AppInfo{" + pkgName + " " + versionName + "(" + versionCode + "), " + appSize + " B}";
    }
}

/*
 * Data holder for the result of an app upgrade query. resultCode and message are fixed at
 * construction, while the version, package, download and display fields are public and mutable.
 * Callers either build it with only a code, and optionally a message, or fill every field at once.
 * toString prints all fields for logging.
 */
package app.upgrade.model;

public final class AppResponseInfo {
    public long apkSize;

    public int appInfoType;

    public String appName;

    public String apkUrl;

    public String desc;

    public boolean force;

    public String iconUrl;

    public String versionCode;

    public final int resultCode;

    public final String message;

    public String versionName;

    /**
     * Delegates with an empty message; every other field keeps its Java default of null, 0 or
     * false.
     */
    public AppResponseInfo(int resultCode) {
        this(resultCode, "");
    }

    public AppResponseInfo(int resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    /**
     * Sets every field in one call; the argument order differs from the field declaration order,
     * so check positions when adding or reordering arguments.
     */
    public AppResponseInfo(int resultCode, String message, String versionCode, String versionName,
        long apkSize, String desc, boolean force, String appName, String apkUrl, String iconUrl,
        int appInfoType) {
        this.resultCode = resultCode;
        this.message = message;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apkSize = apkSize;
        this.desc = desc;
        this.force = force;
        this.appName = appName;
        this.apkUrl = apkUrl;
        this.iconUrl = iconUrl;
        this.appInfoType = appInfoType;
    }

    @Override
    public final String toString() {
        return "AppResponseInfo{resultCode=" + this.resultCode +
            ", message='" + this.message + '\'' +
            ", versionCode='" + this.versionCode + '\'' +
            ", versionName='" + this.versionName + '\'' +
            ", apkSize=" + this.apkSize +
            ", desc='" + this.desc + '\'' +
            ", force=" + this.force +
            ", appName='" + this.appName + '\'' +
            ", apkUrl='" + this.apkUrl + '\'' +
            ", iconUrl='" + this.iconUrl + '\'' +
            ", appInfoType=" + this.appInfoType +
            '}';
    }
}

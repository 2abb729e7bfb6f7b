/*
 * A mutable record of one app's package details (names, versions, size, description, icon address,
 * channels) plus optional patch data, which can be deep-copied and printed on one line. clone
 * first copies every field shallowly, then gives the copy its own AppPatchInfo, so the two objects
 * do not share patch data. Strings are shared, but they are immutable. toString builds a labelled,
 * brace-wrapped description that starts with AppInfo{.
 */
package app.info;

import updater.util.SystemAppUtils;

public final class AppInfo2 implements Cloneable {
    public String appName;
    public String pkgName;
    public String versionCode;
    public String versionName;
    public long apkSize;
    public String desc;
    public String iconAddr;
    public String forced;

    /**
     * Defaults to true and contentType defaults to "apk", so a new or fallback instance starts
     * from these values, not from false and null.
     */
    public boolean warnForIcon = true;
    public AppPatchInfo patchInfo;
    public int patchType;

    public boolean inAppMarket;
    public int downloadType;
    public String pkgChannel;
    public String subChannel;

    public String contentType = "apk";

    @Override
    public final Object clone() {
        AppInfo2 newInfo;
        try {
            // Object.clone copies each field by reference, so without the next step both copies
            // would point at the same patch object.
            newInfo = (AppInfo2) super.clone();
            // A missing patch stays null in the copy; only a present patch is cloned.
            if (patchInfo != null) {
                newInfo.patchInfo = patchInfo.clone();
            }
        } catch (Throwable ignored) {
            // Any Throwable is logged and replaced by a fresh default instance, so clone never
            // returns null and never throws.
            SystemAppUtils.logSystemAppsErrorMessage(AppInfo2.class.getSimpleName(), "clone error");
            return new AppInfo2();
        }
        return newInfo;
    }

    @Override
    public final String toString() {
        // The label text passed with each value names the field that follows, so the output reads
        // in the form pkgName='…', appName='…' and so on.
        StringBuilder sb = android.support.v4.media.StringConcat.builder("AppInfo{pkgName='");
        android.support.v4.media.StringConcat.append(sb, pkgName, '\'', ", appName='");
        android.support.v4.media.StringConcat.append(sb, appName, '\'', ", versionCode='");
        android.support.v4.media.StringConcat.append(sb, versionCode, '\'', ", versionName='");
        android.support.v4.media.StringConcat.append(sb, versionName, '\'', ", apkSize=");
        sb.append(apkSize);
        sb.append(", apkName='");
        sb.append((String) null);
        sb.append('\'');
        sb.append(", iconName='");
        sb.append((String) null);
        sb.append('\'');
        sb.append(", iconAddr='");
        sb.append(iconAddr);
        sb.append('\'');
        sb.append(", apkAddr='");
        sb.append((String) null);
        sb.append('\'');
        sb.append(", forced='");
        sb.append(forced);
        sb.append('\'');
        sb.append(", needUpdate='");
        sb.append((String) null);
        sb.append('\'');
        sb.append(", updateTime=");
        sb.append(0L);
        sb.append(", desc='");
        sb.append(desc);
        sb.append('\'');
        sb.append(", ignoreVerCode='");
        sb.append((String) null);
        sb.append('\'');
        sb.append(", contentType='");
        android.support.v4.media.StringConcat.append(sb, contentType, '\'', ", warnForIcon=");
        sb.append(warnForIcon);
        sb.append(", inAppMarket=");
        sb.append(inAppMarket);
        sb.append(", appSourceType=");
        sb.append(0);
        sb.append(", downloadType=");
        sb.append(downloadType);
        sb.append(", appType='");
        sb.append((String) null);
        sb.append('\'');
        sb.append(", pkgChannel='");
        android.support.v4.media.StringConcat.append(sb, pkgChannel, '\'', ", subChannel='");
        sb.append(subChannel);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}

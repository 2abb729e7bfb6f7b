/*
 * Parcelable record describing one package that needs upgrading: its name, query channel, priority
 * and size text, whether it is the main package or a plugin, and a list of plugin entries.
 * writeToParcel writes six fields in a fixed order, and the parcel constructor reads them back in
 * that same order, so the two must change together. The plugin list is not written, so an instance
 * rebuilt from a parcel starts with an empty list.
 */
package com.dorbebex.hndependencyupgrade.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.StringConcat;

import app.plugin.upgrade.PluginApkInfo;

import java.util.ArrayList;
import java.util.List;

public class NeedUpgradeApkInfo implements Parcelable {
    /**
     * Rebuilds instances through the parcel constructor; newArray returns a typed array of nulls
     * of the requested length.
     */
    public static final Parcelable.Creator<NeedUpgradeApkInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new NeedUpgradeApkInfo(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new NeedUpgradeApkInfo[i];
        }
    };
    private String apkSize;
    private boolean isMainPkg;
    private boolean isPluginApk;
    /**
     * Filled only through the list returned by its getter, since no setter or constructor argument
     * sets it.
     */
    private List<PluginApkInfo> neeedUpgraePluginList;
    private String packageName;
    private int priority;
    private int queryChannel;

    /**
     * Field defaults are set first, then overwritten from the parcel in the order writeToParcel
     * uses; the plugin list stays empty.
     */
    public NeedUpgradeApkInfo(Parcel parcel) {
        this.packageName = "";
        this.queryChannel = -1;
        this.priority = -1;
        this.apkSize = "";
        this.isMainPkg = false;
        this.isPluginApk = false;
        this.neeedUpgraePluginList = new ArrayList();
        this.packageName = parcel.readString();
        this.queryChannel = parcel.readInt();
        this.priority = parcel.readInt();
        this.apkSize = parcel.readString();
        // Parcel.readBoolean and writeBoolean need API level 29 or later.
        this.isMainPkg = parcel.readBoolean();
        this.isPluginApk = parcel.readBoolean();
    }

    /**
     * The main-package and plugin flags start false and can only be changed through their setters.
     */
    public NeedUpgradeApkInfo(String packageName, int queryChannel, int priority, String apkSize) {
        this.packageName = "";
        this.queryChannel = -1;
        this.priority = -1;
        this.apkSize = "";
        this.isMainPkg = false;
        this.isPluginApk = false;
        this.neeedUpgraePluginList = new ArrayList();
        this.packageName = packageName;
        this.queryChannel = queryChannel;
        this.priority = priority;
        this.apkSize = apkSize;
    }

    @Override
    public int describeContents() {
        // 0 tells the framework that the parcel carries no file descriptors.
        return 0;
    }

    public String getApkSize() {
        return this.apkSize;
    }

    /**
     * Returns the list object itself, so callers that add entries change this object directly.
     */
    public List<PluginApkInfo> getNeeedUpgraePluginList() {
        return this.neeedUpgraePluginList;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getQueryChannel() {
        return this.queryChannel;
    }

    public boolean isMainPkg() {
        return this.isMainPkg;
    }

    public boolean isPluginApk() {
        return this.isPluginApk;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public void setMainPkg(boolean isMainPkg) {
        this.isMainPkg = isMainPkg;
    }

    public void setPluginApk(boolean isPluginApk) {
        this.isPluginApk = isPluginApk;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringConcat.builder("NeedUpgradeApkInfo{packageName='");
        StringConcat.append(builder, this.packageName, '\'', ", queryChannel=");
        builder.append(this.queryChannel);
        builder.append(", priority=");
        builder.append(this.priority);
        builder.append(", apkSize='");
        StringConcat.append(builder, this.apkSize, '\'', ", isMainPkg=");
        builder.append(this.isMainPkg);
        builder.append('\'');
        builder.append(", isPlugin='");
        builder.append(this.isPluginApk);
        builder.append(",neeedUpgraePluginList:");
        // The plugin list appears in this text even though it is not parceled.
        builder.append(this.neeedUpgraePluginList.toString());
        builder.append('}');
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order must match the parcel constructor exactly, because Parcel values are read back
        // by position, not by name.
        parcel.writeString(this.packageName);
        parcel.writeInt(this.queryChannel);
        parcel.writeInt(this.priority);
        parcel.writeString(this.apkSize);
        parcel.writeBoolean(this.isMainPkg);
        parcel.writeBoolean(this.isPluginApk);
    }
}

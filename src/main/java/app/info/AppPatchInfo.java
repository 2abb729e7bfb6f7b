/*
 * Holds the size of one app patch as a copyable value. clone does a field copy and, on any
 * failure, logs and returns an empty instance. AppInfo2.clone uses it so that copies do not share
 * patch data.
 */
package app.info;

import updater.util.SystemAppUtils;

public final class AppPatchInfo implements Cloneable {
    public long patchSize;

    @Override
    public final AppPatchInfo clone() {
        try {
            return (AppPatchInfo) super.clone();
        } catch (Throwable ignored) {
            SystemAppUtils.logSystemAppsErrorMessage(AppPatchInfo.class.getSimpleName(), "clone error");
            return new AppPatchInfo();
        }
    }

    @Override
    public final String toString() {
        return "AppPatchInfo{patchPath='" + ((String) null) + "', patchSize=" + patchSize + ", sourceVersionCode='" + ((String) null) + "', targetVersionCode='" + ((String) null) + "'}";
    }
}

/*
 * Converts a found AppInfo2 into a success AppResponseInfo with code 0. It passes the result to
 * the callback at once, on the caller's thread.
 */
package app.updater.sdk;

import app.info.AppInfo2;
import app.upgrade.model.AppInfoCallback;
import app.upgrade.model.AppResponseInfo;
import updater.util.SystemAppUtils;

public final class UpdateNotifier {

    public static void notifyNewVersion(AppInfo2 appInfoBean, AppInfoCallback callback) {
        SystemAppUtils.logSystemAppsInfo("UpdateSDKImpl", "find new version, " + appInfoBean.versionCode);
        final String downLoadVersion = appInfoBean.versionCode;
        final String versionName = appInfoBean.versionName;
        final long apkSize;
        // with patch info present the patch size is reported instead of the full apk size
        if (appInfoBean.patchType != 0 && appInfoBean.patchInfo != null) {
            apkSize = appInfoBean.patchInfo.patchSize;
        } else {
            apkSize = appInfoBean.apkSize;
        }
        final String desc = appInfoBean.desc;
        // As in CallApiImpl.parseResult, only "Y" counts as a forced update.
        final boolean isCompulsoryUpdate = "Y".equals(appInfoBean.forced);
        // App name, APK URL and icon URL are left null and appInfoType is 0, because AppInfo2
        // supplies only version, size and description here.
        final AppResponseInfo updateResult = new AppResponseInfo(
                0, "", downLoadVersion, versionName, apkSize, desc, isCompulsoryUpdate, null, null, null, 0
        );
        // With a null callback the new version is only logged.
        if (callback != null) {
            callback.onAppInfo(updateResult);
        }
    }
}

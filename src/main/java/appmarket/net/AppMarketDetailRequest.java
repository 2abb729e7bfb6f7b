/*
 * Converts between the app market detail service's JSON and app-side objects: parseAppInfo turns a
 * response body into an AppMarketResponse holding at most one AppInfo2, and buildRequestParams
 * builds the request body for one installed package plus a terminalInfo block about the device and
 * the market app. Both methods catch and log every Throwable, so callers always get a value back,
 * possibly only partly filled. The only shared state touched is SystemAppUtils.appVersion, which
 * buildRequestParams fills on first use.
 */
package appmarket.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.hihonor.framework.network.grs.GrsApp;

import app.info.AppInfo2;
import app.info.AppPatchInfo;
import response.AppMarketResponse;
import app.core.AppUtils;
import app.core.LocaleUtils;
import app.core.RomVersion;
import updater.util.SystemAppUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public final class AppMarketDetailRequest {
    /**
     * Never returns null. If text is null or not valid JSON, the exception is caught before
     * appList is assigned, so the response carries none of the fields set here; a later failure
     * keeps whatever was set up to that point.
     */
    public static AppMarketResponse parseAppInfo(String text) {
        AppMarketResponse response = new AppMarketResponse();
        try {
            JSONObject result = new JSONObject(text);
            response.setErrorCode(SystemAppUtils.optJsonString(result, "errorCode"));
            response.errorMessage = SystemAppUtils.optJsonString(result, "errorMessage");
            ArrayList<AppInfo2> appList = new ArrayList<>();
            // The list is attached before "data" is read, so a well-formed body without "data"
            // yields an empty list rather than null.
            response.appList = appList;
            JSONObject appDetail = SystemAppUtils.optJsonObject(result, "data");
            if (appDetail != null) {
                AppInfo2 appInfo2 = new AppInfo2();
                appList.add(appInfo2);
                appInfo2.appName = SystemAppUtils.optJsonString(appDetail, "appName");
                appInfo2.pkgName = SystemAppUtils.optJsonString(appDetail, "packageName");
                appInfo2.versionCode = SystemAppUtils.optJsonString(appDetail, "");
                appInfo2.versionName = SystemAppUtils.optJsonString(appDetail, "");
                appInfo2.iconAddr = SystemAppUtils.optJsonString(appDetail, "iconUrl");
                appInfo2.desc = SystemAppUtils.optJsonString(appDetail, "");
                appInfo2.apkSize = SystemAppUtils.optJsonLong(appDetail, "fileSize");
                appInfo2.forced = SystemAppUtils.optJsonString(appDetail, "forced");
                appInfo2.pkgChannel = SystemAppUtils.optJsonString(appDetail, "pkgChannel");
                appInfo2.subChannel = SystemAppUtils.optJsonString(appDetail, "subChannel");
                appInfo2.warnForIcon = false;
                appInfo2.inAppMarket = true;
                // Only when a "diffApk" object is present does the entry get a patch record and
                // downloadType 1; that object's own "fileSize" becomes patchSize, separate from
                // the full apkSize read above.
                JSONObject deltaInfo = SystemAppUtils.optJsonObject(appDetail, "diffApk");
                if (deltaInfo != null) {
                    AppPatchInfo patchInfo = appInfo2.patchInfo = new AppPatchInfo();
                    appInfo2.downloadType = 1;
                    patchInfo.patchSize = SystemAppUtils.optJsonLong(deltaInfo, "fileSize");
                }
            }
        } catch (Throwable throwable) {
            SystemAppUtils.logSystemAppsErrorMessage("AppMarketDetailRequest",
                    "parse App Info error " + throwable);
        }
        return response;
    }

    /**
     * Returns the JSON text even if a step throws, in which case it holds only the keys put before
     * the failure, possibly none.
     */
    public static String buildRequestParams(Context context, String pkgName) {
        JSONObject object = new JSONObject();
        try {
            PackageInfo packageInfo = AppUtils.getPackageInfo2(context, pkgName);
            // Kept in a local because it is sent twice, as oldVercode here and as thirdApkVer in
            // terminalInfo.
            long versionCode = AppUtils.parseLongOrZero(AppUtils.getVersionCodeText(packageInfo));
            object.put("packageName", pkgName);
            // 这个应用的版本
            object.put("oldVercode", versionCode);
            object.put("oldIdentifier", AppUtils.getInstalledAppSha256(context, pkgName));

            JSONObject terminalInfo = new JSONObject();
            // 应用商店的应用版本号，这里需要给appmarket的版本号
            terminalInfo.put("", AppUtils.parseLongOrZero(AppUtils.getVersionCodeText(
                    AppUtils.getPackageInfo2(context, "com.hihonor.appmarket"))));
            PackageInfo marketInfo = AppUtils.getPackageInfo2(context, "com.hihonor.appmarket");
            // A null PackageInfo, when the market app is not found, sends an empty version name
            // instead of throwing.
            terminalInfo.put("apkVerName", marketInfo != null ? marketInfo.versionName : "");
            terminalInfo.put("country", GrsApp.getInstance().getIssueCountryCode(context));
            terminalInfo.put("htype", Build.MODEL);
            terminalInfo.put("language", LocaleUtils.getLanguage());
            terminalInfo.put("languageTag", Locale.getDefault().toLanguageTag());
            terminalInfo.put("magicVersion", RomVersion.getRomVersion());
            String displayVersion = SystemAppUtils.appVersion;
            // Memoizes the build display id in the shared SystemAppUtils.appVersion, so the system
            // property is read only while that field is still null.
            if (displayVersion == null) {
                displayVersion = SystemAppUtils.getSystemProperty("ro.build.display.id");
                SystemAppUtils.appVersion = displayVersion;
            }
            terminalInfo.put("magicSysVersion", displayVersion);
            terminalInfo.put("", Build.VERSION.RELEASE);
            terminalInfo.put("pName", "com.hihonor.appmarket");
            terminalInfo.put("thirdApkVer", versionCode);
            PackageInfo targetInfo = AppUtils.getPackageInfo2(context, pkgName);
            terminalInfo.put("thirdApkVerName", targetInfo != null ? targetInfo.versionName : "");
            terminalInfo.put("thirdPkgName", pkgName);
            // Milliseconds since the epoch at the moment the body is built.
            terminalInfo.put("timestamp", System.currentTimeMillis());
            object.put("terminalInfo", terminalInfo);
        } catch (Throwable e) {
            SystemAppUtils.logSystemAppsWarning("AppMarketDetailRequest",
                    "create params error");
        }
        return object.toString();
    }
}

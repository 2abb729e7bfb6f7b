/*
 * Adds device, OS, region and app-version headers to an OkHttp request builder, plus two
 * identifiers: a fresh trace id for each request and a device id that persists across calls. The
 * device id is read once from shared preferences into a cache on CommonUtils under that class's
 * lock. If no id is stored, one is generated and saved, and the cached value is reused afterwards.
 * Every value passes through String.valueOf, so a null source becomes the text "null" and does not
 * fail addHeader.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.hihonor.framework.network.grs.GrsApp;

import java.util.UUID;

import app.core.AppUtils;
import app.core.CommonUtils;
import app.core.RomVersion;
import app.core.SpUtils;

import okhttp3.Request;

import app.updater.sdk.SdkVersion;

import updater.util.SystemAppUtils;

public final class RequestHeaders {
    public static void addHeaders(Context context, Request.Builder requestBuilder) {
        requestBuilder.addHeader("androidVersion", String.valueOf(Build.VERSION.RELEASE));
        PackageInfo pm = AppUtils.getPackageInfo2(context, "com.hihonor.appmarket");
        requestBuilder.addHeader("apkVer", String.valueOf(AppUtils.getVersionCodeText(pm)));
        requestBuilder.addHeader("areaId", String.valueOf(GrsApp.getInstance().getIssueCountryCode(context)));
        requestBuilder.addHeader("model", String.valueOf(Build.MODEL));
        requestBuilder.addHeader("sysVersion", String.valueOf(RomVersion.getRomVersion()));
        // The display-id system property is fetched only on first use and kept in a shared static
        // field; the assignment inside the ternary both stores the value and yields it.
        requestBuilder.addHeader("magicSysVersion", String.valueOf(
                SystemAppUtils.magicSysVersionV3 == null
                        ? SystemAppUtils.magicSysVersionV3 = SystemAppUtils.getSystemProperty("ro.build.display.id")
                        : SystemAppUtils.magicSysVersionV3));
        PackageInfo packageInfo = AppUtils.getPackageInfo2(context, context.getPackageName());
        requestBuilder.addHeader("thirdApkVer", String.valueOf(AppUtils.getVersionCodeText(packageInfo)));
        // A new random trace id is made on every call and logged before it is sent, unlike the
        // device id below, which stays fixed.
        String randomId = UUID.randomUUID().toString();
        SystemAppUtils.logSystemAppsInfo("UUIDUtils", "randomId=" + randomId);
        requestBuilder.addHeader("traceId", String.valueOf(randomId));
        String uuid;
        synchronized (CommonUtils.class) {
            if (TextUtils.isEmpty(CommonUtils.deviceUuidCache)) {
                String uuidStored = null;
                // A failure while reading preferences is logged and treated as no stored id, so a
                // new id is generated and saved.
                try {
                    SharedPreferences prefs = SpUtils.getSharedPrefs(context);
                    uuidStored = prefs.getString("KYE_UUID", null);
                } catch (Throwable e) {
                    SystemAppUtils.logSystemAppsErrorMessage("SPUtils", "getString error " + e);
                }
                CommonUtils.deviceUuidCache = uuidStored;
                if (TextUtils.isEmpty(CommonUtils.deviceUuidCache)) {
                    CommonUtils.deviceUuidCache = UUID.randomUUID().toString();
                    SpUtils.saveUuid(context, CommonUtils.deviceUuidCache);
                }
            }
            uuid = CommonUtils.deviceUuidCache;
        }
        requestBuilder.addHeader("x-uuid", String.valueOf(uuid));
        requestBuilder.addHeader("unionSdkVer", String.valueOf(SdkVersion.versionCode));
        requestBuilder.addHeader("thirdPkgName", String.valueOf(context.getPackageName()));
    }
}

/*
 * Wraps package-manager lookups and number parsing so that failures come back as 0 or null instead
 * of exceptions, and logs them through SystemAppUtils. getPackageInfo2 and getVersionCodeText work
 * as a chain: a missing package gives null info, and null info gives null text.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import updater.util.SystemAppUtils;

public final class AppUtils {

    /**
     * Any failure is caught, logged as a warning and turned into 0, including null or text like
     * "12a". Callers therefore cannot tell a failed parse from a real zero.
     */
    public static long parseLongOrZero(String str) {
        try {
            return Long.parseLong(str);
        } catch (Throwable unused) {
            SystemAppUtils.logSystemAppsWarning("AppUtils", "parseLong error " + str);
            return 0L;
        }
    }

    /**
     * Flag 0 requests no extra data; an unknown package or any other failure yields null.
     */
    public static PackageInfo getPackageInfo2(Context context, String str) {
        try {
            return context.getPackageManager().getPackageInfo(str, 0);
        } catch (Throwable unused) {
            return null;
        }
    }

    public static String getVersionCodeText(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return null;
        }
        return String.valueOf(packageInfo.getLongVersionCode());
    }

    public static String getInstalledAppSha256(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            String installedAppSourceFilepath = null;
            if (!TextUtils.isEmpty(str)) {
                try {
                    installedAppSourceFilepath = context.getPackageManager().getApplicationInfo(str, 0).sourceDir;
                } catch (Throwable th) {
                    SystemAppUtils.logSystemAppsErrorMessage("AppUtils", "getInstalledAppSourceFilepath error " + th);
                }
            }
            // Both a failed package lookup and an empty sourceDir reach this branch, and both
            // return null.
            if (TextUtils.isEmpty(installedAppSourceFilepath)) {
                SystemAppUtils.logSystemAppsInfo("AppUtils", "getInstalledAppSourceFileSha256: path is null");
                return null;
            }
            return SystemAppUtils.getFileHashHex(installedAppSourceFilepath);
        } catch (Throwable th) {
            SystemAppUtils.logSystemAppsErrorMessage("AppUtils", "getInstalledAppSourceFileSha256 error " + th);
            return null;
        }
    }
}

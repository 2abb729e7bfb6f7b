/*
 * Picks the toolbox-style card for the home screen. It returns AppToolBoxEntry when the app market
 * package qualifies and StartupEntry otherwise.
 */
package app.home;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import app.log.HwLog;
import app.core.CommonUtils;

public final class EntryFactory {
    // Offers the app toolbox only when the system app market supports the download service (version 11 or later).
    public static HomeEntry.CardEntry create() {
        PackageManager packageManager;
        // With no application context there is no package manager, so the check is skipped and
        // StartupEntry is returned.
        Context appContext = CommonUtils.appContext;
        if (appContext != null) {
            packageManager = appContext.getPackageManager();
        } else {
            packageManager = null;
        }
        boolean available = false;
        if (packageManager != null) {
            try {
                // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be
                // filled.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.hihonor.appmarket", 128);
                BaseBundle bundle = applicationInfo.metaData;
                Integer num = null;
                if (bundle != null) {
                    // getInt yields 0 for an absent key, which fails the version test.
                    num = Integer.valueOf(bundle.getInt("download.install.service.version"));
                }
                boolean isSystemApp = true;
                // Bit 1 of flags is ApplicationInfo.FLAG_SYSTEM.
                if ((applicationInfo.flags & 1) == 0) {
                    isSystemApp = false;
                }
                HwLog.i("Entries", "The appMarket version number obtained through meta-data is: " + num + ", isSystemApp = " + isSystemApp);
                // For example, version 11 on a system app passes. Version 10, or version 11 on a
                // user-installed app, falls back to StartupEntry.
                if (num != null && isSystemApp && num.intValue() >= 11) {
                    available = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                HwLog.e("Entries", "getVersion catch NameNotFoundException!");
            }
        }
        HwLog.i("Entries", "checkAppMarketAvailable:" + available);
        if (available) {
            return new AppToolBoxEntry();
        }
        return new StartupEntry();
    }
}

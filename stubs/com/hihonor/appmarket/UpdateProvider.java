// Stand-in for the app market's update provider (content://com.hihonor.appmarket.updatesdk.provider, method
// queryAppUpdateInfo): answers for the package asked from the market service's apps: code 0 with the app as JSON
// when a newer version is held, 1 when the installed one is current, 6 when the market holds no such app or the
// caller's sdkVersion is below the one it serves.
package com.hihonor.appmarket;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.hihonor.dlinstall.clone.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProvider extends ContentProvider {
    public static final String AUTHORITY = "com.hihonor.appmarket.updatesdk.provider";
    public MarketService market;
    public long minSdkVersion;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"queryAppUpdateInfo".equals(method) || extras == null) {
            return null;
        }
        String pkgName = extras.getString("packageName");
        Bundle result = new Bundle();
        long sdkVersion = Long.parseLong(extras.getString("sdkVersion", "0"));
        if (market == null || !market.apps.containsKey(pkgName) || sdkVersion < minSdkVersion) {
            result.putInt("resultCode", 6);
            result.putString("resultMessage", "app not in market");
            return result;
        }
        AppInfo app = market.newerThanInstalled(pkgName);
        if (app == null) {
            result.putInt("resultCode", 1);
            result.putString("resultMessage", "no new version");
            return result;
        }
        try {
            JSONObject data = new JSONObject().put("appName", app.getAppName()).put("pkgName", app.getPkgName())
                    .put("versionCode", String.valueOf(app.getVersionCode())).put("versionName", app.getVersionName())
                    .put("apkSize", Long.parseLong(app.getAppSize()))
                    .put("desc", app.getAppName() + " " + app.getVersionName());
            result.putInt("resultCode", 0);
            result.putString("resultMessage", "success");
            result.putString("resultData", data.toString());
        } catch (JSONException e) {
            result.putInt("resultCode", -1);
            result.putString("resultMessage", e.toString());
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

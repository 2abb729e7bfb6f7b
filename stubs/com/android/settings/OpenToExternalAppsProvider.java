// Stand-in for the Settings app's provider com.android.settings.open_to_externalapps: method
// getResourcesFromSettings hands out the texts it holds (APP_INFO_LABEL, APP_INFO_SUMMARY ...).
package com.android.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class OpenToExternalAppsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.settings.open_to_externalapps";

    /** The texts this Settings app holds for other apps, by key. */
    public final Map<String, String> resources = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** getResourcesFromSettings answers every held text; any other method is unknown (null). */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"getResourcesFromSettings".equals(method)) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : resources.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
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

/*
 * Holds an app's name, version code and icon. The constructor accepts only a BitmapDrawable,
 * though the field is typed as any Drawable.
 */
package app.plugin.upgrade;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class AppIconInfo {

    public String  mAppName;
    public long versionCode;
    public Drawable mIcon;

    public AppIconInfo(String appName, long versionCode, BitmapDrawable bitmapDrawable) {
        this.mAppName = appName;
        this.versionCode = versionCode;
        this.mIcon = bitmapDrawable;
    }
}

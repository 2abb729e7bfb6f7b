/*
 * Turns each NeedUpgradeApkInfo passed to accept into an AppIconInfo holding a display name, a
 * size and an icon, and appends it to the list given at construction. A caller can run it over a
 * collection and then read the filled list. The name comes from the package manager's label, the
 * icon is re-encoded as PNG, and plugin APKs get their size summed from their plugins.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.dorbebex.hndependencyupgrade.bean.NeedUpgradeApkInfo;

import app.plugin.upgrade.AppIconInfo;
import app.plugin.upgrade.PluginApkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Raw Consumer: accept takes Object and casts it, so anything other than a NeedUpgradeApkInfo
 * throws ClassCastException.
 */
public final class AppInfoCollector implements Consumer {
    private final List list;
    private final Context context;

    /**
     * 获取升级页面适配的APK信息
     *
     * @param context 上下文信息
     * @param list 适配的APK信息列表
     */
    public AppInfoCollector(Context context, ArrayList<AppIconInfo> list) {

        this.context = context;
        this.list = list;
    }

    @Override
    public void accept(Object o) {
        Context context = this.context;
        List appInfoList = this.list;
        NeedUpgradeApkInfo needUpgradeApkInfo = (NeedUpgradeApkInfo) o;

        // 获取应用名称，失败时保留包名
        String appName = needUpgradeApkInfo.getPackageName();
        // With a null context or an empty package name, the label lookup is skipped and the name
        // becomes an empty string.
        if (context != null && !TextUtils.isEmpty(appName)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                appName = packageManager.getApplicationInfo(appName, 1073741824).loadLabel(packageManager).toString();
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CharacterUtils", "getAppName failed, NameNotFoundException : " + e.getMessage());
            }
        } else {
            appName = "";
        }
        String packageName = needUpgradeApkInfo.getPackageName();

        PackageManager packageManager = context.getPackageManager();
        BitmapDrawable bitmapDrawable = null;
        byte[] appIconBytes = null;
        try {
            // The icon must be a BitmapDrawable. Any other drawable type raises
            // ClassCastException, which the catch below absorbs, so the entry ends up with a null
            // icon.
            Bitmap bitmap = ((BitmapDrawable) packageManager.getApplicationIcon(
                    packageManager.getApplicationInfo(packageName, 0))).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encoding to PNG and decoding back gives the new drawable its own freshly decoded
            // bitmap.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            appIconBytes = baos.toByteArray();
            baos.close();
        } catch (PackageManager.NameNotFoundException | IOException | ClassCastException e) {
            e.printStackTrace();
        }
        if (appIconBytes != null) {
            // A drawable is built only when encoding succeeded; otherwise bitmapDrawable stays
            // null.
            bitmapDrawable = new BitmapDrawable(Resources.getSystem(), BitmapFactory.decodeByteArray(appIconBytes, 0, appIconBytes.length));
        }

        // For a plugin APK the stored size is replaced by the sum of its plugins' sizes, and this
        // changes the incoming object. For example, plugins of 1200 and 800 give the string 2000.
        if (needUpgradeApkInfo.isPluginApk()) {
            long apkSize = 0;
            for (PluginApkInfo pluginApkInfo : needUpgradeApkInfo.getNeeedUpgraePluginList()) {
                apkSize = apkSize + pluginApkInfo.apkSize;
            }
            Log.i("CharacterUtils", "getCharacterAppInfoList all plugin apk size :" + apkSize);
            needUpgradeApkInfo.setApkSize(String.valueOf(apkSize));
        }
        AppIconInfo appInfo;
        // A null or empty size gives 0. Any other string goes to Long.parseLong, which throws
        // NumberFormatException unless it is a plain integer.
        if(needUpgradeApkInfo.getApkSize() != null && !needUpgradeApkInfo.getApkSize().equals("")){
            appInfo = new AppIconInfo(appName, Long.parseLong(needUpgradeApkInfo.getApkSize()), bitmapDrawable);
        }else{
            Log.i("CharacterUtils", "getCharacterAppInfoList,apkSize is null");
            appInfo = new AppIconInfo(appName, 0, bitmapDrawable);
        }
        // Entries are appended in call order, so the list follows the order in which items were
        // accepted.
        appInfoList.add(appInfo);


    }
}

/*
 * Singleton holding state shared by SDK calls, a thread pool and a lazily created main-thread
 * Handler. It also converts the provider's reply Bundle into an AppResponseInfo.
 * UpdateAndMonitorTask calls parseResult after its provider call and then sets or reads
 * mainHandler under the CallApiImpl class lock.
 */
package app.updater.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import app.upgrade.model.AppResponseInfo;
import updater.util.SystemAppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public final class CallApiImpl {

    /**
     * log tag
     */
    static final String TAG = "CallAPIImpl";

    /**
     * 线程池
     */
    public ExecutorService executor;

    /**
     * 主线程handler对象
     */
    public Handler mainHandler;

    private AtomicInteger seq = new AtomicInteger();

    private AtomicInteger requestId = new AtomicInteger();

    /**
     * Logs SdkVersion.versionCode once, when the singleton is created.
     */
    public CallApiImpl() {
        SystemAppUtils.logSystemAppsInfo(TAG, "version=" + SdkVersion.versionCode);
    }

    /**
     * @return AppResponseInfo
     */
    public static AppResponseInfo parseResult(Bundle result, String error) {
        // A missing bundle gives code 14, unless an error text exists. For example, a provider
        // call that threw passes e.toString() and gets code 13 with that text.
        if (result == null) {
            int code = 14;
            String msg = "result bundle is null";
            if (!TextUtils.isEmpty(error)) {
                code = 13;
                msg = error;
            }
            SystemAppUtils.logSystemAppsInfo(TAG, "parseResult code=" + code + " msg=" + msg);
            return new AppResponseInfo(code, msg);
        }
        // A reply without "resultCode" is read as -1 and so takes the failure branch.
        final int resultCode = result.getInt("resultCode", -1);
        SystemAppUtils.logSystemAppsInfo(TAG, "result code=" + resultCode);
        if (resultCode == 0) {

            String downLoadVersion = result.getString("versionCode");

            String versionName = result.getString("versionName");

            long apkSize = result.getLong("apkSize");

            String desc = result.getString("desc");

            // Only the exact string "Y" marks a compulsory update; a missing or other value gives
            // false.
            boolean isCompulsoryUpdate = "Y".equals(result.getString("force"));

            String appName = result.getString("appName");

            String apkUrl = result.getString("apkUrl");

            String iconUrl = result.getString("iconUrl");

            int appInfoType = result.getInt("appInfoType");

            return new AppResponseInfo(resultCode, "success", downLoadVersion, versionName, apkSize, desc, isCompulsoryUpdate, appName, apkUrl, iconUrl, appInfoType);
        } else {

            // Any non-zero code keeps just the code; no other reply fields are read.
            return new AppResponseInfo(resultCode);
        }
    }

    /**
     * 单例实现
     */
    public static final class Holder {

        public static final CallApiImpl instance = new CallApiImpl();
    }
}

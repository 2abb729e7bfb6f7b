package app.version;

import android.content.Context;

import updater.util.SystemAppUtils;

/**
 * Version of the updater's download service, and the time and type of the last request sent to
 * it (DownloadStarter turns requests closer than 500 ms apart away).
 */
public final class ServiceVersion {
    public static long lastRequestTime = 0L;
    public static int lastRequestType = 0;

    private ServiceVersion() {
    }

    /**
     * The updater declares the version in its application meta-data; 0 when it is absent or the
     * updater is not installed.
     */
    public static float getVersion(Context context) {
        if (context == null) {
            return 0.0F;
        }
        try {
            return context.getPackageManager().getApplicationInfo("com.hihonor.systemappsupdater", 128)
                    .metaData.getFloat("install_sdk_service_version", 0.0F);
        } catch (Throwable e) {
            SystemAppUtils.logUpdaterWarning("ServiceVersion", "get service version error " + e);
            return 0.0F;
        }
    }
}

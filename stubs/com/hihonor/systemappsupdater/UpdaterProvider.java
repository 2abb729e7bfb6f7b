// Stand-in for the system-apps updater's content provider (com.hihonor.systemappsupdater, methods
// queryOtherAppUpdateInfo and updateOtherApp). It answers from the apps and versions it holds: code 0 with the app
// when a version newer than the caller's is held, 1 otherwise; updateOtherApp asks for the agreement page (6201 to
// KEY_REQUEST_CALLBACK, code 21) while the agreement is unsigned, answers 3 while the package is already downloading,
// else hands the caller its control binder (which takes the 6101 permission request) and downloads, reporting each
// state (6100) to the caller's updateListener.
package com.hihonor.systemappsupdater;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.dorbebex.updater.upsdk.callback.UpdateCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpdaterProvider extends ContentProvider {
    public static final String AUTHORITY = "com.hihonor.systemappsupdater.otherapp.provider";

    /** An app version the updater can deliver. */
    public static final class Offer {
        public final String packageName;
        public final String appName;
        public final long versionCode;
        public final String versionName;
        public final long apkSize;
        /** 0: the updater downloads it itself (updateOtherApp), 1: through its install service (6001). */
        public final int appInfoType;

        public Offer(String packageName, String appName, long versionCode, String versionName, long apkSize, int appInfoType) {
            this.packageName = packageName;
            this.appName = appName;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.apkSize = apkSize;
            this.appInfoType = appInfoType;
        }
    }

    /** Receives one download state report: status code, bytes so far, total, percent. */
    public interface Reporter {
        void report(String packageName, int status, long offset, long total, int progress);
    }

    public static final Map<String, Offer> APPS = new ConcurrentHashMap<>();
    /** Versions this updater installed, by package. */
    public static final Map<String, Long> INSTALLED = new ConcurrentHashMap<>();
    public static final List<String> DOWNLOADING = new ArrayList<>();
    /** Commands the caller sent to the control binder (6101 asks for the permissions). */
    public static final List<Integer> RECEIVED = new ArrayList<>();
    public static volatile boolean agreementSigned = true;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (extras == null) {
            return null;
        }
        String pkg = extras.getString("packageName");
        Offer offer = APPS.get(pkg);
        Bundle result = new Bundle();
        if ("queryOtherAppUpdateInfo".equals(method)) {
            long local = Math.max(extras.getLong("localVersion", -1L), INSTALLED.getOrDefault(pkg, -1L));
            if (offer == null || offer.versionCode <= local) {
                result.putInt("resultCode", 1);
                return result;
            }
            result.putInt("resultCode", 0);
            result.putString("versionCode", String.valueOf(offer.versionCode));
            result.putString("versionName", offer.versionName);
            result.putLong("apkSize", offer.apkSize);
            result.putString("appName", offer.appName);
            result.putString("apkUrl", "https://127.0.0.1/" + pkg + ".apk");
            result.putString("force", "N");
            result.putInt("appInfoType", offer.appInfoType);
            return result;
        }
        if (!"updateOtherApp".equals(method)) {
            return null;
        }
        if (offer == null || offer.versionCode <= INSTALLED.getOrDefault(pkg, -1L)) {
            result.putInt("resultCode", 1);
            return result;
        }
        if (!agreementSigned) {
            UpdateCallback requester = asCallback(extras.getBinder("KEY_REQUEST_CALLBACK"));
            if (requester != null && extras.getBoolean("KEY_SHOW_AGREEMENT")) {
                try {
                    requester.onError(6201, null);
                } catch (Exception ignored) {
                }
            }
            result.putInt("resultCode", 21);
            return result;
        }
        synchronized (DOWNLOADING) {
            if (DOWNLOADING.contains(pkg)) {
                result.putInt("resultCode", 3);
                return result;
            }
            DOWNLOADING.add(pkg);
        }
        UpdateCallback listener = asCallback(extras.getBinder("updateListener"));
        try {
            if (listener != null) {
                listener.setCallback(new UpdateCallback.UpdateCallbackStub() {
                    @Override
                    public void onError(int code, String message) {
                        synchronized (RECEIVED) {
                            RECEIVED.add(code);
                        }
                    }

                    @Override
                    public void setCallback(UpdateCallback callback) {
                    }
                });
            }
        } catch (Exception ignored) {
        }
        startDownload(offer, (p, status, offset, total, progress) -> {
            if (listener != null) {
                try {
                    listener.onError(6100, stateJson(p, status, offset, total, progress));
                } catch (Exception ignored) {
                }
            }
        });
        result.putInt("resultCode", 0);
        return result;
    }

    static UpdateCallback asCallback(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.hihonor.updater.iface.UpdateCallback");
        return local instanceof UpdateCallback ? (UpdateCallback) local : new UpdateCallback.UpdateCallbackStub.UpdateCallbackProxy(binder);
    }

    static String stateJson(String pkg, int status, long offset, long total, int progress) {
        try {
            return new org.json.JSONObject().put("packageName", pkg).put("status", status).put("currentOffset", offset)
                    .put("totalLength", total).put("progress", progress).put("code", 0).toString();
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /**
     * Downloads the offered apk on a thread of its own in four parts, reporting waiting (2003), start (2004),
     * each part (2005), done (2007), install start (2009) and installed (2012); the version then counts as installed.
     */
    public static void startDownload(Offer offer, Reporter reporter) {
        new Thread(() -> {
            String pkg = offer.packageName;
            long total = offer.apkSize;
            reporter.report(pkg, 2003, 0, total, 0);
            reporter.report(pkg, 2004, 0, total, 0);
            long offset = 0;
            long part = Math.max(1, total / 4);
            while (offset < total) {
                offset = Math.min(total, offset + part);
                reporter.report(pkg, 2005, offset, total, (int) (offset * 100 / total));
            }
            reporter.report(pkg, 2007, total, total, 100);
            reporter.report(pkg, 2009, total, total, 100);
            INSTALLED.put(pkg, offer.versionCode);
            synchronized (DOWNLOADING) {
                DOWNLOADING.remove(pkg);
            }
            reporter.report(pkg, 2012, total, total, 100);
        }, "systemappsupdater-download").start();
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

// Stand-in for the app market's download-install service (package com.hihonor.appmarket, action
// com.hihonor.appmarket.intent.action.DownloadInstallService): the app-info query answers with the app it holds (its
// newest version) for each package asked, newer or not (the caller compares versions), and nothing for a package it
// does not hold; the update list and a download go by the versions installed on the device (a download with nothing
// newer is refused: state 4, error -2); a download runs on its own thread with start, progress, download success,
// install start and install success reported to the caller's listener; a cancel stops it.
package com.hihonor.appmarket;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.hihonor.dlinstall.clone.AppInfo;
import com.hihonor.dlinstall.data.UpdateListResult;
import com.hihonor.dlinstall.ipc.IDownloadInstallService;
import com.hihonor.dlinstall.ipc.RemoteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MarketService extends Binder implements IDownloadInstallService {
    public static final ComponentName COMPONENT = new ComponentName("com.hihonor.appmarket",
            "com.hihonor.appmarket.DownloadInstallService");
    /** The newest version of each app the market holds. */
    public final Map<String, AppInfo> apps = new ConcurrentHashMap<>();
    /** Versions the market installed. */
    public final Map<String, Long> installed = new ConcurrentHashMap<>();
    public final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    public final Map<String, RemoteListener> listeners = new ConcurrentHashMap<>();
    private final Context context;

    public MarketService(Context context) {
        this.context = context;
        attachInterface(this, DESCRIPTOR);
    }

    public void offer(String pkgName, String appName, long versionCode, String versionName, long size) {
        apps.put(pkgName, new AppInfo(pkgName, appName, versionCode, versionName, size));
    }

    /** The offered app when it is newer than the installed one, else null. */
    public AppInfo newerThanInstalled(String pkgName) {
        AppInfo app = apps.get(pkgName);
        if (app == null) {
            return null;
        }
        long current = installed.containsKey(pkgName) ? installed.get(pkgName) : -1L;
        if (current < 0) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
                current = info.getLongVersionCode();
            } catch (Exception e) {
                return null;
            }
        }
        return app.getVersionCode() > current ? app : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return DESCRIPTOR.equals(descriptor) ? this : null;
    }

    @Override
    public void registerListener(String callerPkgName, RemoteListener listener) {
        listeners.put(callerPkgName, listener);
    }

    @Override
    public List<AppInfo> getDownloadAppInfo(String callerPkgName, List<String> pkgNames) {
        List<AppInfo> result = new ArrayList<>();
        for (String pkgName : pkgNames) {
            AppInfo app = apps.get(pkgName);
            if (app != null) {
                result.add(app);
            }
        }
        return result;
    }

    @Override
    public UpdateListResult getUpdateList(String callerPkgName, int pageSize) {
        UpdateListResult result = new UpdateListResult();
        result.updateList = new ArrayList<>();
        for (String pkgName : apps.keySet()) {
            AppInfo app = newerThanInstalled(pkgName);
            if (app != null && result.updateList.size() < pageSize) {
                result.updateList.add(app);
            }
        }
        result.totalCount = result.updateList.size();
        return result;
    }

    @Override
    public void startDownloadInstall(String callerPkgName, String pkgName, boolean dataTraffic, String extraData) {
        RemoteListener listener = listeners.get(callerPkgName);
        AppInfo app = newerThanInstalled(pkgName);
        if (listener == null) {
            return;
        }
        if (app == null) {
            listener.callbacks.onFail(4, pkgName, -2, "no update for " + pkgName, 0);
            return;
        }
        cancelled.remove(pkgName);
        new Thread(() -> {
            long size = Long.parseLong(app.getAppSize());
            listener.callbacks.onDownloadStateA(1, pkgName, 0L, size, 0);
            for (int step = 1; step <= 4; step++) {
                pause();
                if (cancelled.contains(pkgName)) {
                    return;
                }
                listener.callbacks.onProgressDetail(2, pkgName, size * step / 4, size, step / 4f, 0);
            }
            listener.callbacks.onResultCode(0, 100, pkgName);
            listener.callbacks.onStatusA(100, pkgName);
            pause();
            installed.put(pkgName, app.getVersionCode());
            listener.callbacks.onStatusB(100, pkgName);
        }, "MarketDownload-" + pkgName).start();
    }

    @Override
    public void cancelDownloadInstall(String callerPkgName, String pkgName) {
        cancelled.add(pkgName);
    }

    private static void pause() {
        try {
            Thread.sleep(150L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

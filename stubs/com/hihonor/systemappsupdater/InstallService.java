// Stand-in for the system-apps updater's install service (IControl, action
// com.hihonor.systemappsupdater.action.INSTALL_SDK_SERVICE): keeps the watcher each caller registers and, on command
// 6001 (a download request JSON naming packageName), downloads the app the updater holds, reporting each state to the
// watcher as command 6100 with the state JSON. Answers "0" when the download started, "1" when it holds no newer version.
package com.hihonor.systemappsupdater;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hihonor.updater.installsdk.ipc.IControl;
import com.hihonor.updater.installsdk.ipc.IResponse;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstallService extends Service {
    public static final String ACTION = "com.hihonor.systemappsupdater.action.INSTALL_SDK_SERVICE";
    public static final String PACKAGE = "com.hihonor.systemappsupdater";

    public final Map<String, IControl> watchers = new ConcurrentHashMap<>();

    public final IControl.Stub binder = new IControl.Stub() {
        @Override
        public void registerCallback(String moduleId, IControl addWatcher) {
            watchers.put(moduleId, addWatcher);
        }

        @Override
        public String invokeCommand(String moduleId, int cmd, String paramString) {
            if (cmd != 6001) {
                return "-1";
            }
            String pkg;
            try {
                pkg = new JSONObject(paramString).getString("packageName");
            } catch (Exception e) {
                return "-1";
            }
            UpdaterProvider.Offer offer = UpdaterProvider.APPS.get(pkg);
            if (offer == null || offer.versionCode <= UpdaterProvider.INSTALLED.getOrDefault(pkg, -1L)) {
                return "1";
            }
            UpdaterProvider.startDownload(offer, (p, status, offset, total, progress) -> {
                IControl watcher = watchers.get(moduleId);
                if (watcher != null) {
                    try {
                        watcher.invokeCommand(moduleId, 6100, UpdaterProvider.stateJson(p, status, offset, total, progress));
                    } catch (Exception ignored) {
                    }
                }
            });
            return "0";
        }

        @Override
        public void invokeWithCallback(String moduleId, int cmd, String paramString, IResponse callback) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

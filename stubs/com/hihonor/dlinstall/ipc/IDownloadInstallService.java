// Stand-in for the app market's download-install service interface (the Binder interface of
// action com.hihonor.appmarket.intent.action.DownloadInstallService), as the client library calls it.
package com.hihonor.dlinstall.ipc;

import android.os.IInterface;

import com.hihonor.dlinstall.clone.AppInfo;
import com.hihonor.dlinstall.data.UpdateListResult;

import java.util.List;

public interface IDownloadInstallService extends IInterface {
    String DESCRIPTOR = "com.hihonor.dlinstall.IDownloadInstallService";

    void registerListener(String callerPkgName, RemoteListener listener);

    List<AppInfo> getDownloadAppInfo(String callerPkgName, List<String> pkgNames);

    UpdateListResult getUpdateList(String callerPkgName, int pageSize);

    void startDownloadInstall(String callerPkgName, String pkgName, boolean dataTraffic, String extraData);

    void cancelDownloadInstall(String callerPkgName, String pkgName);
}

// Stand-in for the app market client's app-info call (com.hihonor.dlinstall.ipc.e_2): asks the market for the apps
// it offers under the given names and puts the answer, an AppInfoList, into the result slot.
package com.hihonor.dlinstall.ipc;

import java.util.ArrayList;
import java.util.List;

import app.list2.AppInfoList;

public class e_2 implements f.a<List<String>> {
    private final String callerPkgName;
    private final f.c result;

    public e_2(f client, String callerPkgName, f.c result) {
        this.callerPkgName = callerPkgName;
        this.result = result;
    }

    @Override
    public void call(IDownloadInstallService remote, List<String> pkgNames) {
        result.a = new AppInfoList(0, "", new ArrayList<>(remote.getDownloadAppInfo(callerPkgName, pkgNames)));
        result.b.run();
    }
}

// Stand-in for the app market client's cancel call (com.hihonor.dlinstall.ipc.d_2): cancels the task's download there.
package com.hihonor.dlinstall.ipc;

import download.DownloadInstallTask;

public class d_2 implements f.a<DownloadInstallTask> {
    private final f client;

    public d_2(f client) {
        this.client = client;
    }

    @Override
    public void call(IDownloadInstallService remote, DownloadInstallTask task) {
        remote.cancelDownloadInstall(client.callerPackageName(), task.packageName);
    }
}

// Stand-in for the app market's IPC client under the name DlInstallIpcClient: the same client as
// DownloadInstallService; answers the update-list request from the market service's list of apps it can update.
// No market installed gives an error answer.
package com.hihonor.dlinstall.ipc;

import android.content.Context;
import android.content.pm.PackageManager;

import device.update.client.ResponseData;
import request.UpdateListRequest;

public class DlInstallIpcClient extends DownloadInstallService {
    private static final DlInstallIpcClient INSTANCE = new DlInstallIpcClient();

    public static DlInstallIpcClient getInstance() {
        return INSTANCE;
    }

    public void bindService(Context context) {
        bind(context);
    }

    public void sendRequest(Context context, UpdateListRequest request) {
        try {
            context.getPackageManager().getPackageInfo(MARKET_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            request.onResponse(new ResponseData<>(null, 0, -1, "market not installed"));
            return;
        }
        connector.enqueue(() -> request.onResponse(new ResponseData<>(
                connector.remoteService.getUpdateList(context.getPackageName(), request.pageSize), 1, 0, null)));
    }
}

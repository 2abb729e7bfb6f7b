/*
 * Completes a service connection. When the connector already holds a remote service, it registers
 * a RemoteListener wrapping the CallbackManager singleton under the caller's package name. It then
 * sends message 3 to the connector's handler and links the binder's death to the connector.
 */
package download.callback;

import android.os.IBinder;
import android.os.RemoteException;

import com.hihonor.dlinstall.ipc.RemoteListener;
import com.hihonor.dlinstall.ipc.ServiceConnector;

import java.util.concurrent.Callable;

import w.AmSdkLog;

/**
 * Callable that registers a binder callback and links to binder death.
 */
public final class ServiceConnectTask implements Callable {
    public final ServiceConnector service;
    public final IBinder binder;

    public ServiceConnectTask(ServiceConnector service, IBinder binder) {
        this.service = service;
        this.binder = binder;
    }

    @Override
    public final Object call() throws RemoteException {
        ServiceConnector service = this.service;
        IBinder binder = this.binder;
        if (service.remoteService != null) {
            RemoteListener remoteListener = new RemoteListener(service, CallbackManager.getInstance());
            String callerPkgName = service.getCallerPackageName(service.context, "onServiceConnected");
            // A RemoteException here propagates out of call and skips the message and the death
            // link below.
            service.remoteService.registerListener(callerPkgName, remoteListener);
            AmSdkLog.logInfo("DownloadInstallService", "registerListener success callerPkgName : " + callerPkgName);
        } else {
            AmSdkLog.logWarn("DownloadInstallService", "onServiceConnected: remoteService is null");
        }

        service.handler.obtainMessage(3).sendToTarget();
        // Registers the connector as the binder's death recipient, with flags 0; linkToDeath
        // throws RemoteException if the remote process has already died.
        binder.linkToDeath(service, 0);
        return null;
    }
}

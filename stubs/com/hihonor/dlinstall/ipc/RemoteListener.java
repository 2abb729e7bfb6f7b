// Stand-in for the app market client's Binder listener (com.hihonor.dlinstall.ipc.RemoteListener): the market
// service reports download and install events to it, and it hands them to the client's callback manager.
package com.hihonor.dlinstall.ipc;

import android.os.Binder;

import listener.DownloadCallbacks;

public class RemoteListener extends Binder {
    public final ServiceConnector connector;
    public final DownloadCallbacks callbacks;

    public RemoteListener(ServiceConnector connector, DownloadCallbacks callbacks) {
        this.connector = connector;
        this.callbacks = callbacks;
    }
}

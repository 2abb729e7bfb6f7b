/*
 * Defines a Binder IPC interface with two calls, setCallback and onError, under the descriptor
 * com.hihonor.updater.iface.UpdateCallback. The Stub receives transactions and unpacks them into
 * calls on its subclass. The Proxy packs the same calls into Parcels and sends them through a
 * remote binder. Both sides must agree on the transaction codes (1 for setCallback, 2 for onError)
 * and on the argument order.
 */
package com.dorbebex.updater.upsdk.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UpdateCallback extends IInterface {
    void onError(int code, String message) throws RemoteException;

    void setCallback(UpdateCallback updateCallback) throws RemoteException;

    abstract class UpdateCallbackStub extends Binder implements UpdateCallback {
        public static final int FLAG_NONE = 0;

        public UpdateCallbackStub() {
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process return it directly instead of a proxy.
            attachInterface(this, "com.hihonor.updater.iface.UpdateCallback");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 goes to setCallback and code 2 to onError. 1598968902 is
            // IBinder.INTERFACE_TRANSACTION, which is answered with the descriptor. Any other code
            // falls through to Binder's default handling.
            if (code != 1) {
                if (code != 2) {
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("com.hihonor.updater.iface.UpdateCallback");
                    return true;
                }
                // enforceInterface checks the token the proxy wrote with writeInterfaceToken and
                // throws on a mismatch.
                data.enforceInterface("com.hihonor.updater.iface.UpdateCallback");
                // The arguments are read in the order the proxy writes them: the int code first,
                // then the message.
                onError(data.readInt(), data.readString());
            } else {
                data.enforceInterface("com.hihonor.updater.iface.UpdateCallback");
                IBinder binder = data.readStrongBinder();
                UpdateCallback callback;
                if (binder == null) {
                    callback = null;
                } else {
                    // A binder from the same process resolves to its local object. A remote one is
                    // wrapped in a proxy, so calls on it go back over IPC.
                    IInterface iInterface = binder.queryLocalInterface("com.hihonor.updater.iface.UpdateCallback");
                    callback = (iInterface != null && iInterface instanceof UpdateCallback) ? (UpdateCallback) iInterface : new UpdateCallbackProxy(binder);
                }
                setCallback(callback);
            }
            // Both handled codes write a no-exception header, which the proxy's readException
            // consumes.
            reply.writeNoException();
            return true;
        }

        public static final class UpdateCallbackProxy implements UpdateCallback {
            public IBinder remote;

            public UpdateCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onError(int code, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.updater.iface.UpdateCallback");
                    data.writeInt(code);
                    data.writeString(message);
                    // A failed transaction is not reported to the caller.
                    if (!this.remote.transact(2, data, reply, 0)) {
                        int ignored = UpdateCallbackStub.FLAG_NONE;
                    }
                    // readException rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                    return;
                } finally {
                    // Parcels taken from obtain() return to the pool here even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setCallback(UpdateCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.updater.iface.UpdateCallback");
                    // Sending the callback's binder, or null, lets the receiving Stub rebuild it
                    // as either a local object or a proxy.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // A failed transaction is not reported to the caller.
                    if (!this.remote.transact(1, data, reply, 0)) {
                        int ignored = UpdateCallbackStub.FLAG_NONE;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

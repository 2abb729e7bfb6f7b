/*
 * Binder interface for a map notification and a string request; Stub unpacks incoming transactions
 * by code, calls the matching method and writes the reply parcel.
 */
package com.hihonor.brain;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public interface INotify extends IInterface {
    void onNotify(Map map);

    String request(String str);

    public static abstract class Stub extends Binder implements INotify {
        public final IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Attaching the descriptor lets queryLocalInterface hand back this object to callers
            // in the same process.
            attachInterface(this, "com.hihonor.brain.INotify");
        }

        public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == 1) {
                // enforceInterface rejects a parcel whose interface token differs from this
                // descriptor, before any argument is read.
                parcel.enforceInterface("com.hihonor.brain.INotify");
                // Transaction 1 reads the map with the Stub's own class loader, so map values must
                // be types that loader can resolve.
                onNotify(parcel.readHashMap(getClass().getClassLoader()));
                parcel2.writeNoException();
                return true;
            } else if (i == 2) {
                parcel.enforceInterface("com.hihonor.brain.INotify");
                String result = request(parcel.readString());
                parcel2.writeNoException();
                // The reply is the string that request returns.
                parcel2.writeString(result);
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                // Interface descriptor query
                parcel2.writeString("com.hihonor.brain.INotify");
                return true;
            }
        }
    }
}

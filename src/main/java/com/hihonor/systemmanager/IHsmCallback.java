/*
 * Binder callback interface for detect-task progress and policy status events. CallbackStub
 * unpacks each incoming transaction by its code and checks the interface token. It then calls the
 * matching abstract method with any float or int argument read from the parcel, and it answers the
 * interface query with its descriptor.
 */
package com.hihonor.systemmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHsmCallback extends IInterface {

    public static abstract class CallbackStub extends Binder implements IHsmCallback {
        private static final String DESCRIPTOR = "com.hihonor.systemmanager.IHsmCallback";

        public CallbackStub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // INTERFACE_TRANSACTION asks which interface this binder serves and is answered with
            // the descriptor.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1:
                        // Throws SecurityException if the caller's interface token differs from
                        // the descriptor.
                        data.enforceInterface(descriptor);
                        onDetectTaskStart();
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface(descriptor);
                        onDetectTaskItemFount();
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface(descriptor);
                        float _arg0 = data.readFloat();
                        onDetectTaskProgressChange(_arg0);
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface(descriptor);
                        int _arg02 = data.readInt();
                        onDetectTaskItemScoreChange(_arg02);
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface(descriptor);
                        onDetectTaskFinish();
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface(descriptor);
                        // Codes 6 and 7 write nothing to the reply, unlike codes 1 to 5.
                        onPolicyStatusOpen();
                        return true;
                    case 7:
                        data.enforceInterface(descriptor);
                        onPolicyStatusClosed();
                        return true;
                    default:
                        // Unknown codes fall back to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(descriptor);
                return true;
            }
        }
    }
    /**
     * These methods are called for codes 5, 2, 4, 3, 1, 7 and 6 in the order listed; for remote
     * callers they run on a binder thread, not the main thread.
     */
    void onDetectTaskFinish();
    void onDetectTaskItemFount();
    void onDetectTaskItemScoreChange(int i);
    void onDetectTaskProgressChange(float f);
    void onDetectTaskStart();
    void onPolicyStatusClosed();
    void onPolicyStatusOpen();
}

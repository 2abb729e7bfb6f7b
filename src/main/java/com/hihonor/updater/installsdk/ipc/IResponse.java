/*
 * Receiving half of a one-method binder callback. An implementation extends Stub, and onTransact
 * unpacks an onResult transaction and calls onResult with its two arguments.
 */
package com.hihonor.updater.installsdk.ipc;

import android.os.RemoteException;

public interface IResponse extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements com.hihonor.updater.installsdk.ipc.IResponse {
        private static final java.lang.String DESCRIPTOR = "com.hihonor.updater.iface.IResponse";
		
		/**
		 * Lets queryLocalInterface with this descriptor find the object, which is how
		 * IControl.Stub accepts an in-process callback.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		
		@Override
		public final android.os.IBinder asBinder() {
			return this;
		}
		
		/**
		 * Equals FIRST_CALL_TRANSACTION (1), and the sender must write resultCode and then result
		 * in that order.
		 */
		static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION);
		
		@Override
		public final boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return (true);
			}
			case TRANSACTION_onResult: {
				data.enforceInterface(DESCRIPTOR);
				int resultCode;
				java.lang.String result;			
				resultCode = data.readInt();
				result = data.readString();
				this.onResult(resultCode, result);
				reply.writeNoException();
				return (true);
			}
			}
			return (super.onTransact(code, data, reply, flags));
		}
    }

    void onResult(int resultCode, java.lang.String result);
}

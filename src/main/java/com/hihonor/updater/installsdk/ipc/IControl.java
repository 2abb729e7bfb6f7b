/*
 * Carries three calls between processes over a binder. An implementation extends Stub, whose
 * onTransact unpacks each incoming Parcel by transaction code and calls the matching abstract
 * method. Proxy wraps a remote IBinder and packs the same arguments for a synchronous transaction.
 * Both sides share DESCRIPTOR and the TRANSACTION_ codes, so argument order, codes and descriptor
 * must change on both sides together.
 */
package com.hihonor.updater.installsdk.ipc;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IControl extends IInterface {
    public static abstract class Stub extends Binder implements IControl {
		/**
		 * Must match the token the sender writes, because enforceInterface throws
		 * SecurityException on a mismatch.
		 */
		private static final java.lang.String DESCRIPTOR = "com.hihonor.updater.iface.IControl";

		// Read without effect when the remote side does not handle a transaction.
		public static final int UNHANDLED_TRANSACTION;

		static {
			UNHANDLED_TRANSACTION = 0;
		}
		
		/**
		 * Registering under DESCRIPTOR makes queryLocalInterface(DESCRIPTOR) return this object,
		 * so same-process callers use it directly without parceling.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		
		@Override
		public final android.os.IBinder asBinder() {
			return this;
		}
	
		public static final class Proxy implements com.hihonor.updater.installsdk.ipc.IControl { 
			public android.os.IBinder mRemote; 
			
			public Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}
			
			public final android.os.IBinder asBinder() {
				return mRemote;
			}
	
			/**
			 * Writes the token, moduleId, cmd and paramString in the order onTransact reads them.
			 * It then waits for the reply and rethrows any remote exception before reading the
			 * returned string, which may be null.
			 */
			public final java.lang.String invokeCommand(java.lang.String moduleId, int cmd, java.lang.String paramString)  throws RemoteException {
				android.os.Parcel data_ = android.os.Parcel.obtain();
				android.os.Parcel reply_ = android.os.Parcel.obtain();
				java.lang.String _result;
				try {
					data_.writeInterfaceToken(DESCRIPTOR);
					data_.writeString(moduleId);
					data_.writeInt(cmd);
					data_.writeString(paramString);
					// Flag 0 makes the call two-way, so the caller blocks until reply_ is filled.
					if (!mRemote.transact(Stub.TRANSACTION_invokeCommand, data_, reply_, 0)) {
						int unhandled = Stub.UNHANDLED_TRANSACTION;
					}
					// Must precede reading the result, since it consumes the exception header that
					// the receiver writes first.
					reply_.readException();
					_result = reply_.readString();
				} finally {
					// Both pooled parcels go back to the pool even when transact or readException
					// throws.
					reply_.recycle();
					data_.recycle();
				}
				return _result;
			}
			
			/**
			 * Uses the same layout as invokeCommand plus the callback's binder, sent as a null
			 * binder when callback is null. Only the exception header is read back.
			 */
			public final void invokeWithCallback(java.lang.String moduleId, int cmd, java.lang.String paramString, com.hihonor.updater.installsdk.ipc.IResponse callback) throws RemoteException {
				android.os.Parcel data_ = android.os.Parcel.obtain();
				android.os.Parcel reply_ = android.os.Parcel.obtain();
				try {
					data_.writeInterfaceToken(DESCRIPTOR);
					data_.writeString(moduleId);
					data_.writeInt(cmd);
					data_.writeString(paramString);
					data_.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
					if (!mRemote.transact(Stub.TRANSACTION_invokeWithCallback, data_, reply_, 0)) {
						int unhandled = Stub.UNHANDLED_TRANSACTION;
					}
					reply_.readException();
				} finally {
					reply_.recycle();
					data_.recycle();
				}
			}			
	
			/**
			 * Sends moduleId and then the watcher's binder. A null watcher travels as a null
			 * binder and arrives as a null argument.
			 */
			public final void registerCallback(java.lang.String moduleId, com.hihonor.updater.installsdk.ipc.IControl addWatcher) throws RemoteException {
				android.os.Parcel data_ = android.os.Parcel.obtain();
				android.os.Parcel reply_ = android.os.Parcel.obtain();
				try {
					data_.writeInterfaceToken(DESCRIPTOR);
					data_.writeString(moduleId);
					data_.writeStrongBinder((((addWatcher != null)) ? (addWatcher.asBinder()) : (null)));
					if (!mRemote.transact(Stub.TRANSACTION_registerCallback, data_, reply_, 0)) {
						int unhandled = Stub.UNHANDLED_TRANSACTION;
					}
					reply_.readException();
				} finally {
					reply_.recycle();
					data_.recycle();
				}
			}
		}
		
		/**
		 * Codes start at FIRST_CALL_TRANSACTION (1), so registerCallback is 1, invokeCommand is 2
		 * and invokeWithCallback is 3.
		 */
		static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION);
		static final int TRANSACTION_invokeCommand = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_invokeWithCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		
		@Override
		public final boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return (true);
	
			case TRANSACTION_registerCallback: {
				data.enforceInterface(DESCRIPTOR);
				// moduleId comes first, so the binder is read from the right position.
				java.lang.String moduleId = data.readString();
				// The watcher is forwarded to the implementation.
				com.hihonor.updater.installsdk.ipc.IControl addWatcher = null;
				android.os.IBinder binder = data.readStrongBinder();
				if (binder != null) {
					// A local IControl is used as-is, while a binder from another process returns
					// null here and is wrapped in a Proxy.
					android.os.IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
					if (iin != null && iin instanceof com.hihonor.updater.installsdk.ipc.IControl) {
						addWatcher = (com.hihonor.updater.installsdk.ipc.IControl) iin;
					} else {
						addWatcher = new Proxy(binder);
					}
				}
				this.registerCallback(moduleId, addWatcher);
				reply.writeNoException();
				return (true);
			}
	
			case TRANSACTION_invokeCommand: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String moduleId;
				int cmd;
				java.lang.String paramString;
				// Read in the same order Proxy.invokeCommand writes them, because a mismatch would
				// shift every later value.
				moduleId = data.readString();
				cmd = data.readInt();
				paramString = data.readString();
				java.lang.String _result = this.invokeCommand(moduleId, cmd, paramString);
				reply.writeNoException();
				reply.writeString(_result);
				return (true);
			}
			case TRANSACTION_invokeWithCallback: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String moduleId = data.readString();
				int cmd = data.readInt();
				java.lang.String paramString = data.readString();
				// The callback is forwarded when it lives in this process, else null.
				com.hihonor.updater.installsdk.ipc.IResponse callback = null;
				android.os.IBinder binder = data.readStrongBinder();
				if (binder != null) {
					android.os.IInterface iin = binder.queryLocalInterface("com.hihonor.updater.iface.IResponse");
					if (iin != null && iin instanceof com.hihonor.updater.installsdk.ipc.IResponse) {
						callback = (com.hihonor.updater.installsdk.ipc.IResponse) iin;
					}
				}
				this.invokeWithCallback(moduleId, cmd, paramString, callback);
				reply.writeNoException();
				return (true);		
			}
			}
			// Unknown codes go to Binder.onTransact, which handles the platform's reserved
			// transactions and returns false for the rest.
			return (super.onTransact(code, data, reply, flags));
		}
	}

    /**
     * Runs on the receiving side, where addWatcher is a local object, a Proxy to a remote one, or
     * null.
     */
    void registerCallback(java.lang.String moduleId, IControl addWatcher) throws RemoteException;

    java.lang.String invokeCommand(java.lang.String moduleId, int cmd, java.lang.String paramString)
            throws RemoteException;
			
    void invokeWithCallback(java.lang.String moduleId, int cmd, java.lang.String paramString, IResponse callback)
			throws RemoteException;	
}

/*
 * Binder interface through which a caller asks a remote binder to create and destroy a detect task
 * manager, refresh items, Wi-Fi and Bluetooth, register IHsmCallback listeners and fetch
 * description strings and counts. RequestProxy turns each method into one blocking transaction. It
 * writes the interface token and any argument into a pooled data parcel and sends a fixed code
 * from 1 to 19. It then rethrows any exception the remote side reported, reads the result and
 * recycles both parcels. Methods that do not declare RemoteException still pass it on unchanged
 * through rethrow.
 */
package com.hihonor.systemmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRequestFromMainpage extends IInterface {

    /**
     * Abstract base that a local implementation extends; it holds the descriptor used by the
     * nested proxy.
     */
    public static abstract class RequestStub extends Binder implements IRequestFromMainpage {
        public static final int defaultValue = 0;
        /**
         * Written first into every request so the receiving side can check that the caller speaks
         * this interface; both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.hihonor.systemmanager.IRequestFromMainpage";

        public static final class RequestProxy implements IRequestFromMainpage {
            /**
             * Binder of the remote implementation; every call transacts on it, and asBinder
             * returns it.
             */
            public IBinder remote;

            public RequestProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void createDetectTaskManager() throws RemoteException {
                // The parcels come from a pool and must be recycled after use, which the finally
                // block does on success and failure alike.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes before any argument because the receiving side checks it
                    // first.
                    _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                    // Code 1 with flags 0 makes a blocking call that waits for the reply.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; otherwise it
                    // consumes the no-exception header so the result can be read next.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    // The reply is recycled before the data; neither parcel may be used after
                    // this.
                    _data.recycle();
                }
            }

            @Override
            public long getDetectorId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // The detector id follows the exception header as a long.
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean handlerPkgRemove(String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                    // A null package name is written as a null string.
                    _data.writeString(pkgName);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // Booleans travel as ints: 0 gives false, and any other value, such as 1,
                    // gives true.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCouldRefresh(boolean couldRefresh) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                    // True is sent as 1 and false as 0.
                    _data.writeInt(couldRefresh ? 1 : 0);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void destroyDetectTaskManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshItem() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                    // Codes 6, 7 and 8 carry no arguments and read nothing beyond the exception
                    // header.
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshBluetooth() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshWifi() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                    this.remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(IHsmCallback callback) throws RemoteException {
                // Stays null when callback is null, and writeStrongBinder accepts a null binder.
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    // Sending the binder itself lets the remote side get a proxy through which it
                    // can call the IHsmCallback methods back in this process.
                    _data.writeStrongBinder(iBinder);
                    this.remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegisterCallback(IHsmCallback callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    // The same binder object as in registerCallback is sent, so a given callback
                    // is identified the same way in both calls.
                    _data.writeStrongBinder(iBinder);
                    this.remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStorageCleanDes() {
                // The outer try only routes every throwable, RemoteException included, through
                // rethrow, since this method declares no checked exception.
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                        this.remote.transact(11, _data, _reply, 0);
                        _reply.readException();
                        // The reply holds the exception header followed by one string, which may
                        // be null.
                        return _reply.readString();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    // rethrow always throws itself; the throw keyword here only satisfies the
                    // compiler's return check.
                    throw rethrow(thrown);
                }
            }

            @Override
            public String getNetworkDes() {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                        this.remote.transact(12, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readString();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public String getHarassmentDes() {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                        this.remote.transact(13, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readString();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public int getHarassmentCount() {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                        this.remote.transact(14, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readInt();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public String getPowerDes() {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                        this.remote.transact(15, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readString();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public String getStartupDes() {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                        this.remote.transact(16, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readString();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public String getVirusScanDes() {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                        this.remote.transact(17, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readString();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public String getMultWindowDes() throws RemoteException {
                // Unlike the string getters around it, this one declares RemoteException and so
                // needs no rethrow wrapper.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                    this.remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDetectVirusCount() {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(RequestStub.DESCRIPTOR);
                        this.remote.transact(19, _data, _reply, 0);
                        _reply.readException();
                        // The reply holds the exception header followed by one int.
                        return _reply.readInt();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // Passes checked exceptions through methods that do not declare them.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast is unchecked and erased, so the original throwable is thrown unchanged
                // with no ClassCastException; T is inferred as RuntimeException at each call site.
                throw (T) thrown;
            }
        }
    }

    /**
     * Transaction code 13; returns the reply string.
     */
    String getHarassmentDes();

    /**
     * Transaction code 9; sends the callback's binder.
     */
    void registerCallback(IHsmCallback callback) throws RemoteException;

    /**
     * Transaction code 4; the flag crosses as an int.
     */
    void setCouldRefresh(boolean z) throws RemoteException;

    /**
     * Transaction code 10; sends the same binder that registerCallback sent.
     */
    void unRegisterCallback(IHsmCallback callback) throws RemoteException;

    /**
     * Transaction code 14; returns an int read from the reply.
     */
    int getHarassmentCount();

    /**
     * Transaction code 15; returns the reply string.
     */
    String getPowerDes();

    /**
     * Transaction code 16; returns the reply string.
     */
    String getStartupDes();

    /**
     * Transaction code 12; returns the reply string.
     */
    String getNetworkDes();

    /**
     * Transaction code 11; returns the reply string.
     */
    String getStorageCleanDes();

    /**
     * Transaction code 17; returns the reply string.
     */
    String getVirusScanDes();

    /**
     * Transaction code 18; the only string getter that declares RemoteException.
     */
    String getMultWindowDes() throws RemoteException;

    /**
     * Transaction code 1; sends only the interface token.
     */
    void createDetectTaskManager() throws RemoteException;

    /**
     * Transaction code 5; sends only the interface token.
     */
    void destroyDetectTaskManager() throws RemoteException;

    /**
     * Transaction code 7; sends only the interface token.
     */
    void refreshBluetooth() throws RemoteException;

    /**
     * Transaction code 6; sends only the interface token.
     */
    void refreshItem() throws RemoteException;

    /**
     * Transaction code 19; returns an int read from the reply.
     */
    int getDetectVirusCount();

    /**
     * Transaction code 8; sends only the interface token.
     */
    void refreshWifi() throws RemoteException;

    /**
     * Transaction code 2; returns a long read from the reply.
     */
    long getDetectorId() throws RemoteException;

    /**
     * Transaction code 3; sends the string and turns the int reply into a boolean.
     */
    boolean handlerPkgRemove(String str) throws RemoteException;
}

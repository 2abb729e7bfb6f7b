// Stand-in for the system manager app's main-page service (package com.hihonor.systemmanager, bound with
// action com.hihonor.systemmanager.action.mainpagedata). It answers IRequestFromMainpage transactions
// (codes 1-19) from the device state it is given, and reports a detection run and policy changes to the
// IHsmCallback binders registered with it (codes 1-7).
package com.hihonor.systemmanager;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainPageService extends Binder {
    public static final String PACKAGE = "com.hihonor.systemmanager";
    public static final String ACTION = "com.hihonor.systemmanager.action.mainpagedata";
    public static final ComponentName COMPONENT = new ComponentName(PACKAGE, PACKAGE + ".MainPageService");
    private static final String DESCRIPTOR = "com.hihonor.systemmanager.IRequestFromMainpage";
    private static final String CALLBACK = "com.hihonor.systemmanager.IHsmCallback";

    // Device state the answers are computed from.
    public long junkBytes;
    public int appsUsingData;
    public int blockedCalls;
    public int blockedMessages;
    public int batteryLevel = 100;
    public boolean powerSaving;
    public int multiWindowApps;
    public final List<String> startupApps = new ArrayList<>();
    public final List<String> riskyApps = new ArrayList<>();
    // Problems a detection run finds, each with the points it takes off the health score of 100.
    public final Map<String, Integer> problems = new LinkedHashMap<>();

    public final List<IBinder> callbacks = new ArrayList<>();
    // Codes of the calls received; the app also calls from its background threads.
    public final List<String> calls = new CopyOnWriteArrayList<>();
    public long detectorId;
    public boolean couldRefresh = true;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        data.enforceInterface(DESCRIPTOR);
        calls.add(String.valueOf(code));
        switch (code) {
            case 1: // createDetectTaskManager: a new detection run, reported after the call returns
                detectorId++;
                reply.writeNoException();
                new Handler(Looper.getMainLooper()).post(this::detectQuietly);
                return true;
            case 2:
                reply.writeNoException();
                reply.writeLong(detectorId);
                return true;
            case 3: { // handlerPkgRemove
                String pkg = data.readString();
                boolean known = startupApps.remove(pkg) | riskyApps.remove(pkg) | problems.remove(pkg) != null;
                reply.writeNoException();
                reply.writeInt(known ? 1 : 0);
                return true;
            }
            case 4:
                couldRefresh = data.readInt() != 0;
                break;
            case 5:
                detectorId = 0;
                break;
            case 6: // refreshItem: detect again when allowed
                reply.writeNoException();
                if (couldRefresh && detectorId != 0) {
                    detect();
                }
                return true;
            case 7:
            case 8:
                break;
            case 9:
                callbacks.add(data.readStrongBinder());
                break;
            case 10:
                callbacks.remove(data.readStrongBinder());
                break;
            case 11:
                return answer(reply, String.format(Locale.ROOT, "%.1f MB can be cleaned", junkBytes / 1048576.0));
            case 12:
                return answer(reply, appsUsingData + " apps used mobile data today");
            case 13:
                return answer(reply, blockedCalls + " calls and " + blockedMessages + " messages blocked");
            case 14:
                reply.writeNoException();
                reply.writeInt(blockedCalls + blockedMessages);
                return true;
            case 15:
                return answer(reply, batteryLevel + "% battery" + (powerSaving ? ", power saving on" : ""));
            case 16:
                return answer(reply, startupApps.size() + " apps start automatically");
            case 17:
                return answer(reply, riskyApps.isEmpty() ? "No risks found" : riskyApps.size() + " risky apps found");
            case 18:
                return answer(reply, multiWindowApps + " apps support multi-window");
            case 19:
                reply.writeNoException();
                reply.writeInt(riskyApps.size());
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        return true;
    }

    private static boolean answer(Parcel reply, String text) {
        reply.writeNoException();
        reply.writeString(text);
        return true;
    }

    /**
     * Health score: 100 less the points of every problem, never below 0.
     */
    public int score() {
        int score = 100;
        for (int points : problems.values()) {
            score -= points;
        }
        return Math.max(score, 0);
    }

    // One detection run: start, each problem found with the progress so far, the score, finish.
    public void detect() throws RemoteException {
        send(1, null);
        int index = 0;
        for (String ignored : problems.keySet()) {
            index++;
            send(2, null);
            send(3, index * 100f / problems.size());
        }
        send(4, score());
        send(5, null);
    }

    private void detectQuietly() {
        try {
            detect();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    // The host turns its policy for this front page on or off.
    public void setPolicyOpen(boolean open) throws RemoteException {
        send(open ? 6 : 7, null);
    }

    private void send(int code, Object arg) throws RemoteException {
        for (IBinder callback : new ArrayList<>(callbacks)) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(CALLBACK);
                if (arg instanceof Float) {
                    data.writeFloat((Float) arg);
                } else if (arg instanceof Integer) {
                    data.writeInt((Integer) arg);
                }
                callback.transact(code, data, reply, 0);
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}

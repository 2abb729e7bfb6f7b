/*
 * Network checks built on ConnectivityManager. isNetworkAvailable reports whether any known
 * network is connected. getNetworkTypeForRoaming puts the active network into an internal type
 * code and answers true for mobile, metered Wi-Fi and roaming. The code comes from the network
 * type, a metered-Wi-Fi hint read by reflection, and TelephonyManager's roaming flag. A missing
 * context or service is logged and treated as no network instead of throwing.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 网络工具
 *
 */
public final class NetUtils {
    public static final boolean isNetworkAvailable(Context context) {
        if (context == null) {
            Log.e("NetUtils", "isNetworkAvailable context is null");
            return false;
        }
        // The service is looked up by its string name. A result that is not a ConnectivityManager
        // counts as absent and ends in false.
        Object systemService = context.getSystemService("connectivity");
        ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
        if (connectivityManager == null) {
            Log.e("NetUtils", "isNetworkAvailable couldn't get connectivity manager");
        } else {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info == null) {
                Log.d("NetUtils", "isNetworkAvailable info is null");
                return false;
            }
            // Returns on the first network whose state is CONNECTED or BLOCKED, so a blocked
            // network still counts as available here. If none match, the method falls through to
            // false.
            for (int i = 0; i < info.length; i++) {
                NetworkInfo.DetailedState state = info[i].getDetailedState();
                if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.BLOCKED) {
                    Log.d("NetUtils", "network is available");
                    return true;
                }
            }
        }
        Log.d("NetUtils", "network is not available");
        return false;
    }

    /**
     * Type codes built below: 0 other or no network, 1 unmetered or unknown Wi-Fi, 2 metered
     * Wi-Fi, 3 mobile, 4 mobile while roaming. The result is true for 2, 3 and 4.
     */
    public static boolean getNetworkTypeForRoaming(Context context) {
        ConnectivityManager cm;
        NetworkInfo network = null;
        if (context != null) {
            Object systemService = context.getSystemService("connectivity");
            if (systemService instanceof ConnectivityManager) {
                cm = (ConnectivityManager) systemService;
            } else {
                cm = null;
            }
            if (cm != null) {
                network = ((ConnectivityManager) cm).getActiveNetworkInfo();
            }
        }
        int type = 0;
        // getType 0 is handled as mobile and 1 as Wi-Fi, as the log lines say. A null context or
        // missing manager leaves network null, so the type stays 0 and the result is false.
        if (network != null && ((NetworkInfo) network).getType() == 0) {

            Log.d("NetUtils", "using mobile network");
            type = 3;
        } else if (network != null && ((NetworkInfo) network).getType() == 1) {

            Log.d("NetUtils", "using wifi network");
            // 3 marks the hint as unknown; the reflective call sets it to 1 when the hint is true
            // and 2 when it is false.
            int meteredWifi = 3;
            if (context != null) {
                try {
                    // The hint comes by reflection from a vendor Wi-Fi class, created with its
                    // no-argument constructor. Any reflective failure is logged and keeps the
                    // unknown value.
                    Class<?> aClass = Class.forName("com.hihonor.android.net.wifi.WifiManagerCommonEx");
                    Method method = aClass.getMethod("getHwMeteredHint", Context.class);
                    Object obj = aClass.newInstance();
                    Object hwMeteredHint = method.invoke(obj, context);
                    if (hwMeteredHint != null && (hwMeteredHint instanceof Boolean)) {
                        meteredWifi = ((Boolean) hwMeteredHint).booleanValue() ? 1 : 2;
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                         IllegalArgumentException | InvocationTargetException |
                         InstantiationException e) {
                    Log.e("NetUtils", "isMeteredWifi Exception, ex:" + e.getMessage());
                }
            }
            // Only a confirmed metered hint gives type 2; unmetered and unknown both give 1. For
            // example, a failed reflection call yields type 1 and a false result.
            type = meteredWifi == 1 ? 2 : 1;
        } else {
            Log.d("NetUtils", "using other network");
        }
        // The roaming probe asks for the active network again and checks TelephonyManager only
        // when that network is mobile. For metered Wi-Fi it logs that mobile is not in use and
        // leaves type 2.
        if (type == 3 || type == 2) {
            boolean isNetworkRoaming = false;
            if (context == null) {
                Log.e("NetUtils", "isNetworkRoaming context is null");
            } else {
                Object systemService2 = context.getSystemService("connectivity");
                ConnectivityManager c = systemService2 instanceof ConnectivityManager ? (ConnectivityManager) systemService2 : null;
                if (c == null) {
                    Log.e("NetUtils", "isNetworkRoaming couldn't get connectivity manager");
                } else {
                    NetworkInfo activeNetwork = c.getActiveNetworkInfo();
                    Object systemService3 = context.getSystemService("phone");
                    if (activeNetwork != null && activeNetwork.getType() == 0 && (systemService3 instanceof TelephonyManager)) {
                        if (((TelephonyManager) systemService3).isNetworkRoaming()) {
                            Log.d("NetUtils", "network is roaming");
                            isNetworkRoaming = true;
                        } else {
                            Log.d("NetUtils", "network is not roaming");
                        }
                    } else {
                        Log.d("NetUtils", "not using mobile network");
                    }
                }
            }
            if (isNetworkRoaming) {
                type = 4;
            }
        }
        Log.d("NetUtils", "getNetworkTypeForRoaming networkType:" + type);
        // Types 3 and 4 both return true, so the roaming probe changes the logged type but not the
        // result.
        if (type == 3 || type == 2 || type == 4) {
            return true;
        }
        return false;

    }
}

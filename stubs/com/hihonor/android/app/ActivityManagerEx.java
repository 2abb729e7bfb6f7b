// Stand-in for the device framework's activity manager extension (com.hihonor.android.app.ActivityManagerEx).
package com.hihonor.android.app;

import android.os.Debug;

public class ActivityManagerEx {
    // PSS in KB of the current process for each pid asked about; other pids are not visible here.
    public static long[] getProcessPss(int[] pids) {
        long[] result = new long[pids.length];
        for (int i = 0; i < pids.length; i++) {
            result[i] = pids[i] == android.os.Process.myPid() ? Debug.getPss() : 0L;
        }
        return result;
    }

    // No screen is cast here, so there is no cast of any kind and no virtual display for it.
    public static boolean isMirrorCast(String castType) {
        return false;
    }

    public static int getVirtualDisplayId(String castType) {
        return -1;
    }
}

// Stand-in for the system manager app's detection result screen
// (com.hihonor.systemmanager.mainscreen.normal.DetectResultActivity), which the launcher screen starts
// with action com.hihonor.systemmanager.action.one_key_optimize. Optimizing there fixes the problems the
// host's detection found and returns the new health score as the result code; left without optimizing
// it returns RESULT_CANCELED (0). A test hands that result back as the host's screen would.
package com.hihonor.systemmanager.mainscreen.normal;

import android.app.Activity;

import com.hihonor.systemmanager.MainPageService;

public class DetectResultActivity extends Activity {
    public static int result(MainPageService host, boolean optimize) {
        if (!optimize) {
            return RESULT_CANCELED;
        }
        host.problems.clear();
        return host.score();
    }
}

// Stand-in for the device framework's status bar extension (com.hihonor.android.app.StatusBarManagerEx).
// collapsePanels closes the notification shade; here it counts how often that was asked.
package com.hihonor.android.app;

import android.content.Context;

public class StatusBarManagerEx {
    public static volatile int collapseCount = 0;

    public static void collapsePanels(Context context) {
        if (context != null) {
            collapseCount++;
        }
    }
}

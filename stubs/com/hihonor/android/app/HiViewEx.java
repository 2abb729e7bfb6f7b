// Stand-in for the device framework's statistics reporter (com.hihonor.android.app.HiViewEx): records into HiView.reported.
package com.hihonor.android.app;

public class HiViewEx {
    public static void report(HiEventEx event) {
        HiView.report(event);
    }
}

// Stand-in for the device framework's statistics reporter (com.hihonor.android.app.HiView): records what is reported.
package com.hihonor.android.app;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiView {
    public static final List<HiEvent> reported = new CopyOnWriteArrayList<>();

    public static void report(HiEvent event) {
        reported.add(event);
    }
}

/*
 * Starts the app, resumes and then pauses a plain activity, and waits for a reported statistics
 * event for each, matched by event id and by the value "Activity" under the field key.
 */
package app.stat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.hihonor.android.app.HiEvent;
import com.hihonor.android.app.HiView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppStart;

// Every resume and pause of a page is reported.
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActivityLifecycleStatTest {
    @Test
    public void resumeAndPauseAreReported() throws Exception {
        AppStart.registerHost();
        AppStart.start();
        // Cleared after start(), so only events from this page's resume and pause are counted.
        HiView.reported.clear();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppStart.await(() -> reported(990239996, "EA")));
        page.pause();
        assertTrue(AppStart.await(() -> reported(990239997, "LA")));
    }

    /**
     * Scans every reported event for one with this id whose field under key holds "Activity".
     */
    private static boolean reported(int id, String key) {
        for (HiEvent event : HiView.reported) {
            if (event.id == id && "Activity".equals(event.fields.get(key))) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Robolectric tests of the tip card on the main screen. Each test sets a secure setting that
 * enables one detection feature, launches the screen and checks which tip shows, where it sits,
 * and where its learn-more and got-it buttons lead. The app is started before every test. click()
 * taps a control in the first tip and returns the activity that tap started, and the assertions
 * then check that intent's package, action or component.
 */
package app.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hihonor.devicemanager.R;
import com.hihonor.devicemanager.mainscreen.MainScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppStart;

/**
 * The tips on the launcher screen, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LauncherTipsTest {
    @Before
    public void startApp() throws Exception {
        AppStart.registerHost();
        AppStart.start();
    }

    private static ViewGroup tips(MainScreenActivity activity) {
        return activity.findViewById(R.id.ai_tips_view_stub);
    }

    /**
     * Earlier starts are cleared first, so the intent returned is the one this tap started, or
     * null if it started none.
     */
    private static Intent click(MainScreenActivity activity, int id) {
        shadowOf(activity).clearNextStartedActivities();
        tips(activity).getChildAt(0).findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void faceTipLearnMoreFallsBackToSuggestionWithoutTheTipsApp() {
        // With face fraud detection support turned on, the face tip is expected to show on launch.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "face_fraud_detection_support", 1);
        MainScreenActivity activity = AppStart.launchMainScreen();
        assertEquals(View.VISIBLE, tips(activity).getVisibility());
        Intent started = click(activity, R.id.tv_learn_more);
        assertEquals("com.hihonor.suggestion", started.getPackage());
        assertEquals("com.hihonor.tips.JUMP_TO_TIPS", started.getAction());
        // Following learn more also hides the tip.
        assertEquals(View.GONE, tips(activity).getVisibility());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void faceTipShowsItsTextAboveTheRing() {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "face_fraud_detection_support", 1);
        MainScreenActivity activity = AppStart.launchMainScreen();
        View tip = tips(activity).getChildAt(0);
        assertFalse(((TextView) tip.findViewById(R.id.tv_aigc_title)).getText().toString().isEmpty());
        // Locations and heights are read only after a full layout pass.
        AppStart.layOut(activity);
        int[] tipAt = new int[2];
        int[] ringAt = new int[2];
        tip.getLocationInWindow(tipAt);
        activity.findViewById(R.id.upper_layout).getLocationInWindow(ringAt);
        assertTrue(tip.getHeight() > 0);
        // The tip's bottom edge must be at or above the top of the upper layout.
        assertTrue(tipAt[1] + tip.getHeight() <= ringAt[1]);
    }

    @Test
    public void faceTipLearnMoreOpensTheTipsApp() {
        PackageInfo tipsApp = new PackageInfo();
        tipsApp.packageName = "com.hihonor.tips";
        // With the tips package installed, learn more goes to that package instead of the
        // suggestion package checked in the first test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tipsApp);
        // This test enables the audio detection setting rather than the face one.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "audio_fraud_detection_support", 1);
        Intent started = click(AppStart.launchMainScreen(), R.id.tv_learn_more);
        assertEquals("com.hihonor.tips", started.getPackage());
        assertEquals("com.hihonor.android.tips.ACTION_FEATURE_ID", started.getAction());
    }

    @Test
    public void aiCallTipLearnMoreOpensTheHostsDetectionScreen() {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "call_content_detection_support", 1);
        Intent started = click(AppStart.launchMainScreen(), R.id.tv_learn_more);
        // This tip opens its screen through an explicit component, so the class name is what gets
        // checked.
        assertEquals("com.hihonor.securitycenter.antifraud.ui.AICallContentDetectActivity", started.getComponent().getClassName());
    }

    @Test
    public void gotItHidesTheTipAndItStaysHiddenOnTheNextStart() {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "face_fraud_detection_support", 1);
        MainScreenActivity activity = AppStart.launchMainScreen();
        click(activity, R.id.tv_knew);
        assertEquals(View.GONE, tips(activity).getVisibility());
        // A fresh launch still hides the tip, so the dismissal is kept beyond the activity that
        // received it.
        assertEquals(View.GONE, tips(AppStart.launchMainScreen()).getVisibility());
    }
}

/*
 * Checks that MainScreenRollingView, inflated from the main screen layout, shows a number set at
 * once and rolls toward a new number over several frames. The test advances Robolectric's system
 * clock and runs the view's update runnable itself, reading the text between steps.
 */
package com.hihonor.devicemanager.mainscreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.hihonor.devicemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenRollingViewTest {
    @Test
    public void scoreRollsToTheNewValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.main_screen_optimize_layout, null);
        activity.setContentView(root);
        MainScreenRollingView score = root.findViewById(R.id.score);

        // Sets the baseline the roll starts from; the text is expected as the plain decimal.
        score.setNumberImmediately(100);
        assertEquals("100", score.getText().toString());

        // Each frame reposts itself while the number moves; frames are run by hand between clock
        // steps, since the clock stands still while the looper idles.
        score.setNumberQuick(80);
        // At 100 ms into the roll, the shown value must lie strictly between the old 100 and the
        // new 80, so the roll has neither jumped nor finished.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        score.updateRunnable.run();
        int halfway = Integer.parseInt(score.getText().toString());
        assertTrue(halfway > 80 && halfway < 100);

        // A further 150 ms, 250 ms in all, is expected to be past the roll's end, so the text
        // settles on 80 and getCurrentNumber agrees.
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        score.updateRunnable.run();
        assertEquals("80", score.getText().toString());
        assertEquals(80, score.getCurrentNumber());
        // Idling the looper runs any frame still posted. The text must stay at 80, so a finished
        // roll leaves nothing queued that moves it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("80", score.getText().toString());

        // A number set at once is where the next roll starts.
        score.setNumberImmediately(50);
        // Rolls from 50 up to 60. The value at 100 ms may equal 50 but must stay below 60, which
        // shows the roll starts from the immediate value and not from the earlier 80.
        score.setNumberQuick(60);
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        score.updateRunnable.run();
        int next = Integer.parseInt(score.getText().toString());
        assertTrue("shown " + next, next >= 50 && next < 60);
    }
}

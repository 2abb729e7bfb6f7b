/*
 * Tests that HwOverScrollLayout, wrapping a ScrollView with 100 px of content, follows a downward
 * drag past the top with a damped negative scroll. After release it should spring back to 0. Touch
 * events go straight to dispatchTouchEvent, and the spring is stepped by hand.
 */
package com.hihonor.uikit.hwoverscrolllayout.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HwOverScrollLayoutTest {
    private static MotionEvent touch(int action, float y) {
        // Each event is stamped with the current uptime and fixed at x 200, so only y changes
        // between events.
        return MotionEvent.obtain(0L, SystemClock.uptimeMillis(), action, 200f, y, 0);
    }

    @Test
    public void dragPastTopStretchesAndReleaseSpringsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HwOverScrollLayout layout = new HwOverScrollLayout(activity, Robolectric.buildAttributeSet().build());
        ScrollView body = new ScrollView(activity);
        body.addView(new View(activity), 400, 100);
        layout.addView(body);
        // The layout is created in code, not inflated, so onFinishInflate is called directly once
        // its child is in place.
        layout.onFinishInflate();
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();

        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300f));
        // Moves in 20 px steps from 320 to 700, ending 400 px below the down at 300.
        for (int y = 320; y <= 700; y += 20) {
            layout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, y));
        }
        int stretched = layout.getScrollY();
        // The content follows the finger down past the top edge, damped: less than the 400 px moved.
        assertTrue("stretched " + stretched, stretched < 0 && stretched > -400);

        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 700f));
        // Each pass advances the looper 16 ms and calls computeScroll to step the spring. There
        // are at most 200 passes, 3.2 s, before the final check.
        for (int i = 0; i < 200 && layout.getScrollY() != 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
        }
        assertEquals(0, layout.getScrollY());
    }
}

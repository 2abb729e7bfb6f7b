/*
 * Drives an HwSeekBar 400 px wide with no padding through a touch drag, a D-pad key, an
 * accessibility action and a mouse wheel notch. After each input it checks the progress; it also
 * checks the haptic played during the drag and the tip bubble shown while the bar is pressed. A
 * listener records the start, progress and stop callbacks in order. The main looper is idled for
 * set durations, so the bubble's delayed hide has run before it is checked.
 */
package com.hihonor.uikit.hwseekbar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class HwSeekBarTest {
    private static MotionEvent touch(int action, float x) {
        // Every touch is at y 20, the vertical middle of the 40 px bar.
        return MotionEvent.obtain(0L, SystemClock.uptimeMillis(), action, x, 20f, 0);
    }

    @Test
    public void followsDragKeysAccessibilityAndWheelWithTipWhilePressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        HwSeekBar bar = new HwSeekBar(activity, null);
        // With no padding the track spans the full 400 px, so with the default maximum of 100, x
        // maps to progress as x / 4.
        bar.setPadding(0, 0, 0, 0);
        bar.setShowTipText(true);
        bar.setSingleTick(50);
        List<String> events = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                events.add("progress " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                events.add("start");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                events.add("stop");
            }
        });
        root.addView(bar, new FrameLayout.LayoutParams(400, 40));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100f));
        // A touch at x 100 gives 100 / 4 = 25.
        assertEquals(25, bar.getProgress());
        assertTrue(bar.getBubblePop().isShowing);
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300f));
        // A move to x 300 gives 75, passing the tick at 50.
        assertEquals(75, bar.getProgress());
        // Crossing the tick in tick mode plays the tick's haptic.
        assertEquals(bar.vibrateType, shadowOf(bar).lastHapticFeedbackPerformed());
        assertEquals("75", bar.getBubblePop().getBubbleMessageView().getText().toString());
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bar.getBubblePop().isShowing);
        // The drag reports start on down, one progress per change, and stop on up.
        assertEquals("[start, progress 25, progress 75, stop]", events.toString());

        bar.requestFocus();
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // One D-pad right press adds the bar's key increment to 75.
        assertEquals(75 + bar.getKeyProgressIncrement(), bar.getProgress());
        bar.setProgress(50);
        // 4096 is AccessibilityNodeInfo.ACTION_SCROLL_FORWARD; from 50 it steps to 55.
        bar.getAccessibilityDelegate().performAccessibilityAction(bar, 4096, null);
        assertEquals(55, bar.getProgress());

        // One wheel notch down moves it one step back and shows the tip until the wheel rests.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].setAxisValue(MotionEvent.AXIS_VSCROLL, -1f);
        // A one-pointer scroll event from a mouse source, with a vertical scroll value of -1,
        // counts as one notch down.
        MotionEvent wheel = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_SCROLL, 1, props, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_MOUSE, 0);
        assertTrue(bar.dispatchGenericMotionEvent(wheel));
        // The notch moves progress back by one, from 55 to 54.
        assertEquals(54, bar.getProgress());
        assertTrue(bar.getBubblePop().isShowing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(bar.getBubblePop().isShowing);
    }
}

/*
 * Tests HnHorizontalProgressChart on a 400×800 dp screen with native graphics. A 256 px chart with
 * two segments is laid out, drawn to a bitmap and checked pixel by pixel. Its first-show flash and
 * its touch response are then driven through the looper. The touched segment should become active,
 * be pushed with an animation and show a bubble at its left edge, and all of this should end once
 * the finger lifts and time passes.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.hihonor.devicemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class HnHorizontalProgressChartTest {
    @Test
    public void drawsSegmentsFlashesOnFirstShowAndPushesTouchedSegment() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        HnHorizontalProgressChart chart = new HnHorizontalProgressChart(activity, null);
        // Widths 128 and 64 px in a 256 px chart: the first segment covers 0–128, the second
        // 128–192, and 192–256 stays empty. The pixels read at x 60, 160 and 230 fall in each of
        // these parts.
        chart.segmentWidths.add(128f);
        chart.segmentWidths.add(64f);
        root.addView(chart, new FrameLayout.LayoutParams(256, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, chart.segments.size());
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int segment = activity.getColor(R.color.hnhorizontalprogresschart_segment_color);
        int empty = activity.getColor(R.color.magic_control_normal);
        int middle = chart.getHeight() / 2;
        assertEquals(segment, bitmap.getPixel(60, middle));
        assertEquals(segment, bitmap.getPixel(160, middle));
        assertEquals(empty, bitmap.getPixel(230, middle));

        // Flash time is set before firstEnter, and the running check follows at once, so setting
        // firstEnter starts the alpha animation immediately.
        chart.setFlashingTime(800L);
        chart.setFirstEnter(true);
        assertTrue(chart.alphaChartAnimation.isRunning());
        // The flash runs its alpha frames; when the set ends it is dropped and the hide animation follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the flash, the shrink alpha and the flash paint's alpha both rest at 26, and the
        // animation field is cleared to null.
        assertEquals(26, chart.mShrinkAlpha);
        assertEquals(26, chart.flashPaint.getAlpha());
        assertEquals(null, chart.alphaChartAnimation);

        // A down at x 160 lands in the second segment, index 1, which is expected to become active
        // and start its push animation set.
        chart.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 160f, middle, 0));
        assertEquals(1, chart.activeIndex);
        assertTrue(chart.pushed && chart.pushAnimatorSet.isRunning());
        // Draws once before the bubble check. The bubble's centre x, minus the chart's window x,
        // is expected at the segment's default left edge.
        chart.draw(new Canvas(bitmap));
        assertTrue(chart.getBubblePop().isShowing);
        assertEquals(chart.segments.get(1).defaultBounds.left, chart.getBubblePop().customCenterX
                - chart.locationInWindow[0], 1.0f);
        chart.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 160f, middle, 0));
        // After the up and three seconds of looper time, the push is undone and the bubble is
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!chart.pushed && !chart.getBubblePop().isShowing);
    }
}

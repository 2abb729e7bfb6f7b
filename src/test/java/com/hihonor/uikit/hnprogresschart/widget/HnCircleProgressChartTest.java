/*
 * Tests HnCircleProgressChart from the main screen layout with native graphics, so drawn pixels
 * can be read. It checks that a score set before the ring has a size animates from full down to
 * its target over several frames. It also checks that a later score can be applied without
 * waiting, and where the ring's colours land in a drawn bitmap.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.hihonor.devicemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HnCircleProgressChartTest {
    @Test
    public void ringAnimatesDownToScoreSetsAtOnceAndDrawsInBandColors() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.main_screen_optimize_layout, null);
        com.hihonor.uikit.phone.hnprogresschart.widget.HnCircleProgressChart ring = root.findViewById(R.id.scan_image);

        // As MainScreenController.updateState shows a score: counterclockwise, animated, before
        // the ring has a size.
        ring.setIsClockwise(false);
        // Set before measure and layout. The check right after layout expects progress still at
        // 100, the animation's starting point.
        ring.setProgress(80);
        int size = View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY);
        ring.measure(size, size);
        ring.layout(0, 0, 240, 240);
        // The expected end value scales the score by maxPercent over 99; the later immediate check
        // uses the same formula.
        float target = 80 * ring.maxPercent / 99.0f;
        assertEquals(100.0f, ring.progress, 0.0f);
        List<Float> frames = new ArrayList<>();
        // Records progress on each animator frame. After a second there must be more than five
        // frames, and the second frame must be under 100 but still more than 10 above the target,
        // so the ring moves gradually.
        ring.animator.addUpdateListener(animator -> frames.add(ring.progress));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(frames.size() > 5);
        assertTrue(frames.get(1) < 100.0f && frames.get(1) > target + 10.0f);
        assertEquals(target, ring.progress, 0.01f);

        // The controller's f(score, false) and e(...) calls.
        ring.f(50, false);
        // Expected right away with no looper time passed, using the same maxPercent / 99 scaling
        // as the animated case.
        assertEquals(50 * ring.maxPercent / 99.0f, ring.progress, 0.01f);
        int bg = Color.LTGRAY;
        ring.e(bg, Color.GREEN, Color.BLUE);

        // A 240 px bitmap matching the layout size, so pixel coordinates match the ring's own.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        // Ring width 20 (8.5% of 240): its centre line runs 10 px inside the edge. Half the ring,
        // clockwise from the top, is drawn in the gradient; the left half shows the background.
        assertEquals(bg, bitmap.getPixel(10, 120));
        // A red channel of 0 at the right edge shows the pixel comes from the green-to-blue
        // colours, not the light grey background.
        int right = bitmap.getPixel(230, 120);
        assertNotEquals(bg, right);
        assertEquals(0, Color.red(right));
        // The centre pixel is expected fully transparent, since the ring is drawn only near its
        // edge.
        assertEquals(0, bitmap.getPixel(120, 120));
    }
}

/*
 * Tests that HnBubblePop, given an inflated bubble layout and an anchor, shows in a popup window
 * placed relative to the anchor and animates in. It also checks that a touch outside the popup
 * runs a hide animation before the popup closes. The screen is fixed at 360×800 dp so the anchor's
 * place on it is known.
 */
package com.hihonor.uikit.hnbubble.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hihonor.devicemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HnBubblePopTest {
    @Test
    public void showsBelowAnchorAndOutsideTouchHidesAndResets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button anchor = new Button(activity);
        // A 120×60 px button centred at the top of the screen, so its rect lies in the top third.
        root.addView(anchor, new FrameLayout.LayoutParams(120, 60, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        activity.setContentView(root);
        // Lays out the anchor first, so its position and size are set before the bubble is shown.
        shadowOf(Looper.getMainLooper()).idle();

        HnBubblePop pop = new HnBubblePop(activity, null);
        // The layout at index 2 of BUBBLE_LAYOUTS is inflated into the pop itself as its content.
        View.inflate(activity, BubbleStyleTable.BUBBLE_LAYOUTS[2], pop);
        ((TextView) pop.findViewById(R.id.hnbubble_message)).setText("Tip");
        pop.anchorView = anchor;
        pop.show();

        assertTrue(pop.isShowing && pop.getBubbleWindow().isShowing());
        assertTrue(pop.isShowAnimationRunning());
        // An anchor in the top third gets the bubble below it, the arrow pointing up at its centre.
        assertEquals(BubbleStyleTable.Direction.TOP, pop.getArrowDirection());
        assertTrue(pop.bubbleY >= pop.anchorWindowRect.bottom);
        // Bubble x plus the pivot's x offset is expected within 1 px of the anchor's horizontal
        // centre, which is where the arrow points.
        assertEquals(pop.anchorWindowRect.centerX(), pop.bubbleX + pop.getPivotX(), 1.0f);
        // Two seconds of looper time let the show animation finish, leaving the scale at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1.0f, pop.getScaleX(), 0.01f);

        View popupRoot = pop.getBubbleWindow().getContentView().getRootView();
        // A down at (-20, -20) falls outside the popup content and starts the hide. isShowing
        // stays true until the hide animation ends.
        popupRoot.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, -20f, -20f, 0));
        assertTrue(pop.isHideAnimationRunning());
        assertTrue(pop.isShowing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Once the hide ends, the showing and dismissing flags are both false and the window is
        // closed. The scale is left below 1.
        assertFalse(pop.isShowing || pop.isDismissing || pop.getBubbleWindow().isShowing());
        assertTrue(pop.getScaleX() < 1.0f);
    }
}

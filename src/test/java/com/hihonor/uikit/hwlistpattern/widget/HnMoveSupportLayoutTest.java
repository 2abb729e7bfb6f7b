/*
 * Tests that HnMoveSupportLayout, built with hnPatternType 1, moves its right text under the title
 * when the row is too narrow for the title's single line. The row is assembled by hand from two
 * parts. The title is single-line and end-ellipsized, stretching from the parent's start to the
 * right text. The right text wraps its content and is pinned to the parent's end. After layout and
 * one draw, the test reads layoutState and the rewritten constraints.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hihonor.devicemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HnMoveSupportLayoutTest {
    @Test
    public void narrowRowWithOverflowingTitleStacksItsRightText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HnMoveSupportLayout row = new HnMoveSupportLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.hnPatternType, "1").build());
        TextView title = new TextView(activity);
        title.setId(R.id.hwlistpattern_title);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText("A title far too long for a narrow row to show on its one line");
        // Width 0 with start and end constraints makes the title fill the space between the
        // parent's start and the right text.
        ConstraintLayout.LayoutParams titleParams = new ConstraintLayout.LayoutParams(0,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        titleParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        titleParams.endToStart = R.id.hwlistpattern_text_right;
        TextView right = new TextView(activity);
        right.setId(R.id.hwlistpattern_text_right);
        right.setText("Detail");
        ConstraintLayout.LayoutParams rightParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        rightParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        row.addView(title, titleParams);
        row.addView(right, rightParams);
        FrameLayout root = new FrameLayout(activity);
        // The fixed 200 px width is what makes the row too narrow for this title.
        root.addView(row, new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        // A draw pass follows layout before the checks. The height is floored at 1 because a
        // bitmap cannot be 0 px tall.
        row.draw(new Canvas(Bitmap.createBitmap(200, Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888)));

        assertTrue(row.layoutState.stacked);
        // Once stacked, the right text is expected below the title, aligned to its start with
        // start gravity, and the title's bottom tied to the right text's top.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) right.getLayoutParams();
        assertEquals(R.id.hwlistpattern_title, params.topToBottom);
        assertEquals(R.id.hwlistpattern_title, params.startToStart);
        assertEquals(Gravity.START, right.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(R.id.hwlistpattern_text_right,
                ((ConstraintLayout.LayoutParams) title.getLayoutParams()).bottomToTop);
    }
}

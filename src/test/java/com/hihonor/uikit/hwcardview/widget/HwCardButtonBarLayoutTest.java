/*
 * Tests when HwCardButtonBarLayout stacks its buttons. Three buttons, one with very long text, are
 * measured in a 600 px bar with unbounded height, then two short buttons in a bar of the same
 * width. button() removes padding and minimum widths so measured widths follow the text alone.
 */
package com.hihonor.uikit.hwcardview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HwCardButtonBarLayoutTest {
    private static Button button(Activity activity, String text) {
        Button button = new Button(activity);
        button.setText(text);
        // Padding and both minimum widths are zeroed: setMinWidth is the TextView limit and
        // setMinimumWidth the View one, and either would otherwise set a floor under the text
        // width.
        button.setPadding(0, 0, 0, 0);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        return button;
    }

    @Test
    public void barStacksWhenOneButtonDoesNotFitItsShare() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HwCardButtonBarLayout bar = new HwCardButtonBarLayout(activity, null);
        Button ok = button(activity, "OK");
        // Its text is wider than the whole 600 px bar, so it cannot fit a third-wide share.
        Button longOne = button(activity, "A button whose words need far more than a third of the bar, and more than all of it");
        Button cancel = button(activity, "No");
        for (Button b : new Button[] {ok, longOne, cancel}) {
            bar.addView(b, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        int width = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        // An unspecified height lets the bar take whatever height its stacked layout needs.
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        bar.measure(width, height);

        assertTrue(bar.stacked);
        // The short buttons keep their widths; the long one takes what they leave.
        int left = 600 - ok.getMeasuredWidth() - cancel.getMeasuredWidth();
        assertEquals(left, longOne.getMeasuredWidth());
        // The bar's height is expected to equal the long button's height alone.
        assertEquals(longOne.getMeasuredHeight(), bar.getMeasuredHeight());

        HwCardButtonBarLayout fitting = new HwCardButtonBarLayout(activity, null);
        fitting.addView(button(activity, "OK"));
        fitting.addView(button(activity, "No"));
        fitting.measure(width, height);
        // Two short buttons fit their shares side by side, so this bar stays unstacked.
        assertFalse(fitting.stacked);
    }
}

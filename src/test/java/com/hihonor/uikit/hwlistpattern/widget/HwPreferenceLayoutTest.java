/*
 * Tests how HwPreferenceLayout shares a row's width among children found by the standard icon,
 * text1, text2 and widget_frame ids. It also checks that both it and HwAutoPreferenceLayout still
 * measure when children are missing. Every measure uses an exact 1080 px width and an unspecified
 * height.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HwPreferenceLayoutTest {
    /**
     * Shared by every measure in this class: an exact 1080 px width and a height left to the
     * layout.
     */
    private static final int EXACT_1080 = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
    private static final int UNSPECIFIED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    /**
     * Gives the view its id and LinearLayout params of the given width with wrap-content height,
     * and returns it for addView.
     */
    private static View child(View view, int id, int width) {
        view.setId(id);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Test
    public void longTitleGetsTwoThirdsAndDetailTheRest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HwPreferenceLayout row = new HwPreferenceLayout(activity, null);
        // 48 px on each side come off the width before the texts are shared out.
        row.setPadding(48, 0, 48, 0);
        TextView title = new TextView(activity);
        title.setText("A preference title long enough to need more than two thirds of the row width, and more");
        TextView detail = new TextView(activity);
        detail.setText("and a detail text that is also far too long for the third it gets");
        // The icon at 96 px and the widget frame at 120 px have fixed widths. The title and detail
        // wrap their text, and both are too long for their share.
        row.addView(child(new ImageView(activity), android.R.id.icon, 96));
        row.addView(child(title, android.R.id.text1, LinearLayout.LayoutParams.WRAP_CONTENT));
        row.addView(child(detail, android.R.id.text2, LinearLayout.LayoutParams.WRAP_CONTENT));
        row.addView(child(new LinearLayout(activity), android.R.id.widget_frame, 120));

        row.measure(EXACT_1080, UNSPECIFIED);

        // 1080 - 48 - 48 - 96 - 120 = 768 left: the title gets 512, the detail 256.
        assertEquals(512, title.getMeasuredWidth());
        assertEquals(256, detail.getMeasuredWidth());
        // The row keeps the exact width it was given, whatever its children needed.
        assertEquals(1080, row.getMeasuredWidth());
    }

    @Test
    public void rowWithoutAllItsChildrenStillMeasures() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HwPreferenceLayout row = new HwPreferenceLayout(activity, null);
        // This row has only text1, and the auto row has no children at all. Each must still take
        // the full exact width.
        row.addView(child(new TextView(activity), android.R.id.text1, 200));
        HwAutoPreferenceLayout autoRow = new HwAutoPreferenceLayout(activity, null);

        row.measure(EXACT_1080, UNSPECIFIED);
        autoRow.measure(EXACT_1080, UNSPECIFIED);

        assertEquals(1080, row.getMeasuredWidth());
        assertEquals(1080, autoRow.getMeasuredWidth());
    }
}

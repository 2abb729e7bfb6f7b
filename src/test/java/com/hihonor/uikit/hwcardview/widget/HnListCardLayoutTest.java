/*
 * Tests that HnListCardLayout's card type sets its padding, the corner radii of the
 * card_background layer in its background, and the minimum height of a single card. radii() pulls
 * that layer's GradientDrawable out of the LayerDrawable so the corners can be read.
 */
package com.hihonor.uikit.hwcardview.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import com.hihonor.devicemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HnListCardLayoutTest {
    private static float[] radii(HnListCardLayout card) {
        LayerDrawable layers = (LayerDrawable) card.getBackground();
        // getCornerRadii gives eight values, an x and y pair for top-left, top-right, bottom-right
        // and bottom-left in that order. Index 0 is therefore the top-left x radius and index 4
        // the bottom-right x radius.
        return ((GradientDrawable) layers.findDrawableByLayerId(R.id.card_background)).getCornerRadii();
    }

    @Test
    public void cardTypeSetsBackgroundAndPadding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HnListCardLayout card = new HnListCardLayout(activity, Robolectric.buildAttributeSet().build());
        int top = activity.getResources().getDimensionPixelSize(R.dimen.magic_dimens_listcard_padding_top);
        int bottom = activity.getResources().getDimensionPixelSize(R.dimen.magic_dimens_listcard_padding_bottom);

        // Type 1 is checked as a top card: top padding only and a square bottom-right corner.
        card.setCardType(1);
        assertEquals(top, card.getPaddingTop());
        assertEquals(0, card.getPaddingBottom());
        float[] topRadii = radii(card);
        assertEquals(0f, topRadii[4], 0f);

        // Type 3 is checked as a bottom card: bottom padding only and a square top-left corner.
        card.setCardType(3);
        assertEquals(0, card.getPaddingTop());
        assertEquals(bottom, card.getPaddingBottom());
        float[] bottomRadii = radii(card);
        assertEquals(0f, bottomRadii[0], 0f);

        // Type 0 is checked as a single card: both paddings plus the single-card minimum height.
        card.setCardType(0);
        assertEquals(top, card.getPaddingTop());
        assertEquals(bottom, card.getPaddingBottom());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.hnlistcardlayout_single_card_min_height),
                card.getMinimumHeight());
    }
}

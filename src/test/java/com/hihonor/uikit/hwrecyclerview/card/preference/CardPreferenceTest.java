/*
 * Builds a preference screen whose list is an HwRecyclerView fed by HnCardPreferenceGroupAdapter,
 * with one category of three rows and one of a single row, then checks the card type and the drawn
 * corner shape of each row's background. The helpers find a row's view by its key through the
 * adapter, read its HnCardDrawable, and render that drawable into a bitmap to sample pixels. The
 * app has to be started through AppStart before the activity is built. The list also has to be
 * measured and laid out before any row is looked up, because rowView uses the view holder of a
 * laid-out position.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.card.adapter.HnCardPreferenceGroupAdapter;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppStart;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CardPreferenceTest {
    /** A preference screen that lists card preferences in the kit's list through the card adapter. */
    public static class CardScreen extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // All preferences are made with the preference manager's context, so they share the
            // fragment's theme.
            Context context = getPreferenceManager().getContext();
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
            setPreferenceScreen(screen);
            // Categories of card type 4 make their children one card, each row shaped by its place.
            HnCardPreferenceCategory three = category(screen);
            three.addPreference(row(new HnCardPreference(context), "first"));
            three.addPreference(row(new HnCardSwitchPreference(context), "middle"));
            three.addPreference(row(new HnCardPreference(context), "last"));
            // The second category holds one row, which covers the single-card case expected as
            // type 0.
            category(screen).addPreference(row(new HnCardPreference(context), "single"));
        }

        private static HnCardPreferenceCategory category(PreferenceScreen screen) {
            HnCardPreferenceCategory category = new HnCardPreferenceCategory(screen.getContext());
            category.setCardType(4);
            screen.addPreference(category);
            return category;
        }

        /**
         * The key and the title are set to the same string; rowView later matches rows by this
         * key.
         */
        private static Preference row(Preference preference, String key) {
            preference.setKey(key);
            preference.setTitle(key);
            return preference;
        }

        @Override
        public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
            // The kit's list replaces the default one, and it needs a layout manager or it would
            // lay out no rows.
            HwRecyclerView list = new HwRecyclerView(inflater.getContext());
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            return list;
        }

        @Override
        protected RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
            // The card adapter replaces the default one; rowView casts the list's adapter to this
            // type.
            return new HnCardPreferenceGroupAdapter(preferenceScreen);
        }
    }

    /**
     * Scans adapter positions in order for the first item with the key, then returns that
     * position's laid-out row view; an unknown key fails with an AssertionError that names it.
     */
    private static View rowView(RecyclerView list, String key) {
        HnCardPreferenceGroupAdapter adapter = (HnCardPreferenceGroupAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (key.equals(adapter.getItem(i).getKey())) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(key);
    }

    private static int cardType(RecyclerView list, String key) {
        // Assumes the row's background is an HnCardDrawable; any other background fails the cast.
        return ((HnCardDrawable) rowView(list, key).getBackground()).getCardType();
    }

    /** Draws the row's card and tells whether its start corners, top and bottom, come out round or square. */
    private static String corners(RecyclerView list, String key) {
        View row = rowView(list, key);
        // The bitmap takes the row's own size, so the row must already have a non-zero width and
        // height from layout.
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable card = row.getBackground();
        card.setBounds(0, 0, row.getWidth(), row.getHeight());
        card.draw(new Canvas(bitmap));
        int left = 0;
        // Walks right along the middle pixel row to the first pixel that isn't fully transparent,
        // which is the card's start edge; both corners are sampled in that column.
        while (Color.alpha(bitmap.getPixel(left, row.getHeight() / 2)) == 0) {
            left++;
        }
        // Samples the top row and the row three pixels above the bottom; with a height of 120,
        // that is y 0 and y 117.
        return corner(bitmap, left, 0) + " top, " + corner(bitmap, left, row.getHeight() - 3) + " bottom";
    }

    private static String corner(Bitmap bitmap, int x, int y) {
        // A corner pixel more than half opaque counts as square; a rounded corner leaves that
        // pixel mostly uncovered.
        return Color.alpha(bitmap.getPixel(x, y)) > 127 ? "square" : "round";
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsGetTheCardOfTheirPlaceInTheGroup() throws Exception {
        // The host is registered before the app starts, so the started app finds it.
        AppStart.registerHost();
        AppStart.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CardScreen screen = new CardScreen();
        // commitNow runs onCreatePreferences at once, and the idle then runs any work posted to
        // the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.getListView();
        // A fixed 1080 by 2400 pass sizes all four rows, so their holders exist and their bitmaps
        // have a real size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);

        // In the three-row category, the rows get types 1, 2 and 3 by their place; the lone row
        // gets 0.
        assertEquals(1, cardType(list, "first"));
        assertEquals(2, cardType(list, "middle"));
        assertEquals(3, cardType(list, "last"));
        assertEquals(0, cardType(list, "single"));
        // Each row draws the corners of its own type, not those of the row shaped last.
        assertEquals("round top, square bottom", corners(list, "first"));
        // The middle row of a group is square at both ends.
        assertEquals("square top, square bottom", corners(list, "middle"));
        // The card preferences take their kind's look from their own theme: the switch row shows its switch.
        assertTrue(rowView(list, "middle").findViewById(android.R.id.switch_widget) instanceof Switch);
    }
}

/*
 * Tests HwAlphaIndexerRecyclerView on a 400 by 800 dp screen. One test touches the index bar at
 * the middle of the M slot, then checks the scroll position and the highlighted section. The other
 * test moves a row through notifyItemMoved and checks that the list shows the new order.
 * LetterAdapter supplies the rows, and a SectionIndexer mapping of four rows per letter, which the
 * scroller reads on its first draw. Each test idles the main looper after setContentView, so the
 * list is laid out before its size is used.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class HwAlphaIndexerRecyclerViewTest {
    /** Four rows for each letter A to Z. */
    static class LetterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
        @Override
        public Object[] getSections() {
            // Builds a fresh array on every call, with each letter made by adding its offset to
            // 'A'.
            String[] letters = new String[26];
            for (int i = 0; i < 26; i++) {
                letters[i] = String.valueOf((char) ('A' + i));
            }
            return letters;
        }

        @Override
        public int getPositionForSection(int section) {
            return section * 4;
        }

        @Override
        public int getSectionForPosition(int position) {
            return position / 4;
        }

        @Override
        public int getItemCount() {
            // This gives 104 rows of 40 px each, far more than one screen, so the list must scroll
            // to reach M.
            return 26 * 4;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getSections()[position / 4] + " " + position);
        }
    }

    @Test
    public void touchingALetterScrollsToItsSectionAndHighlightsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HwAlphaIndexerRecyclerView list = new HwAlphaIndexerRecyclerView(activity,
                Robolectric.buildAttributeSet().build());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new LetterAdapter());
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // The first draw picks up the adapter's sections and sizes the index bar.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));

        AlphaIndexScroller scroller = list.getAlphaScroller();
        // Aims at the centre of M's slot: the height between the gaps is split evenly among the
        // titles, and with 26 titles, y is topGap plus 12.5 slots.
        int m = scroller.indexTitles.indexOf("M");
        float slot = (scroller.mListViewHeight - scroller.topGap - scroller.bottomGap)
                / (float) scroller.indexTitles.size();
        float y = scroller.topGap + (m + 0.5f) * slot;
        // The touch lands four pixels inside the right edge of the list, where the index bar is
        // drawn.
        list.dispatchTouchEvent(MotionEvent.obtain(0L, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                list.getWidth() - 4, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // Touching M brings its first row, 12 times 4 = 48, to the top of the list.
        assertEquals(12 * 4, layoutManager.findFirstVisibleItemPosition());
        assertEquals("M", scroller.currentSection);
        assertEquals(m, scroller.findHighlightIndex());
    }

    @Test
    public void aRowMovedByTheAdapterMovesInTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HwAlphaIndexerRecyclerView list = new HwAlphaIndexerRecyclerView(activity,
                Robolectric.buildAttributeSet().build());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        List<String> rows = new ArrayList<>(Arrays.asList("A", "B", "C"));
        // Backs the count and the row text with the mutable rows list, but keeps LetterAdapter's
        // sections.
        LetterAdapter adapter = new LetterAdapter() {
            @Override
            public int getItemCount() {
                return rows.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }
        };
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Moves A from the front to the end, turning [A, B, C] into [B, C, A]; the notify call
        // reports the same move, so position 0 rebinds to B.
        rows.add(2, rows.remove(0));
        adapter.notifyItemMoved(0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("B", ((TextView) layoutManager.findViewByPosition(0)).getText().toString());
    }
}

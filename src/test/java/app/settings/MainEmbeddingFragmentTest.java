/*
 * Robolectric tests of the main screen's split-screen feature list on a 1280 by 800 dp landscape
 * configuration. Before each test the app is started through AppStart, MainScreenActivity is
 * launched and its decor is laid out at 2560 by 1600 px, so the list has real child rows. The
 * tests then check the rows drawn as cards with the first one highlighted, a feature hidden by a
 * system property, throttled taps, the selection reset when the optimize screen resumes, and two
 * broadcasts. Process-wide state is reset around each test: the last tap time, the embedding
 * backend and the broadcast controller's receivers.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.hihonor.component.broadcast.BroadcastController;
import com.hihonor.devicemanager.embedding.EmbeddingItemAdapter;
import com.hihonor.devicemanager.mainscreen.MainScreenActivity;
import com.hihonor.devicemanager.mainscreen.OneClickOptimizeActivity;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import androidx.window.embedding.EmbeddingBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.HashSet;

import app.embedding.EmbeddingUtils;
import start.AppStart;

/**
 * The split-screen feature list of the launcher screen, from the app's start on a tablet-sized
 * screen in split mode (AppStart.splitBackend stands in for the device's window extensions).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class MainEmbeddingFragmentTest {
    /**
     * Set in open(): the launched screen, its main fragment's list and that list's adapter, which
     * all tests share.
     */
    private MainScreenActivity activity;
    private HwRecyclerView list;
    private EmbeddingItemAdapter adapter;

    @Before
    public void open() throws Exception {
        // The last tap's wall-clock time is process-wide: an earlier test's tap must not swallow this test's first.
        EmbeddingUtils.lastClickTime = 0;
        // The backend is set before start() and the launch, so the screen is built with it already
        // in place.
        AppStart.splitBackend(new HashSet<>());
        AppStart.registerHost();
        AppStart.start();
        AppStart.installFeatureScreens();
        activity = AppStart.launchMainScreen();
        // Asserted up front, so every test starts from a screen whose fragment content is showing.
        assertEquals(View.VISIBLE, activity.fragmentContent.getVisibility());
        View decor = activity.getWindow().getDecorView();
        // The decor is measured and laid out by hand at a fixed pixel size, so the list creates
        // its row views before any test reads them.
        decor.measure(View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 2560, 1600);
        list = activity.mainFragment.recyclerView;
        adapter = activity.mainFragment.adapter;
    }

    @After
    public void tearDown() {
        // The embedding backend is reset so the next test's split state starts afresh.
        EmbeddingBackend.reset();
        // The cards' notifiers (the power card's) stay in the process-wide controller, bound to this test's app.
        BroadcastController.InstanceHolder.INSTANCE.receiversByAction.clear();
    }

    /**
     * Moves the main looper's clock forward by ms and runs the posted work that falls due within
     * that time.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showsAtMostSevenEntriesAsCards() {
        // Expected rows are the item count capped at seven: for example, 9 items give 7 rows and 4
        // items give 4.
        int rows = Math.min(7, activity.mainFragment.items.size());
        assertTrue(rows > 0);
        assertEquals(rows, adapter.getItemCount());
        // The child count matching the item count shows that every row was laid out, not just
        // bound.
        assertEquals(rows, list.getChildCount());
        for (int i = 0; i < rows; i++) {
            View row = list.getChildAt(i);
            assertTrue(row.getBackground() instanceof HnCardDrawable);
            // This list draws each row as a card of its own: all corners round, no divider.
            assertEquals(0, ((HnCardDrawable) row.getBackground()).getCardType());
            // Only row 0 starts out selected.
            assertEquals(i == 0, row.isSelected());
        }
    }

    @Test
    public void listLeavesOutAFeatureTheDeviceHides() {
        assertTrue(activity.mainFragment.items.stream().anyMatch(entry -> "EntryHarassment".equals(entry.getKey())));
        // The property affects only the launch inside the try block, and finally clears it so that
        // other tests still see the entry.
        System.setProperty("msc.config.hide_harassment", "true");
        try {
            MainScreenActivity hidden = AppStart.launchMainScreen();
            // The same entries as the phone layout's cards.
            assertEquals(hidden.getStateMachine().switchViewController.entries, hidden.mainFragment.items);
            assertTrue(hidden.mainFragment.items.stream().noneMatch(entry -> "EntryHarassment".equals(entry.getKey())));
        } finally {
            System.clearProperty("msc.config.hide_harassment");
        }
    }

    @Test
    public void tapStartsTheFeatureAndMovesTheHighlightOnceIn150ms() throws InterruptedException {
        // Drains whatever the launch started, so the next poll returns only what the taps start.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the launch itself started
        }
        // The app's clicks run on the wall clock: the second tap comes within 150 ms of the first.
        list.getChildAt(1).performClick();
        // This tap lands inside the 150 ms window and is expected to be dropped: only one start
        // follows, and the selection is 1.
        list.getChildAt(2).performClick();
        idle(10);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(adapter.dataList.get(1).createIntent(activity).filterEquals(started));
        // No second start, which confirms the quick tap on row 2 was swallowed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, adapter.selectedPosition);
        // A real sleep rather than looper time, because the throttle reads the wall clock; 200 ms
        // is past the 150 ms window.
        Thread.sleep(200);
        list.getChildAt(2).performClick();
        idle(10);
        assertTrue(adapter.dataList.get(2).createIntent(activity).filterEquals(shadowOf(activity).getNextStartedActivity()));
        assertEquals(2, adapter.selectedPosition);
    }

    @Test
    public void optimizeScreenResumeResetsSelectionToFirstRow() {
        list.getChildAt(1).performClick();
        idle(10);
        assertEquals(1, adapter.selectedPosition);
        // Bringing the optimize screen up to resumed is what should put the highlight back on row
        // 0.
        Robolectric.buildActivity(OneClickOptimizeActivity.class).setup();
        idle(10);
        assertEquals(0, adapter.selectedPosition);
        // The activity's own current position is reset together with the adapter's selection.
        assertEquals(0, activity.currentPosition);
    }

    @Test
    public void backPressBroadcastGoesBack() {
        // The optimize screen's back-press action, sent as a broadcast, is expected to make the
        // main screen finish.
        activity.sendBroadcast(new Intent("com.hihonor.devicemanager.mainscreen.OneClickOptimizeActivity.backPress"));
        idle(10);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusBarTapScrollsTheListToTop() {
        // The list is squeezed to 100 px high so that a 200 px scroll has room to move.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 100);
        list.scrollBy(0, 200);
        assertTrue(list.computeVerticalScrollOffset() > 0);
        // The status-bar click broadcast is sent with its permission, and the list should then
        // scroll back to offset 0.
        activity.sendBroadcast(new Intent("com.hihonor.intent.action.CLICK_STATUSBAR"),
                "hihonor.permission.CLICK_STATUSBAR_BROADCAST");
        // 2000 ms gives the scroll to the top time to finish before the offset is read.
        idle(2000);
        assertEquals(0, list.computeVerticalScrollOffset());
    }
}

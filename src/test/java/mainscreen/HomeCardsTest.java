package mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.hihonor.devicemanager.R;
import com.hihonor.appmarket.MarketService;
import com.hihonor.dlinstall.ipc.ServiceConnector;
import com.hihonor.systemmanager.MainPageService;
import com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.HomeCardConfigs;
import app.pager.ViewListPagerAdapter;
import app.home.AppToolBoxEntry;
import app.home.HarassmentEntry;
import app.home.HomeEntry;
import app.home.PermissionEntry;
import app.home.StorageCleanEntry;
import app.home.VirusScanEntry;
import start.AppStart;

/**
 * The feature cards of the launcher screen, from the app's start with the stand-in host.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeCardsTest {
    private MainPageService host;
    private Application app;
    /**
     * Set by open(); destroyCards walks it after each test, so every test here calls open() before
     * it ends.
     */
    private EmbeddingMap opened;

    /** The power card's listener lives in the process-wide BroadcastController: removed after each test. */
    @After
    public void destroyCards() {
        for (HomeEntry entry : opened.entriesMap.values()) {
            entry.destroy();
        }
    }

    /** Starts the app with the host's screens installed (all but the permission screen). */
    private void start() throws Exception {
        // The host must be registered before AppStart.start() creates the app, since onCreate
        // binds the service; the figures below must be set before the cards request them.
        host = AppStart.registerHost();
        // 3 × 1048576 = 3,145,728 bytes, which the storage card shows as "3.0 MB can be cleaned";
        // the two calls, one message and one risky package give the other two summaries asserted
        // later.
        host.junkBytes = 3 * 1048576L;
        host.blockedCalls = 2;
        host.blockedMessages = 1;
        host.riskyApps.add("com.example.risky");
        app = AppStart.start();
        AppStart.installFeatureScreens();
    }

    /**
     * Builds the cards as MainScreenController does on the launcher screen (an EmbeddingMap over the
     * screen's entry area with its bottom pager, message 2 sent), on a plain activity: the launcher
     * screen itself does not open yet (its blurred bars fail).
     */
    private EmbeddingMap open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout entryLayout = new RelativeLayout(activity);
        entryLayout.setId(R.id.main_screen_entry);
        HwViewPager pager = new HwViewPager(activity, null);
        pager.setId(R.id.bottom_viewpager);
        // Full width and wrap-content height (-1, -2), so the pager's height comes from its pages,
        // which the wrap check relies on.
        entryLayout.addView(pager, new RelativeLayout.LayoutParams(-1, -2));
        FrameLayout container = new FrameLayout(activity);
        container.addView(entryLayout);
        activity.setContentView(container);
        EmbeddingMap map = new EmbeddingMap(activity, container);
        // Message 2 fires after 550 ms, so idling the looper for 600 ms runs it and the cards
        // exist before open returns.
        map.handler.sendEmptyMessageDelayed(2, 550L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        opened = map;
        return map;
    }

    private int calls(String code) {
        // Counts on a copy of host.calls taken at this moment, rather than on the live list.
        return Collections.frequency(new ArrayList<>(host.calls), code);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardsShowWithTheHostsSummariesAndBadges() throws Exception {
        start();
        EmbeddingMap map = open();
        List<String> keys = new ArrayList<>();
        for (HomeEntry entry : map.entries) {
            keys.add(entry.getKey());
        }
        // Ten entries in this fixed order; the last one is the add-view card.
        assertEquals(List.of("EntryOptimize", "EntryStorageClean", "EntryVirusScan", "EntryHarassment", "EntryNetwork",
                "EntryPowerMgr", "EntryStartupMgr", "EntryPermission", "EntryAppLocker", "AddViewEntry"), keys);
        HwViewPager pager = map.container.findViewById(R.id.bottom_viewpager);
        // The ten cards span two pager pages.
        assertEquals(2, pager.getAdapter().getCount());
        StorageCleanEntry clean = (StorageCleanEntry) map.entriesMap.get("EntryStorageClean");
        HarassmentEntry harassment = (HarassmentEntry) map.entriesMap.get("EntryHarassment");
        VirusScanEntry virus = (VirusScanEntry) map.entriesMap.get("EntryVirusScan");
        // The summaries are filled by background work, so this polls until all three texts have
        // arrived.
        assertTrue(AppStart.await(() -> "3.0 MB can be cleaned".equals(String.valueOf(clean.summaryView.getText()))
                && "1 risky apps found".equals(String.valueOf(virus.summaryView.getText()))
                && "2 calls and 1 messages blocked".equals(String.valueOf(harassment.summaryView.getText()))));
        assertEquals(View.VISIBLE, ((View) harassment.redTipHelper.badgeView).getVisibility());
        assertEquals(View.VISIBLE, ((View) virus.redTip.badgeView).getVisibility());

        // A summary that wraps is whole: its card grows, and the pager takes the height of the fullest page.
        AppStart.layOut(map.activity);
        // At the 411dp screen width, the harassment summary wraps onto more than one line.
        assertTrue(harassment.summaryView.getLineCount() > 1);
        assertTrue(harassment.summaryView.getHeight() >= harassment.summaryView.getLayout().getHeight());
        View page = ((ViewListPagerAdapter) pager.getAdapter()).views.get(0);
        // A zero unspecified height spec gives the page's natural height, which must fit inside
        // the pager.
        page.measure(View.MeasureSpec.makeMeasureSpec(page.getWidth(), View.MeasureSpec.EXACTLY), 0);
        assertTrue(page.getMeasuredHeight() <= pager.getHeight());
    }

    @Test
    public void tapStartsTheTargetAndAMissingTargetLeavesTheScreen() throws Exception {
        start();
        EmbeddingMap map = open();
        Activity activity = map.activity;
        ((StorageCleanEntry) map.entriesMap.get("EntryStorageClean")).cardContent.performClick();
        // The tap starts the target asynchronously, so this waits until a started activity is
        // recorded.
        assertTrue(AppStart.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(HomeCardConfigs.storageCleanCard.screen, shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The permission card shows without its screen installed: the tap starts nothing.
        shadowOf(app).checkActivities(true);
        PermissionEntry permission = (PermissionEntry) map.entriesMap.get("EntryPermission");
        assertTrue(map.entries.contains(permission));
        // A one-element array lets the recursive findCard hand back the card view.
        View[] card = new View[1];
        // Every page is searched because the test does not assume which page holds the card.
        for (View page : ((ViewListPagerAdapter) ((HwViewPager) map.container.findViewById(R.id.bottom_viewpager)).getAdapter()).views) {
            findCard(page, permission, card);
        }
        card[0].performClick();
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anotherUsersTapOnlyShowsTheOwnerToast() throws Exception {
        // A uid is user id × 100000 + app id, so this keeps the app id and moves the process to
        // user 10, which is not the owner.
        ShadowProcess.setUid(10 * 100000 + Process.myUid() % 100000);
        start();
        EmbeddingMap map = open();
        StorageCleanEntry clean = (StorageCleanEntry) map.entriesMap.get("EntryStorageClean");
        clean.cardContent.performClick();
        settle();
        assertEquals(app.getString(R.string.alert_toast_multi_users), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSystemMarketOfVersion11OrMoreReplacesTheStartupCardByTheToolbox() throws Exception {
        start();
        // A system market of version 11 that can update two installed apps.
        MarketService market = AppStart.registerMarket();
        ComponentName main = new ComponentName(ServiceConnector.PACKAGE, ServiceConnector.PACKAGE + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Gives the market package a resolvable launcher activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        for (String name : new String[] {"com.example.a", "com.example.b"}) {
            // Each app is installed at version 1 and offered by the market, which yields the two
            // updates the toolbox badge counts.
            AppStart.installApp(name, 1);
            market.offer(name, name, 2, "2.0", 1024);
        }

        EmbeddingMap map = open();
        assertFalse(map.entriesMap.containsKey("EntryStartupMgr"));
        AppToolBoxEntry toolbox = (AppToolBoxEntry) map.entriesMap.get("EntryAppToolBoxMgr");
        assertTrue(map.entries.contains(toolbox));
        assertTrue(AppStart.await(() -> toolbox.redTipHelper.badgeCount == 2));
        assertEquals(View.VISIBLE, ((View) toolbox.redTipHelper.badgeView).getVisibility());
    }

    @Test
    public void powerCardRefreshesOnItsBroadcastsUntilDestroyed() throws Exception {
        start();
        EmbeddingMap map = open();
        // Waits for the first request with code 15; settle then lets the startup burst finish so
        // that before is stable.
        assertTrue(AppStart.await(() -> calls("15") > 0));
        settle();
        int before = calls("15");
        // Power connected must trigger at least one more code-15 request.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertTrue(AppStart.await(() -> calls("15") > before));
        settle();
        int after = calls("15");

        // As MainScreenController.release does when the launcher screen is destroyed.
        for (HomeEntry entry : map.entriesMap.values()) {
            entry.destroy();
        }
        // After destroy, a battery broadcast must add no code-15 request.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        settle();
        assertEquals(after, calls("15"));
    }

    /** Lets the background work of the cards finish (about 300 ms). */
    private static void settle() throws InterruptedException {
        // Ten rounds of 30 ms give about 300 ms of real time, and each round drains the main
        // looper so that posted results run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void findCard(View view, HomeEntry entry, View[] found) {
        // Cards are tagged with their entry under convertview_tag_item and matched by identity;
        // the search goes on after a match, so the last match found wins.
        if (view.getTag(R.id.convertview_tag_item) == entry) {
            found[0] = view;
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                findCard(((android.view.ViewGroup) view).getChildAt(i), entry, found);
            }
        }
    }
}

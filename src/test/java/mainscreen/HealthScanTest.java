package mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hihonor.component.broadcast.BroadcastController;
import com.hihonor.devicemanager.R;
import com.hihonor.devicemanager.mainscreen.MainScreenActivity;
import com.hihonor.devicemanager.mainscreen.OneClickOptimizeActivity;
import com.hihonor.systemmanager.MainPageService;
import com.hihonor.systemmanager.mainscreen.normal.DetectResultActivity;
import com.hihonor.util.HsmTransferManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;

import androidx.window.embedding.EmbeddingBackend;

import app.config.HomeCardConfigs;
import app.core.CommonUtils;
import handlers.SystemManagerScreenHandler;
import start.AppStart;

/**
 * The health scan of the launcher screen and of the optimize screen, the one-click optimize and the
 * refresh triggers, from the app's start with the stand-in host: its detection finds two problems
 * (20 and 10 points), so the score is 70.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HealthScanTest {
    private static final String PERMISSION = "com.hihonor.systemmanager.permission.START_MODULE_UI";
    private MainPageService host;
    private Application app;

    @Before
    public void start() throws Exception {
        host = AppStart.registerHost();
        host.problems.put("com.example.slow", 20);
        host.problems.put("com.example.junk", 10);
        // Notifiers of earlier tests' screens stay in the process-wide controller.
        BroadcastController.InstanceHolder.INSTANCE.receiversByAction.clear();
        app = AppStart.start();
    }

    private ActivityController<MainScreenActivity> launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainScreenActivity.class);
        ActivityController<MainScreenActivity> screen = Robolectric.buildActivity(MainScreenActivity.class, launch).setup();
        idle(2000);
        return screen;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(MainScreenActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first scan runs from the ping (30) to its end (23); ring, score and status show 70. */
    @Test
    public void scanShowsTheHostsScore() {
        MainScreenActivity activity = AppStart.launchMainScreen();
        MainScreenController machine = activity.getStateMachine();
        assertEquals("ScanEndState", machine.stateName);
        assertEquals(100, machine.scanningState.maxScore);
        assertEquals("70", text(activity, R.id.score));
        // The ring leaves room for its end caps.
        assertEquals(70, machine.progressChart.progress, 2);
        assertEquals(activity.getString(R.string.main_screen_must_optimize), text(activity, R.id.main_screen_phone_status));
    }

    /** The host's result screen returns the new score; a result of 0 leaves the old one. */
    @Test
    public void optimizeResultBecomesTheScore() {
        MainScreenActivity activity = AppStart.launchMainScreen();
        host.couldRefresh = false;
        activity.findViewById(R.id.optimize_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        assertEquals("com.hihonor.systemmanager.action.one_key_optimize", started.intent.getAction());
        assertEquals(DetectResultActivity.class.getName(), started.intent.getComponent().getClassName());
        // Left without optimizing: result 0 keeps the score.
        shadowOf(activity).receiveResult(started.intent, DetectResultActivity.result(host, false), null);
        idle(1000);
        assertTrue(host.couldRefresh);
        assertEquals("70", text(activity, R.id.score));
        shadowOf(activity).receiveResult(started.intent, DetectResultActivity.result(host, true), null);
        idle(1000);
        assertEquals("100", text(activity, R.id.score));
        assertEquals(100, activity.getStateMachine().progressChart.progress, 0);
    }

    /**
     * The optimize screen scans with its own machine (entered on resume), its button takes
     * the width the screen gives it, back in split mode is announced to the list, and the back arrow
     * closes it.
     */
    @Test
    public void optimizeScreenScansAndItsBackArrowClosesIt() {
        OneClickOptimizeActivity activity = Robolectric.buildActivity(OneClickOptimizeActivity.class).setup()
                .windowFocusChanged(true).get();
        idle(2000);
        MainScreenController machine = activity.fragment.presenter;
        assertEquals("ScanEndState", machine.stateName);
        assertEquals(70, machine.score.get());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scan_image).getVisibility());
        View decor = AppStart.layOut(activity);
        View button = activity.findViewById(R.id.optimize_button);
        assertTrue(button.getWidth() > 0);
        assertEquals(activity.findViewById(R.id.optimize_button_layout).getLayoutParams().width, button.getWidth());
        // Back as the system delivers it: a back key through the window's input stages.
        AppStart.splitBackend(new HashSet<>());
        try {
            decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle(10);
        } finally {
            EmbeddingBackend.reset();
        }
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
                "com.hihonor.devicemanager.mainscreen.OneClickOptimizeActivity.backPress".equals(intent.getAction())));
        assertFalse(activity.isFinishing());
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    /**
     * Lets earlier work settle, runs the trigger and waits for its work (some of it on background
     * threads) to call the host with the code count more times.
     */
    private void reaches(String code, int count, Runnable trigger) throws InterruptedException {
        for (int size = -1; size != host.calls.size(); idle(100)) {
            size = host.calls.size();
            Thread.sleep(100);
        }
        int expected = Collections.frequency(host.calls, code) + count;
        trigger.run();
        for (int i = 0; i < 250 && Collections.frequency(host.calls, code) < expected; i++) {
            Thread.sleep(20);
            idle(100);
        }
        assertTrue(code + " in " + host.calls, Collections.frequency(host.calls, code) >= expected);
    }

    /** Each refresh trigger reaches the host call it names, counted by the stand-in host. */
    @Test
    public void refreshTriggersReachTheHost() throws Exception {
        // The cards (whose refresh asks the host for their summaries, storage first: 11) need their screens.
        for (SystemManagerScreenHandler card : new SystemManagerScreenHandler[] {HomeCardConfigs.storageCleanCard,
                HomeCardConfigs.virusScanCard, CommonUtils.networkHandler}) {
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(SystemManagerScreenHandler.SYSTEM_MANAGER, card.screen));
        }
        ActivityController<MainScreenActivity> screen = launch();
        MainScreenActivity activity = screen.get();
        reaches("11", 1, () -> screen.pause().resume());
        reaches("6", 1, () -> screen.windowFocusChanged(true));
        reaches("7", 1, () -> app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED), PERMISSION));
        reaches("8", 1, () -> app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION), PERMISSION));
        reaches("3", 1, () -> app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.junk")), PERMISSION));
        // The host counts the call before it handles it, on the caller's background thread.
        assertTrue(AppStart.await(() -> !host.problems.containsKey("com.example.junk")));
        reaches("12", 1, () -> app.sendBroadcast(new Intent("com.hihonor.netassistant.ui.NetAssistantDataChanged")));
        reaches("11", 1, () -> activity.mainFragment.adapter.entryClickHandler.onEmptySummary());
        // The list pane, as split mode shows it: its virus row binds, then the broadcast binds it again.
        reaches("17", 1, () -> activity.fragmentContent.setVisibility(View.VISIBLE));
        reaches("17", 1, () -> app.sendBroadcast(new Intent("com.hihonor.securitycenter.antivirus.ui.VirusControlDataChanged")));
        // The system drops the connection; the next resume binds again and refreshes twice (5, then 7).
        // Dropped inside the trigger: a refresh still running would find no service and bind again first.
        reaches("11", 2, () -> {
            HsmTransferManager.getInstance().serviceConnection.onServiceDisconnected(MainPageService.COMPONENT);
            screen.pause().resume();
        });
    }

    /** release() undoes what registerReceivers() registered: the shared receiver goes once, not twice. */
    @Test
    public void closingTheScreenReleasesItsReceivers() {
        launch().pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_REMOVED)).isEmpty());
        // The host dies and comes back: the closed screen's listener must not register them again.
        HsmTransferManager.getInstance().deathRecipient.binderDied();
        idle(6000);
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_REMOVED)).isEmpty());
    }
}

/*
 * Robolectric tests of the channel-3 plugin upgrade, run from the app's start. setUp has the
 * plugin manager report version 1 installed and version 2 offered, clears static singletons, and
 * binds a fresh activity so each test gets its own handler and controller. queryOnChannel3
 * registers a query on that controller and posts a PluginQueryTask on the OTA controller's
 * handler; it then waits for the first alert dialog that shows. The tests press dialog buttons,
 * switch the network with network() and poll with AppStart.await for dialogs, toasts, the
 * notification or the installed version. tap replays a notification action as the system would.
 */
package com.dorbebex.hndependencyupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.activity.ComponentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dorbebex.hndependencyupgrade.services.ForegroundService;
import com.dorbebex.hndependencyupgrade.services.NotifyService;
import com.hihonor.android.app.pluginmanager.PluginUpdateManager;
import com.hihonor.devicemanager.R;
import com.hihonor.devicemanager.mainscreen.MainScreenActivity;
import com.hihonor.dlinstall.ipc.DownloadInstallService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.plugin.upgrade.PluginApksQuery;
import app.update.dialog.NotificationHelper;
import app.upgradecheck.QueryCompleteCallback;
import start.AppStart;

/**
 * Channel 3 (the device's OTA plugin manager) from the app's start, the stand-in offering a newer plugin. The query
 * is routed to channel 3 as the launcher's weekly check routes a channel-3 dependency (BlurPostTask).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OtaPluginUpgradeTest {
    /**
     * The same package name is given to the plugin manager's installed and offered versions and to
     * the query list, so the query finds version 2 above version 1.
     */
    private static final String PLUGIN = "com.example.plugin";
    private Application app;
    private Activity activity;
    private DependencyController controller;

    @Before
    public void setUp() throws Exception {
        AppStart.registerHost();
        app = AppStart.start();
        PluginUpdateManager plugins = PluginUpdateManager.getInstance(app);
        plugins.setInstalledVersion(PLUGIN, 1);
        // The 4096-byte offer finishes quickly. Tests that must interrupt the download or act on
        // it mid-way re-offer it at 5,000,000 bytes.
        plugins.offerPlugin(PLUGIN, 2, 4096);
        // These statics are cleared so a notification manager or service kept by an earlier test
        // in this JVM is not reused.
        NotificationHelper.manager = null;
        ForegroundService.instance = null;
        bind(Robolectric.buildActivity(ComponentActivity.class).setup().get());
    }

    private void bind(Activity screen) {
        activity = screen;
        // Both static instances are cleared before getInstance, so the controller read here is not
        // one left from an earlier bind or test.
        DependencyNotificationHandler.instance = null;
        DependencyController.instance = null;
        controller = DependencyNotificationHandler.getInstance(activity).controller;
    }

    private AlertDialog queryOnChannel3() throws InterruptedException {
        // The query is wired by hand the way the launcher's check wires it: it is registered as
        // the controller's notifyQueryManager, its event callback is set, and its one dependency
        // is the app package on channel 3.
        NotifyQueryInfo query = new NotifyQueryInfo(new QueryCompleteCallback(
                DependencyNotificationHandler.getInstance(activity), activity, false), controller.asyncHandler, activity);
        controller.notifyQueryManager = query;
        query.callback = new DependencyEventCallbackImpl(controller);
        query.setDependencyList(new ArrayList<>(List.of(new PluginApksQuery(app.getPackageName(), 3))), true);
        // The task runs on the OTA controller's handler, not on this thread, so the dialog has to
        // be polled for.
        controller.otaController.handler.post(new PluginQueryTask(controller.otaController, new ArrayList<>(List.of(PLUGIN))));
        return waitDialog(null);
    }

    /**
     * Polls until the latest alert dialog is non-null, is not other and is showing. If the wait
     * ends without such a dialog, found[0] stays null and null is returned.
     */
    private static AlertDialog waitDialog(Dialog other) throws InterruptedException {
        AlertDialog[] found = new AlertDialog[1];
        AppStart.await(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // The assignment inside the check only captures the match; once d is non-null the
            // comparison is always true. Passing the first dialog as other makes the wait skip it
            // until a newer one shows.
            return d != null && d != other && d.isShowing() && (found[0] = d) != null;
        });
        return found[0];
    }

    private void network(int type) {
        // A negative type means no active network (null info). Any other type, such as TYPE_WIFI,
        // becomes a connected NetworkInfo of that type.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    // The check lists the newer plugin and saves the time it showed the dialog.
    @Test
    public void weeklyCheckShowsNewVersionDialog() throws Exception {
        AlertDialog dialog = queryOnChannel3();
        assertNotNull(dialog);
        ListView list = dialog.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        // A show time above zero proves the dialog wrote the key; a missing key reads as the
        // default 0 and fails.
        assertTrue(activity.getSharedPreferences("upgrade_dialog_show_time_sp", 0).getLong("upgrade_dialog_show_time", 0) > 0);
    }

    // On mobile data, update asks first.
    @Test
    public void mobileDataShowsDataDialog() throws Exception {
        AlertDialog dialog = queryOnChannel3();
        // The network is set after the dialog shows but before the click, so the network type seen
        // at the click decides which dialog follows.
        network(ConnectivityManager.TYPE_MOBILE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog data = waitDialog(dialog);
        assertNotNull(data);
        assertEquals(app.getString(R.string.character_dialog_mobile_network_tip_title), shadowOf(data).getTitle().toString());
        assertEquals(app.getString(R.string.character_dialog_mobile_network_tip_message), shadowOf(data).getMessage().toString());
    }

    // On Wi-Fi the plugin downloads with progress in the dialog and the end shows the result toast.
    @Test
    public void wifiDownloadsWithProgressAndResultToast() throws Exception {
        AlertDialog dialog = queryOnChannel3();
        network(ConnectivityManager.TYPE_WIFI);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppStart.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("was updated")));
        // Every dialog shown so far is searched for a progress bar, and the highest progress is
        // kept. best starts at -1, so if no bar is found the assertion below fails.
        int best = -1;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            ProgressBar bar = shown.findViewById(R.id.progress_bar);
            if (bar != null) {
                best = Math.max(best, bar.getProgress());
            }
        }
        assertTrue("progress " + best, best > 0);
        assertEquals(2, PluginUpdateManager.getInstance(app).getInstalledVersion(PLUGIN));
    }

    // The network lost during the download shows the pause dialog; continue resumes to the end.
    @Test
    public void networkLostShowsPauseDialogAndContinueResumes() throws Exception {
        AlertDialog dialog = queryOnChannel3();
        // The larger offer keeps the download running long enough for the network to be dropped
        // mid-way.
        PluginUpdateManager.getInstance(app).offerPlugin(PLUGIN, 2, 5_000_000);
        network(ConnectivityManager.TYPE_WIFI);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the main looper lets the click's work start the download before the network is
        // removed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        network(-1);
        String title = app.getString(R.string.character_network_state_change);
        AlertDialog[] pause = new AlertDialog[1];
        assertTrue(AppStart.await(() -> {
            // waitOnce is used inside the poll so the title check is part of the predicate; any
            // other new dialog is passed over until the pause dialog shows.
            AlertDialog d = waitOnce(dialog);
            return d != null && title.equals(String.valueOf(shadowOf(d).getTitle())) && (pause[0] = d) != null;
        }));
        // Wi-Fi is restored before pressing continue, so the resumed download has a network.
        network(ConnectivityManager.TYPE_WIFI);
        pause[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppStart.await(() -> PluginUpdateManager.getInstance(app).getInstalledVersion(PLUGIN) == 2));
    }

    /**
     * A single non-blocking check with the same conditions as waitDialog, returning null when
     * nothing qualifies.
     */
    private static AlertDialog waitOnce(Dialog other) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d != other && d.isShowing() ? d : null;
    }

    // Too little space (under twice the download): the space dialog, whose button opens the storage settings.
    @Test
    public void lowSpaceShowsSpaceDialogThatOpensStorageSettings() throws Exception {
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        // mkdirs returns false when the directory already exists, so either outcome is accepted.
        assertTrue(data.mkdirs() || data.isDirectory());
        // Reports 100 blocks in total with one free and one available for Android/data, so the
        // space check fails.
        ShadowStatFs.registerStats(data, 100, 1, 1);
        AlertDialog dialog = queryOnChannel3();
        network(ConnectivityManager.TYPE_WIFI);
        click(dialog);
        AlertDialog space = waitDialog(dialog);
        assertEquals(app.getString(R.string.character_dialog_space_not_enough_title), shadowOf(space).getTitle().toString());
        // Earlier starts are cleared so the next started activity is the one opened by the space
        // dialog's button.
        shadowOf(app).clearNextStartedActivities();
        click(space);
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    // The launch check (agreement signed): no query within 7 days of the last dialog, a query after.
    @Test
    public void launchCheckSkipsWithinSevenDays() throws Exception {
        AppStart.registerMarket();
        // The agreement flag is static, so the finally block resets it for later tests.
        DownloadInstallService.agreementSigned = true;
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        try {
            // Six days since the last dialog must not query; eight days must.
            assertFalse(launchChecks(6));
            assertTrue(launchChecks(8));
        } finally {
            DownloadInstallService.agreementSigned = false;
        }
    }

    private boolean launchChecks(int daysSinceDialog) throws InterruptedException {
        // Back-dates the saved show time: 86,400,000 ms is one day, and the L suffix keeps the
        // product in long. For 8 days that is 691,200,000 ms before now.
        app.getSharedPreferences("upgrade_dialog_show_time_sp", 0).edit().putLong("upgrade_dialog_show_time",
                System.currentTimeMillis() - daysSinceDialog * 86_400_000L).commit();
        // Cleared so a handler from the previous launch cannot make the result true.
        DependencyNotificationHandler.instance = null;
        MainScreenActivity screen = AppStart.launchMainScreen();
        boolean[] done = new boolean[1];
        // The marker runs after tasks already posted to upgradeHandler without delay, so once done
        // is true the launch's check has run.
        screen.upgradeHandler.post(() -> done[0] = true);
        assertTrue(AppStart.await(() -> done[0]));
        // A query took place only if this launch created the handler and its controller got a
        // notifyQueryManager.
        return DependencyNotificationHandler.instance != null
                && DependencyNotificationHandler.instance.controller.notifyQueryManager != null;
    }

    // Each notification action, sent as the system sends it (the service started, or the intent handed to the
    // single-top screen), does what it names.
    @Test
    public void notificationActionsDoWhatTheyName() throws Exception {
        // Binding to the main screen lets notification actions that start an activity be delivered
        // to it (tap checks the component).
        bind(AppStart.launchMainScreen());
        PluginUpdateManager.getInstance(app).offerPlugin(PLUGIN, 2, 5_000_000);
        AlertDialog dialog = queryOnChannel3();
        // With no network, confirming and then accepting the next dialog leaves the pending
        // notification read below.
        network(-1);
        click(dialog);
        click(waitDialog(dialog));
        // The notification object is kept so its actions can be sent again after it is removed.
        Notification pending = notification();
        tap(pending, 0);
        assertNull("not now removes the notification", notification());
        network(ConnectivityManager.TYPE_WIFI);
        tap(pending, 1);
        String downloading = app.getString(R.string.character_notify_downloading, NotificationHelper.getAppName(app));
        assertTrue("update now starts the download", AppStart.await(() -> shows(downloading)));
        // Action 0 of the downloading notification opens a confirm dialog whose positive button
        // reads continue update.
        tap(notification(), 0);
        AlertDialog confirm = waitDialog(dialog);
        assertEquals(app.getString(R.string.character_dialog_continue_update),
                confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(confirm);
        String paused = app.getString(R.string.character_notify_download_paused);
        network(-1);
        assertTrue(AppStart.await(() -> shows(paused)));
        network(ConnectivityManager.TYPE_WIFI);
        tap(notification(), 1);
        assertTrue("continue resumes", AppStart.await(() -> shows(downloading)));
        network(-1);
        assertTrue(AppStart.await(() -> shows(paused)));
        tap(notification(), 0);
        assertNull(notification());
        network(ConnectivityManager.TYPE_WIFI);
        // The sleep gives background download work time to run, and the idle drains the main
        // looper. A download that kept running would have re-posted its notification by now.
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull("cancel stops the download", notification());
        // The cancelled download leaves the installed version at 1.
        assertEquals(1, PluginUpdateManager.getInstance(app).getInstalledVersion(PLUGIN));
    }

    /**
     * Presses the positive button and drains the main looper, so work the click posted there has
     * run before the caller's next step.
     */
    private static void click(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Notification notification() {
        // Every notification check here reads only the notification posted with id 7001.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7001);
    }

    private boolean shows(String text) {
        Notification n = notification();
        // String.valueOf turns a missing text into "null", which never matches, instead of
        // throwing.
        return n != null && text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /**
     * Earlier starts are cleared so only this action's start is seen. An activity start must
     * target the bound activity and is handed to it through onNewIntent. Otherwise the start must
     * be NotifyService, which is built and given the intent through startCommand with flags 0 and
     * start id 1.
     */
    private void tap(Notification notification, int action) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        notification.actions[action].actionIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            assertEquals(activity.getComponentName(), started.getComponent());
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, started);
        } else {
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(NotifyService.class.getName(), service.getComponent().getClassName());
            Robolectric.buildService(NotifyService.class, service).create().startCommand(0, 1);
        }
        // Drains the main looper so the action's effects are in place before the caller checks
        // them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

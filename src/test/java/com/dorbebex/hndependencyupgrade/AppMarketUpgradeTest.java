/*
 * Robolectric tests of the app-market upgrader. Setup starts the app, registers a market service,
 * and builds an AppMarketUpgrade whose main-looper handler collects the query results posted as
 * message 5 and whose status reporter records every state. The tests cover three paths: a version
 * query answered by the provider, or by the market server when the provider answers code 6;
 * download, install and cancel, run as tasks posted to the upgrader's work handler; and the weekly
 * check on launch, whose prompt lists only the app that has a newer version and reports a refused
 * download with a toast.
 */
package com.dorbebex.hndependencyupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hihonor.android.app.UsesPackageInfo;
import com.hihonor.android.content.pm.PackageManagerEx;
import com.hihonor.appmarket.MarketService;
import com.hihonor.devicemanager.R;
import com.hihonor.dlinstall.ipc.DownloadInstallService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.plugin.upgrade.AppIconInfo;
import app.plugin.upgrade.PluginQueryResult;
import app.plugin.upgrade.UpgradeConfig;
import app.update.dialog.DependencyDialogManager;
import start.AppStart;

/**
 * Channel 1 from the app's start: the app-market upgrader the dependency controller holds, built
 * as the controller builds it, with its query results (message 5) and states taken where the
 * controller takes them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppMarketUpgradeTest {
    /**
     * Copy-on-write lists, so the test can read them in await() while callbacks on other threads
     * add to them.
     */
    private final List<PluginQueryResult> results = new CopyOnWriteArrayList<>();
    private final List<UpgradeConfig> states = new CopyOnWriteArrayList<>();
    private Application app;
    private MarketService market;
    private AppMarketUpgrade upgrade;

    @Before
    public void startApp() throws Exception {
        AppStart.registerHost();
        app = AppStart.start();
        market = AppStart.registerMarket();
        // Only message 5 is kept; any other message posted to this handler is ignored.
        upgrade = new AppMarketUpgrade(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 5) {
                    results.add((PluginQueryResult) msg.obj);
                }
            }
        });
        // Every reported state is kept in order, so channels() can rebuild the sequence for one
        // package.
        upgrade.statusReporter = states::add;
    }

    /** A prompt left showing would stand for the next test's (the manager keeps it in a static field). */
    @After
    public void closePrompt() {
        DependencyDialogManager.hidePromptDialog();
    }

    @Test
    public void theProviderReportsTheNewerVersionOfThisApp() throws Exception {
        // Offers this app at version code 2 with version name 2.0 under the given label.
        market.offer(app.getPackageName(), "Device Manager", 2, "2.0", 4096);
        upgrade.queryAppVersion(app.getPackageName());
        assertTrue(AppStart.await(() -> !results.isEmpty()));
        PluginQueryResult result = results.get(0);
        // A queryResult of 0 goes with a detail text made of the label and the version name joined
        // by a space.
        assertEquals(0, result.queryResult);
        assertEquals(2, result.versionCode);
        assertEquals("Device Manager 2.0", result.apkUpdateDetailInfo);
        // No request reached the market server, because the provider's answer was enough.
        assertNull(AppStart.marketServer.lastRequest);
    }

    @Test
    public void code6FromTheProviderAsksTheServer() throws Exception {
        // A minimum SDK that no device can meet makes the provider answer code 6, which sends the
        // query on to the server.
        AppStart.marketProvider.minSdkVersion = Long.MAX_VALUE;
        market.offer(app.getPackageName(), "Device Manager", 3, "3.0", 4096);
        upgrade.queryAppVersion(app.getPackageName());
        assertTrue(AppStart.await(() -> !results.isEmpty()));
        assertEquals(3, results.get(0).versionCode);
        // On the server path the detail text is the version code as text, "3", not the label and
        // version name.
        assertEquals("3", results.get(0).apkUpdateDetailInfo);
        assertTrue(AppStart.marketServer.lastRequest.contains(app.getPackageName()));
    }

    @Test
    public void theMarketDownloadsAndInstallsAndCancels() throws Exception {
        // Both packages are installed at version 1 and offered at version 2, so each has an update
        // to download.
        AppStart.installApp("com.example.dep", 1);
        AppStart.installApp("com.example.other", 1);
        market.offer("com.example.dep", "Dep", 2, "2.0", 1000);
        market.offer("com.example.other", "Other", 2, "2.0", 1000);
        upgrade.workHandler.post(new StartDownloadTask(upgrade, "com.example.dep", false));
        assertTrue(AppStart.await(() -> channels("com.example.dep").contains(6)));
        // The expected order of reported channels for a completed update of the first package,
        // with channel 2 repeated four times.
        assertEquals("[1, 2, 2, 2, 2, 3, 5, 6]", channels("com.example.dep").toString());
        assertEquals(Long.valueOf(2), market.installed.get("com.example.dep"));

        upgrade.workHandler.post(new StartDownloadTask(upgrade, "com.example.other", false));
        assertTrue(AppStart.await(() -> channels("com.example.other").contains(2)));
        // The cancel is posted only after the second download has reported channel 2, so it lands
        // while that download is running.
        upgrade.workHandler.post(new CancelDownloadTask(upgrade));
        assertTrue(AppStart.await(() -> market.cancelled.contains("com.example.other")));
        // Waits about 600 ms of wall time by awaiting a deadline, which gives any late state time
        // to arrive before the checks that it is absent.
        long end = System.currentTimeMillis() + 600;
        AppStart.await(() -> System.currentTimeMillis() > end);
        // After the cancel, no channel 3 state appears and nothing is installed for the second
        // package.
        assertFalse(channels("com.example.other").contains(3));
        assertFalse(market.installed.containsKey("com.example.other"));
    }

    /**
     * The launcher's weekly check (agreement signed, no dialog shown yet) over this app, the system manager and a
     * declared plugin: the market holds this app in a newer version, the other two at their installed versions.
     */
    private AlertDialog weeklyCheck() throws Exception {
        String plugin = "com.example.plugin";
        AppStart.installApp(plugin, 1);
        AppStart.installApp("com.hihonor.systemmanager", 5);
        // The plugin is declared at version 2 while it is installed and offered at 1.
        PackageManagerEx.declareUsesPackage(app.getPackageName(), new UsesPackageInfo(plugin, 2, "2.0", 0));
        market.offer(app.getPackageName(), "Device Manager", 2, "2.0", 4096);
        market.offer("com.hihonor.systemmanager", "System Manager", 5, "5.0", 4096);
        market.offer(plugin, "Plugin", 1, "1.0", 1000);
        // Sets an active, connected Wi-Fi network before the launch.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Clearing both instances makes the launch build a fresh controller and notification
        // handler instead of reusing an earlier test's.
        DependencyNotificationHandler.instance = null;
        DependencyController.instance = null;
        DownloadInstallService.agreementSigned = true;
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        try {
            AppStart.launchMainScreen();
            AlertDialog[] shown = new AlertDialog[1];
            // Polls until the newest alert dialog exists and is showing, keeping it in a one-slot
            // array because the lambda cannot assign a local variable.
            AppStart.await(() -> (shown[0] = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog()) != null
                    && shown[0].isShowing());
            return shown[0];
        } finally {
            // Restored in finally, so the agreement flag and the declared dependency do not carry
            // over into other tests.
            DownloadInstallService.agreementSigned = false;
            PackageManagerEx.clearUsesPackages(app.getPackageName());
        }
    }

    @Test
    public void weeklyCheckListsTheNewerAppAmongCurrentOnes() throws Exception {
        AlertDialog dialog = weeklyCheck();
        assertNotNull(dialog);
        ListView list = dialog.findViewById(R.id.list_view);
        // One row: only this app has a newer version, while the system manager and the plugin are
        // current.
        assertEquals(1, list.getAdapter().getCount());
        AppIconInfo row = (AppIconInfo) list.getAdapter().getItem(0);
        assertEquals("Device Manager", row.mAppName);
        assertNotNull(row.mIcon);
        TextView detail = dialog.findViewById(R.id.text_view_view_detail);
        assertEquals("View details", detail.getText().toString());
        // Tapping view details is expected to leave the list visible.
        detail.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aDownloadTheMarketRefusesIsReported() throws Exception {
        AlertDialog dialog = weeklyCheck();
        // The market no longer holds the newer version: it refuses the download (state 4, error -2).
        market.apps.remove(app.getPackageName());
        // Accepting the prompt starts the download that the market now refuses.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Passes once the failure toast shows and the progress dialog field has been cleared.
        assertTrue(AppStart.await(() -> "Device Manager could not be updated".equals(ShadowToast.getTextOfLatestToast())
                && DependencyDialogManager.progressDialog == null));
    }

    /**
     * Collects, in report order, the channels of the states for one package, leaving out channel
     * 12.
     */
    private List<Integer> channels(String packageName) {
        List<Integer> list = new CopyOnWriteArrayList<>();
        for (UpgradeConfig state : states) {
            // Matches on updateDetailInfo, which holds the package name in these states.
            if (packageName.equals(state.updateDetailInfo) && state.upgradeChannel != 12) {
                list.add(state.upgradeChannel);
            }
        }
        return list;
    }
}

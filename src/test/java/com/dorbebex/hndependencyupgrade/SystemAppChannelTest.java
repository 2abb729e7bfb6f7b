/*
 * Robolectric tests of the channel-2 upgrade through the system-apps updater. setUp registers the
 * updater with an offer for PKG and marks its agreement signed. It then builds the handler and
 * controller on a plain activity. queryOnChannel2 wires a query as the launcher's check does,
 * posts an AppVersionQueryTask on the SystemAppController's work handler and waits for
 * DependencyDialogManager's prompt dialog. The download tests wrap the notifier's event sink to
 * record progress. download() seeds queryInfoMap and posts a DownloadStarter directly, returning
 * the first activity it opens.
 */
package com.dorbebex.hndependencyupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Application;
import callback.EventSink;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import com.hihonor.devicemanager.R;
import app.plugin.upgrade.AppIconInfo;

import androidx.activity.ComponentActivity;
import org.robolectric.Robolectric;
import com.hihonor.systemappsupdater.UpdaterProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import app.plugin.upgrade.PluginApksQuery;
import app.update.dialog.DependencyDialogManager;
import app.upgradecheck.QueryCompleteCallback;
import start.AppStart;

/**
 * Channel 2 (the system-apps updater) from the app's start. The launcher's weekly check asks every dependency on
 * channel 1, so the query is routed to channel 2 here as the check routes a channel-2 dependency (BlurPostTask).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SystemAppChannelTest {
    /**
     * PKG is both the package the updater offers and the one dependency the query asks about.
     */
    private static final String PKG = "com.hihonor.systemmanager";
    private ComponentActivity activity;
    private DependencyController controller;

    @Before
    public void setUp() throws Exception {
        AppStart.registerHost();
        AppStart.start();
        AppStart.registerSystemAppsUpdater(new UpdaterProvider.Offer(PKG, "System manager", 2, "2.0", 4096, 0));
        // The flag is static and one test clears it, so each setUp signs the agreement again.
        UpdaterProvider.agreementSigned = true;
        // The launcher screen does not open yet (its blur pattern is missing): a plain activity stands where it is.
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // Both instances are cleared so the controller is not one left from an earlier test.
        DependencyNotificationHandler.instance = null;
        DependencyController.instance = null;
        controller = DependencyNotificationHandler.getInstance(activity).controller;
    }

    private AlertDialog queryOnChannel2() throws InterruptedException {
        NotifyQueryInfo query = new NotifyQueryInfo(new QueryCompleteCallback(
                DependencyNotificationHandler.getInstance(activity), activity, false), controller.asyncHandler, activity);
        controller.notifyQueryManager = query;
        query.callback = new DependencyEventCallbackImpl(controller);
        // The dependency is routed to channel 2 with the package name of the updater's offer.
        query.setDependencyList(new ArrayList<>(List.of(new PluginApksQuery(PKG, 2))), true);
        SystemAppController systemApps = controller.systemAppController;
        systemApps.workHandler.post(new AppVersionQueryTask(systemApps, PKG));
        // The prompt dialog is a static field. It is returned as found even if the wait ends
        // first, so a test may receive null.
        AppStart.await(() -> DependencyDialogManager.promptDialog != null && DependencyDialogManager.promptDialog.isShowing());
        return (AlertDialog) DependencyDialogManager.promptDialog;
    }

    @Test
    public void weeklyCheckFindsTheUpdateOnChannel2AndListsIt() throws Exception {
        AlertDialog dialog = queryOnChannel2();
        assertNotNull(dialog);
        ListView list = dialog.findViewById(R.id.list_view);
        // A single row for the single offered package.
        assertEquals(1, list.getAdapter().getCount());
        AppIconInfo item = (AppIconInfo) list.getAdapter().getItem(0);
        assertEquals(PKG, item.mAppName);
        assertEquals(4096, item.versionCode);
        // The updater's answer is kept for the download: type 0, the updater downloads it itself.
        assertEquals(0, controller.systemAppController.queryInfoMap.get(PKG).downloadType);
    }

    @Test
    public void confirmingDownloadsAndInstallsThroughTheUpdater() throws Exception {
        // Wi-Fi is set before the query and the click, so the confirm goes straight to the
        // download.
        useWifi();
        AlertDialog dialog = queryOnChannel2();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Records the progress the dialog's listener gets from the updater's status reports.
        HashMap<String, EventSink> sinks = (HashMap<String, EventSink>) controller.downloadInstallNotifier.worker;
        // The sink for PKG appears only after the download starts, and it must exist before it can
        // be wrapped.
        assertTrue(AppStart.await(() -> sinks.containsKey(PKG)));
        EventSink sink = sinks.get(PKG);
        List<Float> progress = new CopyOnWriteArrayList<>();
        // A dynamic proxy replaces the sink. It records the first argument of every onProgress
        // call and forwards every call to the original sink, so the download still completes.
        // Progress sent before the swap is not recorded.
        sinks.put(PKG, (EventSink) Proxy.newProxyInstance(EventSink.class.getClassLoader(), new Class<?>[] {EventSink.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onProgress")) {
                        progress.add((Float) args[0]);
                    }
                    return method.invoke(sink, args);
                }));
        assertTrue(AppStart.await(() -> "Device Manager was updated".equals(ShadowToast.getTextOfLatestToast())));
        // The updater reports four steps of a quarter each, in order.
        assertEquals(List.of(0.25F, 0.5F, 0.75F, 1.0F), progress);
        assertEquals(Long.valueOf(2), UpdaterProvider.INSTALLED.get(PKG));
    }

    @Test
    public void updaterPagesOpenAndAStoppedUpdaterIsReported() throws Exception {
        useWifi();
        Application app = RuntimeEnvironment.getApplication();
        // With the agreement unsigned, the download opens the agreement page instead.
        UpdaterProvider.agreementSigned = false;
        Intent agreement = download(app);
        assertEquals(app.getString(R.string.sys_updater_agreement_sign_uri_string), agreement.getDataString());
        // The failure is recorded on the upgrade thread after the page is started.
        assertTrue(AppStart.await(() -> controller.downloadFailures.containsKey(PKG)));
        assertEquals(21, controller.downloadFailures.get(PKG).errorCode);

        UpdaterProvider.agreementSigned = true;
        Intent transfer = download(app);
        assertEquals(app.getString(R.string.sys_updater_transfer_page_uri_string), transfer.getDataString());
        assertEquals(1100, transfer.getIntExtra("event", 0));
        assertTrue(UpdaterProvider.RECEIVED.contains(6101));
        // That download ends installed, which clears the package's records; the next request waits for it.
        assertTrue(AppStart.await(() -> !controller.systemAppController.queryInfoMap.containsKey(PKG)));

        // The updater package is disabled by the user, which makes the next request take the
        // stopped-updater path.
        app.getPackageManager().setApplicationEnabledSetting("com.hihonor.systemappsupdater",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        // A stopped updater is answered with 23 without asking it, reported as the request's result (state 12).
        download(app);
        assertTrue(AppStart.await(() -> controller.downloadFailures.get(PKG).errorCode == 23));
        assertEquals(12, controller.downloadFailures.get(PKG).upgradeChannel);
    }

    /** Starts the channel-2 download of PKG as startDownloadAllApk does and returns the page it opened. */
    private Intent download(Application app) throws InterruptedException {
        SystemAppController systemApps = controller.systemAppController;
        // A fresh ApkQueryInfo with downloadType 0 is put in the map so the DownloadStarter finds
        // an entry for PKG.
        SystemAppController.ApkQueryInfo info = new SystemAppController.ApkQueryInfo();
        info.downloadType = 0;
        systemApps.queryInfoMap.put(PKG, info);
        systemApps.workHandler.post(new DownloadStarter(systemApps, PKG));
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes what it returns, so the first non-null intent is kept.
        // null is returned if nothing starts before the wait ends.
        AppStart.await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private void useWifi() {
        // Wi-Fi is set as the active, connected network seen through the activity's
        // ConnectivityManager.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}

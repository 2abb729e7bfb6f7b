package com.dorbebex.hndependencyupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.activity.ComponentActivity;

import com.hihonor.android.app.pluginmanager.PluginUpdateManager;
import com.hihonor.devicemanager.R;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.plugin.upgrade.PluginApksQuery;
import app.upgradecheck.QueryCompleteCallback;
import start.AppStart;

/**
 * Channel 3 (the device's OTA plugin manager) from the app's start, the stand-in offering a newer plugin. The query
 * is routed to channel 3 as the launcher's weekly check routes a channel-3 dependency (BlurPostTask).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OtaPluginUpgradeTest {
    private static final String PLUGIN = "com.example.plugin";
    private Application app;
    private ComponentActivity activity;
    private DependencyController controller;

    @Before
    public void setUp() throws Exception {
        AppStart.registerHost();
        app = AppStart.start();
        PluginUpdateManager plugins = PluginUpdateManager.getInstance(app);
        plugins.setInstalledVersion(PLUGIN, 1);
        plugins.offerPlugin(PLUGIN, 2, 4096);
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        DependencyNotificationHandler.instance = null;
        DependencyController.instance = null;
        controller = DependencyNotificationHandler.getInstance(activity).controller;
    }

    private AlertDialog queryOnChannel3() throws InterruptedException {
        NotifyQueryInfo query = new NotifyQueryInfo(new QueryCompleteCallback(
                DependencyNotificationHandler.getInstance(activity), activity, false), controller.asyncHandler, activity);
        controller.notifyQueryManager = query;
        query.callback = new DependencyEventCallbackImpl(controller);
        query.setDependencyList(new ArrayList<>(List.of(new PluginApksQuery(app.getPackageName(), 3))), true);
        controller.otaController.handler.post(new PluginQueryTask(controller.otaController, new ArrayList<>(List.of(PLUGIN))));
        return waitDialog(null);
    }

    private static AlertDialog waitDialog(Dialog other) throws InterruptedException {
        AlertDialog[] found = new AlertDialog[1];
        AppStart.await(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != other && d.isShowing() && (found[0] = d) != null;
        });
        return found[0];
    }

    private void network(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    // Job 1: the check lists the newer plugin and saves the time it showed the dialog.
    @Test
    public void weeklyCheckShowsNewVersionDialog() throws Exception {
        AlertDialog dialog = queryOnChannel3();
        assertNotNull(dialog);
        ListView list = dialog.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(activity.getSharedPreferences("upgrade_dialog_show_time_sp", 0).getLong("upgrade_dialog_show_time", 0) > 0);
    }

    // Job 2: on mobile data, update asks first.
    @Test
    public void mobileDataShowsDataDialog() throws Exception {
        AlertDialog dialog = queryOnChannel3();
        network(ConnectivityManager.TYPE_MOBILE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog data = waitDialog(dialog);
        assertNotNull(data);
        assertEquals(app.getString(R.string.character_dialog_mobile_network_tip_title), shadowOf(data).getTitle().toString());
    }

    // Job 3: on Wi-Fi the plugin downloads with progress in the dialog and the end shows the result toast.
    @Test
    public void wifiDownloadsWithProgressAndResultToast() throws Exception {
        AlertDialog dialog = queryOnChannel3();
        network(ConnectivityManager.TYPE_WIFI);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppStart.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("was updated")));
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

    // Job 4: the network lost during the download shows the pause dialog; continue resumes to the end.
    @Test
    public void networkLostShowsPauseDialogAndContinueResumes() throws Exception {
        AlertDialog dialog = queryOnChannel3();
        PluginUpdateManager.getInstance(app).offerPlugin(PLUGIN, 2, 5_000_000);
        network(ConnectivityManager.TYPE_WIFI);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        network(-1);
        String title = app.getString(R.string.character_network_state_change);
        AlertDialog[] pause = new AlertDialog[1];
        assertTrue(AppStart.await(() -> {
            AlertDialog d = waitOnce(dialog);
            return d != null && title.equals(String.valueOf(shadowOf(d).getTitle())) && (pause[0] = d) != null;
        }));
        network(ConnectivityManager.TYPE_WIFI);
        pause[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppStart.await(() -> PluginUpdateManager.getInstance(app).getInstalledVersion(PLUGIN) == 2));
    }

    private static AlertDialog waitOnce(Dialog other) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d != other && d.isShowing() ? d : null;
    }
}

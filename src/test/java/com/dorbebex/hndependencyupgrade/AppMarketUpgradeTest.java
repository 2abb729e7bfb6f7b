package com.dorbebex.hndependencyupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hihonor.appmarket.MarketService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.plugin.upgrade.PluginQueryResult;
import app.plugin.upgrade.UpgradeConfig;
import start.AppStart;

/**
 * Channel 1 from the app's start: the app-market upgrader the dependency controller holds, built
 * as the controller builds it, with its query results (message 5) and states taken where the
 * controller takes them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppMarketUpgradeTest {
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
        upgrade = new AppMarketUpgrade(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 5) {
                    results.add((PluginQueryResult) msg.obj);
                }
            }
        });
        upgrade.statusReporter = states::add;
    }

    @Test
    public void theProviderReportsTheNewerVersionOfThisApp() throws Exception {
        market.offer(app.getPackageName(), "Device Manager", 2, "2.0", 4096);
        upgrade.queryAppVersion(app.getPackageName());
        assertTrue(AppStart.await(() -> !results.isEmpty()));
        PluginQueryResult result = results.get(0);
        assertEquals(0, result.queryResult);
        assertEquals(2, result.versionCode);
        assertEquals("Device Manager 2.0", result.apkUpdateDetailInfo);
        assertNull(AppStart.marketServer.lastRequest);
    }

    @Test
    public void code6FromTheProviderAsksTheServer() throws Exception {
        AppStart.marketProvider.minSdkVersion = Long.MAX_VALUE;
        market.offer(app.getPackageName(), "Device Manager", 3, "3.0", 4096);
        upgrade.queryAppVersion(app.getPackageName());
        assertTrue(AppStart.await(() -> !results.isEmpty()));
        assertEquals(3, results.get(0).versionCode);
        assertEquals("3", results.get(0).apkUpdateDetailInfo);
        assertTrue(AppStart.marketServer.lastRequest.contains(app.getPackageName()));
    }

    @Test
    public void theMarketDownloadsAndInstallsAndCancels() throws Exception {
        AppStart.installApp("com.example.dep", 1);
        AppStart.installApp("com.example.other", 1);
        market.offer("com.example.dep", "Dep", 2, "2.0", 1000);
        market.offer("com.example.other", "Other", 2, "2.0", 1000);
        upgrade.workHandler.post(new StartDownloadTask(upgrade, "com.example.dep", false));
        assertTrue(AppStart.await(() -> channels("com.example.dep").contains(6)));
        assertEquals("[1, 2, 2, 2, 2, 3, 5, 6]", channels("com.example.dep").toString());
        assertEquals(Long.valueOf(2), market.installed.get("com.example.dep"));

        upgrade.workHandler.post(new StartDownloadTask(upgrade, "com.example.other", false));
        assertTrue(AppStart.await(() -> channels("com.example.other").contains(2)));
        upgrade.workHandler.post(new CancelDownloadTask(upgrade));
        assertTrue(AppStart.await(() -> market.cancelled.contains("com.example.other")));
        long end = System.currentTimeMillis() + 600;
        AppStart.await(() -> System.currentTimeMillis() > end);
        assertFalse(channels("com.example.other").contains(3));
        assertFalse(market.installed.containsKey("com.example.other"));
    }

    private List<Integer> channels(String packageName) {
        List<Integer> list = new CopyOnWriteArrayList<>();
        for (UpgradeConfig state : states) {
            if (packageName.equals(state.updateDetailInfo) && state.upgradeChannel != 12) {
                list.add(state.upgradeChannel);
            }
        }
        return list;
    }
}

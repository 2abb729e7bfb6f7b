/*
 * Tests HsmTransferManager against the MainPageService host that AppStart registers. In the first
 * test, host policy changes remove and restore the app's two dynamic shortcuts, and closing the
 * policy finishes an open activity. The second test checks the callback registered on connect, the
 * order of the detect task's events, and a rebind after the host's binder dies. registerHost must
 * come before start, and await polls conditions that become true on background work.
 */
package com.hihonor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.hihonor.systemmanager.MainPageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import start.AppStart;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HsmTransferManagerTest {
    // The host's policy turns the shortcuts on and off and closes every open page.
    @Test
    public void policyCallbacks() throws Exception {
        MainPageService host = AppStart.registerHost();
        Application app = AppStart.start();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // Once the app has started, it publishes two dynamic shortcuts.
        assertTrue(AppStart.await(() -> shortcuts.getDynamicShortcuts().size() == 2));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        host.setPolicyOpen(false);
        assertTrue(AppStart.await(() -> shortcuts.getDynamicShortcuts().isEmpty()));
        assertTrue(page.isFinishing());

        host.setPolicyOpen(true);
        assertTrue(AppStart.await(() -> shortcuts.getDynamicShortcuts().size() == 2));
    }

    // Connect, callbacks through the registered callback, rebind after the host dies.
    @Test
    public void serviceLink() throws Exception {
        MainPageService host = AppStart.registerHost();
        // Gives the host one 12-point problem, from which the later score of 88 comes.
        host.problems.put("com.example.junk", 12);
        AppStart.start();
        HsmTransferManager manager = HsmTransferManager.getInstance();
        assertNotNull(manager.requestManager);
        assertEquals(1, host.callbacks.size());
        List<String> events = new ArrayList<>();
        // A fresh dispatcher whose set holds only the recording callback, so events gets only this
        // test's callbacks.
        manager.taskListener = manager.new ListenerDispatcher();
        manager.taskListener.listeners = new java.util.HashSet<>();
        manager.taskListener.listeners.add(new HsmTransferManager.DetectCallback() {
            public void onStart() { events.add("start"); }
            public void onProgress(float progress) { events.add("progress " + (int) progress); }
            public void onScoreChanged(int score) { events.add("score " + score); }
            public void onFinish() { events.add("finish"); }
            public void onItemFound() { events.add("item"); }
        });
        // Runs a detection; idling delivers the callbacks posted to the main looper, in the
        // asserted order.
        manager.requestManager.createDetectTaskManager();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start", "item", "progress 100", "score 88", "finish"), events);
        assertEquals(88, host.score());

        // Counts the bound connections before the death, so the rebind shows as exactly one more.
        int binds = shadowOf(application()).getBoundServiceConnections().size();
        manager.connectionListener = new HsmTransferManager.ConnectionListener() {
            public void onConnected() { events.add("connected"); }
            public void onDisconnected() { events.add("disconnected"); }
        };
        // Simulates the host's death; the five-second idle lets the delayed rebind run and
        // register a second callback.
        manager.deathRecipient.binderDied();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(binds + 1, shadowOf(application()).getBoundServiceConnections().size());
        assertEquals(2, host.callbacks.size());
        // The listener (the launcher screen, which then scans again) hears of the host's death once.
        assertEquals("disconnected", events.get(events.size() - 1));
    }

    private static Application application() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}

/*
 * After the app starts, the one-touch optimize shortcut has an English short label. Switching
 * qualifiers to zh-rCN and calling onConfigurationChanged rebuilds that label in Chinese. After
 * all dynamic shortcuts are removed, a BOOT_COMPLETED broadcast brings both back.
 */
package com.hihonor.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import start.AppStart;

// The shortcuts are rebuilt on a locale change and on the receiver's broadcasts.
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShortcutsReceiverTest {
    @Test
    public void localeChangeAndBroadcastsRebuildShortcuts() throws Exception {
        AppStart.registerHost();
        Application app = AppStart.start();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // Polls until the background shortcut build has set the English label.
        assertTrue(AppStart.await(() -> label(shortcuts).equals("One-touch optimize")));

        RuntimeEnvironment.setQualifiers("zh-rCN");
        // The qualifier change takes effect only once the app is told its configuration has
        // changed.
        app.onConfigurationChanged(app.getResources().getConfiguration());
        assertTrue(AppStart.await(() -> label(shortcuts).equals("一键优化")));

        // Clearing first means a count of 2 can only come from the broadcast.
        shortcuts.removeAllDynamicShortcuts();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppStart.await(() -> shortcuts.getDynamicShortcuts().size() == 2));
    }

    /**
     * Returns the short label of the shortcut with this id, or an empty string when none exists
     * yet, so await keeps polling instead of failing.
     */
    private static String label(ShortcutManager shortcuts) {
        return shortcuts.getDynamicShortcuts().stream().filter(s -> s.getId().equals("onekey_optimization"))
                .map(s -> String.valueOf(s.getShortLabel())).findFirst().orElse("");
    }
}

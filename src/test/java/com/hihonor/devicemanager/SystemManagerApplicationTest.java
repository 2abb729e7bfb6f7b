/*
 * Checks the application's start on a tablet whose window library supports splits. The test sets
 * the tablet build property, makes the app read it again and gives the split backend a set to
 * collect rules into. After starting the app it checks the context, log tag, locale cache and
 * observer, transfer manager, host callback, two dynamic shortcuts and four split rules. tearDown
 * resets the backend, the property and the lazy tablet value so later tests in the JVM read as a
 * phone.
 */
package com.hihonor.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;

import androidx.window.embedding.EmbeddingBackend;
import androidx.window.embedding.EmbeddingRule;

import com.hihonor.util.HsmTransferManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import app.log.HwLog;
import app.support.LocaleChangeObserver;
import app.support.VectorCache;
import app.core.CommonUtils;
import start.AppStart;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SystemManagerApplicationTest {
    @After
    public void tearDown() throws Exception {
        EmbeddingBackend.reset();
        System.clearProperty("ro.build.characteristics");
        // Later tests in this JVM read the property again, as a phone.
        readTabletAgain();
    }

    // The app reads the property once per process; an earlier test in this JVM has read it.
    private static void readTabletAgain() throws Exception {
        // isTabletLazy is a Kotlin lazy value: _value holds the computed result and initializer is
        // cleared after the first read. Setting _value back to Kotlin's UNINITIALIZED_VALUE and
        // restoring TabletTypeSupplier makes the next read compute again.
        Object tablet = app.pager.DeviceUtils.isTabletLazy;
        java.lang.reflect.Field value = tablet.getClass().getDeclaredField("_value");
        java.lang.reflect.Field initializer = tablet.getClass().getDeclaredField("initializer");
        value.setAccessible(true);
        initializer.setAccessible(true);
        value.set(tablet, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null));
        initializer.set(tablet, app.pager.TabletTypeSupplier.INSTANCE);
    }

    // A tablet whose window library supports splits.
    @Test
    public void onCreateSetsUpTheApp() throws Exception {
        // The property is set before the lazy is reset, so its next read sees "tablet".
        System.setProperty("ro.build.characteristics", "tablet");
        readTabletAgain();
        Set<EmbeddingRule> rules = new HashSet<>();
        // The split rules the app registers are collected into this set.
        AppStart.splitBackend(rules);
        AppStart.registerHost();
        Application app = AppStart.start();

        assertNotNull(CommonUtils.appContext);
        // The tag is polled, as it may be set after start returns.
        assertTrue(AppStart.await(() -> "HSM_UI_MAIN".equals(HwLog.tag)));
        Configuration config = app.getResources().getConfiguration();
        // The cached old locale must equal the current configuration's locale string.
        assertEquals(config.locale.toString(), VectorCache.oldLocale);
        assertTrue(((List<?>) VectorCache.localeObservers.getValue()).stream().anyMatch(o -> o instanceof LocaleChangeObserver));
        assertNotNull(HsmTransferManager.getInstance().requestManager);
        // Exactly one callback is registered on the host.
        assertEquals(1, AppStart.host.callbacks.size());
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // Both dynamic shortcuts are polled for, since the count may reach two after start
        // returns.
        assertTrue(AppStart.await(() -> shortcuts.getDynamicShortcuts().size() == 2));
        assertEquals(Set.of("onekey_optimization", "space_clean"),
                shortcuts.getDynamicShortcuts().stream().map(ShortcutInfo::getId).collect(Collectors.toSet()));
        // Pair rules for the clear-top and normal arrays, the always-expand rule, the placeholder.
        assertEquals(4, rules.size());
    }
}

/*
 * Robolectric tests of SettingActivity. Before each test the app host is registered and started
 * through AppStart. Each test then opens the activity with an explicit component intent and checks
 * the settings list, the window title and the intent a row tap starts. Whether a settings provider
 * is registered before the activity opens decides whether the app-info row appears and which title
 * the activity takes.
 */
package com.hihonor.devicemanager.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hihonor.devicemanager.R;

import app.settings.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppStart;

/**
 * The settings screen, opened by another app with an explicit intent as its exported manifest
 * entry allows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingActivityTest {
    @Before
    public void startApp() throws Exception {
        // Host registration comes first and start second, before every test, so each activity in
        // this class opens against an already started app.
        AppStart.registerHost();
        AppStart.start();
    }

    private static SettingActivity open() {
        // The explicit component intent is the way another app reaches the activity. setup()
        // drives it through create, start and resume, so its views exist when get() returns.
        Intent intent = new Intent().setClassName("com.hihonor.devicemanager", SettingActivity.class.getName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAppInfoRowFromSettingsAndATapOpensThisAppsDetails() throws Exception {
        // Registered before open() so the provider is in place while the activity builds its list.
        // The two strings are the title and summary the first row is expected to show.
        AppStart.registerSettingsProvider("App info", "Permissions, storage");
        SettingActivity activity = open();
        ListView list = activity.findViewById(android.R.id.list);
        View row = list.getChildAt(0);
        assertEquals("App info", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Permissions, storage", ((TextView) row.findViewById(R.id.summary)).getText().toString());
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        // Simulates a tap on the first row. The started intent is read back from the shadow, so
        // nothing is actually launched.
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.hihonor.devicemanager", started.getDataString());
    }

    @Test
    public void withoutTheSettingsProviderTheRowIsDroppedAndTheTitleIsSettings() throws Exception {
        // No provider is registered here, so the test expects no app_information preference and
        // the settings-page string as the title instead of the app name.
        SettingActivity activity = open();
        SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        assertNull(fragment.findPreference("app_information"));
        assertEquals(activity.getString(R.string.main_screen_page_settings), activity.getTitle().toString());
    }
}

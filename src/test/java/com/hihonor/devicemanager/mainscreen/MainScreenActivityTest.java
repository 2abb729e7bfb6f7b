/*
 * Tests of MainScreenActivity, opened before each test through AppStart.launchMainScreen. One test
 * checks that the score ring, status text, optimize button, entry cards and toolbar show. Another
 * checks that the settings menu starts the system manager's settings screen. The last one replaces
 * upgradeHandler to catch what the notification-permission result posts: one BlurPostTask for a
 * grant and one for a denial.
 */
package com.hihonor.devicemanager.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.hihonor.devicemanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import blur.BlurPostTask;
import start.AppStart;

/**
 * The launcher screen, opened from the app's start as the launcher opens it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenActivityTest {
    private MainScreenActivity activity;

    @Before
    public void open() throws Exception {
        AppStart.registerHost();
        AppStart.start();
        activity = AppStart.launchMainScreen();
    }

    @Test
    public void opensWithScoreRingStatusButtonCardsAndToolbar() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scan_image).getVisibility());
        // The score shows digits only.
        assertTrue(((TextView) activity.findViewById(R.id.score)).getText().toString().matches("\\d+"));
        TextView status = activity.findViewById(R.id.main_screen_phone_status);
        // The status text shows once the first scan has ended.
        assertEquals(View.VISIBLE, status.getVisibility());
        assertFalse(status.getText().toString().isEmpty());
        TextView button = activity.findViewById(R.id.optimize_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(button.getText().toString().isEmpty());
        // The entry cards and the toolbar must both be visible once the screen opens.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_screen_entry).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hn_hwtoolbar).getVisibility());
    }

    @Test
    public void settingsMenuStartsTheSystemManagerSettings() {
        // A menu item carrying only the id is enough to route through onOptionsItemSelected.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.setting_menu));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.hihonor.systemmanager", started.getComponent().getPackageName());
        assertEquals("com.hihonor.systemmanager.mainscreen.SettingActivity", started.getComponent().getClassName());
    }

    @Test
    public void notificationPermissionIsRequestedAndItsResultPostsTheUpgradeCheck() {
        // The permission request was made while the screen opened, so it is read back rather than
        // triggered.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(activity.getNotificationRequestCode(), request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        List<Runnable> posted = new ArrayList<>();
        // Every Handler post ends in sendMessageAtTime. Overriding it records each posted Runnable
        // instead of queueing it, so the tasks never run; add returns true, which reports the post
        // as accepted.
        activity.upgradeHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                return posted.add(msg.getCallback());
            }
        };
        String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
        // A grant and then a denial for the same request code each produce one post.
        activity.onRequestPermissionsResult(request.requestCode, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(request.requestCode, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(2, posted.size());
        // The task is told whether the permission was denied; 3 is the upgrade check.
        assertFalse(((BlurPostTask) posted.get(0)).flag);
        assertTrue(((BlurPostTask) posted.get(1)).flag);
        assertEquals(3, ((BlurPostTask) posted.get(1)).actionType);
    }
}

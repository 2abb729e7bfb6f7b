/*
 * Starts the app, registers a notifier for battery-changed broadcasts on the shared
 * BroadcastController, sends that broadcast with the receiver's required permission, and polls
 * until the notifier has recorded its action.
 */
package com.hihonor.component.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import start.AppStart;

// A registered notifier gets its broadcast.
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BroadcastControllerTest {
    @Test
    public void notifierReceivesItsBroadcast() throws Exception {
        AppStart.registerHost();
        Application app = AppStart.start();
        // A copy-on-write list lets the notifier append while await reads from the test thread.
        List<String> received = new CopyOnWriteArrayList<>();
        BroadcastController.register(BroadcastController.InstanceHolder.INSTANCE, app,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED), (context, intent) -> received.add(intent.getAction()));
        // The shared receiver takes broadcasts only from holders of this permission.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED), "com.hihonor.systemmanager.permission.START_MODULE_UI");
        // Draining the main looper delivers the broadcast to the registered receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppStart.await(() -> !received.isEmpty()));
        assertEquals(Intent.ACTION_BATTERY_CHANGED, received.get(0));
    }
}

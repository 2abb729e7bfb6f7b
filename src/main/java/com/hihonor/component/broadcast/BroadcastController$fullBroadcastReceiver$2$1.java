/*
 * Shared broadcast receiver for a BroadcastController: it logs and drops calls with a null
 * context, intent or action, or with an action never registered, and otherwise hands one
 * HandleBroadcastJob per notifier of that action to HsmExecutor.TaskRunner.executeSuspendTask,
 * keyed by the action.
 */
package com.hihonor.component.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.ArraySet;

import kotlin.Unit;

import app.executor.HsmExecutor;

import app.log.HwLog;

public final class BroadcastController$fullBroadcastReceiver$2$1 extends BroadcastReceiver {
    public final BroadcastController controller;

    public BroadcastController$fullBroadcastReceiver$2$1(BroadcastController broadcastController) {
        this.controller = broadcastController;
    }

    public final void onReceive(Context context, Intent intent) {
        String str;
        if (context == null || intent == null) {
            HwLog.logError("BroadcastController", "receive broadcast but context is " + context + " and intent is " + intent);
            return;
        }
        BroadcastController broadcastController = this.controller;
        broadcastController.getClass();
        String action = intent.getAction();
        if (action == null) {
            str = "broadcast action is null";
        } else if (!hasAction(broadcastController, action)) {
            str = "broadcast action has not registered";
        } else {
            synchronized (broadcastController.lock) {
                ArraySet<BroadcastController.Notifier> arraySet = broadcastController.receiversByAction.get(action);
                // Keys remain after unregister, so a known action may have an empty set and
                // schedule nothing.
                if (arraySet != null) {
                    for (BroadcastController.Notifier notifier : arraySet) {
                        // Each job captures this notifier plus the context and intent; the loop
                        // runs under the lock, so the set cannot change mid-iteration.
                        HsmExecutor.TaskRunner.executeSuspendTask(action, new HandleBroadcastJob(action, notifier, context, intent, null));
                    }
                    Unit unitValue = Unit.INSTANCE;
                }
            }
            return;
        }
        HwLog.logError("BroadcastController", str);
    }

    private static boolean hasAction(BroadcastController broadcastController, String action) {
        synchronized (broadcastController.lock) {
            return broadcastController.receiversByAction.containsKey(action);
        }
    }
}

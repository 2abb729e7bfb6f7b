/*
 * Routes system broadcasts to in-process Notifier callbacks through one lazily created
 * BroadcastReceiver. receiversByAction maps each action to its notifiers, and every access in
 * these methods holds lock. register adds a notifier for each action in a filter and registers the
 * shared receiver for that filter; unregister removes a notifier from all actions and drops the
 * receiver once no action has a notifier left. The receiver looks up the action's set and
 * schedules each notifier.
 */
package com.hihonor.component.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.ArrayMap;
import android.util.ArraySet;

import kotlin.Lazy;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import java.util.Iterator;
import java.util.Map;

import mapping.ArraySetMapper;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import updater.util.SystemAppUtils;

public final class BroadcastController {
    public final ArrayMap<String, ArraySet<Notifier>> receiversByAction;
    public final Object lock;
    public final Lazy fullReceiver;

    @FunctionalInterface
    public interface Notifier {
        void onBroadcast(Context context, Intent intent);
    }

    /**
     * INSTANCE is built when InstanceHolder is first initialized, giving one shared controller.
     */
    public static final class InstanceHolder {
        public static final BroadcastController INSTANCE = new BroadcastController();
    }

    public BroadcastController() {
        ArrayMap<String, ArraySet<Notifier>> arrayMap = new ArrayMap<>();
        this.receiversByAction = arrayMap;
        this.lock = new Object();

        // Builds the single shared receiver on first use
        final class FullReceiverInitializer extends Lambda implements Function0 {
            FullReceiverInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return new BroadcastController$fullBroadcastReceiver$2$1(BroadcastController.this);
            }
        }
        // getValue on this Lazy supplies the receiver for both registerReceiver and
        // unregisterReceiver.
        this.fullReceiver = SystemAppUtils.createLazy(new FullReceiverInitializer());
    }

    public static void register(BroadcastController broadcastController, Context context, IntentFilter intentFilter, Notifier notifier) {
        broadcastController.getClass();
        synchronized (broadcastController.lock) {
            Iterator<String> actionsIterator = intentFilter.actionsIterator();
            Intrinsics.checkNotNullExpressionValue(actionsIterator, "filter.actionsIterator()");
            while (actionsIterator.hasNext()) {
                String action = actionsIterator.next();
                Map receivers = broadcastController.receiversByAction;
                ((ArraySet) receivers.computeIfAbsent(action, new ArraySetMapper(0, ActionSetFactory.INSTANCE))).add(notifier);
            }
            // Senders must hold the named permission, and the null scheduler delivers onReceive on
            // the main thread.
            context.registerReceiver((BroadcastReceiver) broadcastController.fullReceiver.getValue(), intentFilter, "com.hihonor.systemmanager.permission.START_MODULE_UI", null, 2);
        }
    }

    public final void unregister(Context context, Notifier notifier) {
        boolean z;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(notifier, "notifier");
        synchronized (this.lock) {
            for (Map.Entry<String, ArraySet<Notifier>> entry : this.receiversByAction.entrySet()) {
                // Only the notifier is removed; empty sets and their action keys stay in the map.
                entry.getValue().remove(notifier);
            }
            // The shared receiver goes away once no action has notifiers left
            ArrayMap<String, ArraySet<Notifier>> arrayMap = this.receiversByAction;
            if (!arrayMap.isEmpty()) {
                Iterator<Map.Entry<String, ArraySet<Notifier>>> it = arrayMap.entrySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        z = true;
                        break;
                    } else if (!it.next().getValue().isEmpty()) {
                        z = false;
                        break;
                    }
                }
            } else {
                z = true;
            }
            // Example: A on {X, Y}, B on {Y}; removing A leaves X empty and Y holding B, so the
            // receiver stays; removing B then unregisters it.
            if (z) {
                context.unregisterReceiver((BroadcastReceiver) this.fullReceiver.getValue());
            }
            Unit unitValue = Unit.INSTANCE;
        }
    }
}

package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BadParcelableException;
import android.os.Handler;
import android.os.Looper;
import android.util.ArraySet;
import android.util.Log;
import android.view.ViewGroup;

import app.activity.intent.ActivityIntentHandler;
import app.executor.HsmExecutor;
import app.log.HwLog;
import com.hihonor.component.broadcast.BroadcastController;
import com.hihonor.component.broadcast.ReceiverSetFactory;
import com.hihonor.devicemanager.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import app.core.CommonUtils;
import handlers.PowerHandler;

import java.util.Map;
import java.util.Objects;

/**
 * Home card for power management that keeps itself current from system broadcasts. attach
 * subscribes one notifier to nine battery, charging, radio, ringer and power-mode actions through
 * the shared BroadcastController, and destroy removes it. The registered flag pairs the two so
 * each happens at most once per cycle. Every broadcast, every refresh and every bind with a
 * summary view queues the update task on HsmExecutor.
 */
public final class PowerEntry extends HomeEntry.CardEntry {

    public HwTextView summaryView;

    public final Handler handler;
    /**
     * True between a successful attach and destroy. It stops attach from subscribing twice.
     */
    public boolean registered;

    /**
     * One notifier for the entry's lifetime, so destroy can remove the exact object attach added.
     */
    public final BroadcastController.Notifier receiver;

    public final String key = "EntryPowerMgr";
    public final int titleRes = R.string.power_management_title;
    public final int iconRes;
    public final int cardBgRes;

    public final PowerHandler action = CommonUtils.powerHandler;

    public PowerEntry() {
        this.iconRes = R.drawable.ic_power_mainpage;
        this.cardBgRes = R.drawable.ic_power_homepage_card_bg;
        this.handler = new Handler(Looper.getMainLooper());
        this.receiver = new BroadcastController.Notifier() {
            @Override
            public final void onBroadcast(Context context, Intent intent) {
                PowerEntry.handleBroadcast(PowerEntry.this, context, intent);
            }
        };
        Context appContext = CommonUtils.appContext;
        if (appContext != null) {
            // A null receiver registers nothing lasting. The call only returns the current sticky
            // battery intent, which is not kept.
            appContext.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"), 2);
        }
    }

    /**
     * Every delivered action triggers an update, not just battery changes. The battery case only
     * adds the level read.
     */
    public static void handleBroadcast(PowerEntry entry, Context context, Intent intent) {
        if (Objects.equals(intent.getAction(), "android.intent.action.BATTERY_CHANGED")) {
            // The level is only read so that a malformed battery intent gets logged.
            try {
                intent.getIntExtra("level", 0);
            } catch (BadParcelableException e) {
                Log.e("IntentUtil", "parse value but it occurs bad parcel exception: get int value of level");
            } catch (Exception e) {
                Log.e("IntentUtil", "parse value but it occurs unknown exception: get int value of level "
                        + String.valueOf(e.getClass()));
            }
        }
        HwLog.i("EntryPowerMgr", "refresh data");
        // Tagged with the entry key, while refresh uses "UNKNOWN" as the tag.
        HsmExecutor.Companion.execute(new androidx.window.area.ActionRunnable(8, entry), entry.key);
    }

    @Override
    public final String getKey() {
        return this.key;
    }

    @Override
    public final int getIconRes() {
        return this.iconRes;
    }

    @Override
    public final int getTitleRes() {
        return this.titleRes;
    }

    @Override
    public final void attach(Context context) {
        this.context = context;
        if (!this.registered) {
            // The loop bound of 9 matches the length of this array, so adding an action means
            // changing both.
            String[] strArr = {"android.intent.action.BATTERY_CHANGED", "android.intent.action.ACTION_POWER_CONNECTED", "android.intent.action.ACTION_POWER_DISCONNECTED", "android.net.wifi.WIFI_STATE_CHANGED", "android.media.RINGER_MODE_CHANGED", "android.bluetooth.adapter.action.STATE_CHANGED", "android.intent.action.AIRPLANE_MODE", "hihonor.intent.action.POWER_MODE_CHANGED_ACTION", "hihonor.intent.action.BATTERY_QUICK_CHARGE"};
            BroadcastController controller = BroadcastController.InstanceHolder.INSTANCE;
            Context appContext = CommonUtils.appContext;
            BroadcastController.Notifier receiver = this.receiver;
            for (int i = 0; i < 9; i++) {
                String action = strArr[i];
                // The controller's map is shared by every subscriber, so lookup and registration
                // happen under its lock.
                synchronized (controller.lock) {
                    Map receivers = controller.receiversByAction;
                    ReceiverSetFactory setFactory = ReceiverSetFactory.INSTANCE;
                    // A new action gets a fresh receiver set from ReceiverSetFactory.
                    ArraySet arraySet = (ArraySet) receivers.computeIfAbsent(action, actionKey -> setFactory.invoke(actionKey));
                    // The shared receiver is registered once per action, when its first listener arrives.
                    if (arraySet.isEmpty()) {
                        appContext.registerReceiver((BroadcastReceiver) controller.fullReceiver.getValue(), new IntentFilter(action), null, null, 2);
                    }
                    // ArraySet ignores a duplicate, so the same notifier is never listed twice for
                    // one action.
                    arraySet.add(receiver);
                }
            }
            this.registered = true;
        }
    }

    // Unregisters the broadcast listener added in attach.
    @Override
    public final void destroy() {
        // Does nothing unless attach subscribed. registered is cleared only after the controller
        // removes the notifier.
        if (this.registered) {
            Context appContext = CommonUtils.appContext;
            if (appContext != null) {
                BroadcastController.InstanceHolder.INSTANCE.unregister(appContext, this.receiver);
                this.registered = false;
            }
        }
    }

    @Override
    public final void refresh() {
        // Builds a new runnable on each call, like handleBroadcast.
        HsmExecutor.Companion.execute(new androidx.window.area.ActionRunnable(8, this), "UNKNOWN");
    }

    @Override
    public final int getCardIconRes() {
        return this.cardBgRes;
    }

    @Override
    public final ActivityIntentHandler getActionHandler() {
        return this.action;
    }

    @Override
    public final void onBindCard(ViewGroup cardView) {
        // An update is queued only once a summary view exists, so a layout without one never
        // triggers an update at bind.
        HwTextView hwTextView = (HwTextView) cardView.findViewById(R.id.summary);
        if (hwTextView != null) {
            this.summaryView = hwTextView;
            refresh();
        }
    }
}

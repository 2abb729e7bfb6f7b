/*
 * Reacts to system broadcasts for the main screen. Wi-Fi and Bluetooth state changes are debounced
 * into delayed controller messages. A real package uninstall is forwarded, by package name, to the
 * HsmTransferManager request interface. onBroadcast reaches MainScreenController state by casting
 * this to MainScreenController.MainScreenReceiver, so the runtime instance must be that type or a
 * ClassCastException follows. Every broadcast's action is logged lazily on arrival, and actions
 * left unhandled are logged again at the end.
 */
package mainscreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.hihonor.component.broadcast.BroadcastController;
import com.hihonor.systemmanager.IRequestFromMainpage;
import com.hihonor.util.HsmTransferManager;

import app.log.HwLog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class PackageRemoveReceiver implements BroadcastController.Notifier {
    public boolean enabled;

    /**
     * Log message supplier handed to logInfoLazy; the text is concatenated only when invoke is
     * called, letting the logger defer it.
     */
    public static final class ActionMessage extends Lambda implements Function0 {
        public final String action;

        public ActionMessage(final String string0) {
            super(0);
            this.action = string0;
        }

        @Override
        public final Object invoke() {
            return "receive action: " + this.action;
        }
    }


    @Override
    public final void onBroadcast(Context context0, Intent intent0) {
        Intrinsics.checkNotNullParameter(context0, "context");
        Intrinsics.checkNotNullParameter(intent0, "intent");
        String s = intent0.getAction();
        HwLog.logInfoLazy("PackageRemoveReceiver", new ActionMessage(s));

        if(s != null) {
            switch(s) {
                case "android.net.wifi.WIFI_STATE_CHANGED":
                case "android.net.wifi.STATE_CHANGE": {
                    MainScreenController.MainScreenReceiver receiver0 = (MainScreenController.MainScreenReceiver)this;
                    MainScreenController controller0 = receiver0.controller;
                    Handler handler0 = receiver0.controller.handler;
                    // Pending what-44 messages are cleared before a new one is scheduled, so a
                    // burst of Wi-Fi broadcasts collapses into one: broadcasts at 0 ms and 500 ms
                    // leave a single message due at 1300 ms, provided sendMessageDelayed posts on
                    // this same handler.
                    if(handler0 != null) {
                        handler0.removeMessages(44);
                    }
                    controller0.sendMessageDelayed(44, 800L);
                    return;
                }
                case "android.intent.action.PACKAGE_REMOVED": {
                    boolean z = false;
                    try {
                        // A failed read of the extra is logged and leaves z false, so the
                        // broadcast is then treated as a real uninstall rather than an update.
                        z = intent0.getBooleanExtra("android.intent.extra.REPLACING", false);
                    }
                    catch(BadParcelableException e) {
                        Log.e("IntentUtil", "parse value but it occurs bad parcel exception: get boolean value of android.intent.extra.REPLACING");
                    }
                    catch(Exception e) {
                        Log.e("IntentUtil", "parse value but it occurs unknown exception: get boolean value of android.intent.extra.REPLACING " + String.valueOf(e.getClass()));
                    }
                    // A removal that is part of a package update is ignored
                    if(z) {
                        return;
                    }
                    Uri uri0 = intent0.getData();
                    if(uri0 == null) {
                        return;
                    }
                    // For a package URI such as package:com.example.app, the scheme-specific part
                    // is the bare package name that the remote side receives.
                    String s1 = uri0.getSchemeSpecificPart();
                    if(s1 != null) {
                        MainScreenController.MainScreenReceiver receiver2 = (MainScreenController.MainScreenReceiver)this;
                        HsmTransferManager manager = HsmTransferManager.getInstance();
                        try {
                            IRequestFromMainpage request = manager.requestManager;
                            // A null requestManager or a RemoteException only skips the remote
                            // call; the removal is still logged below either way.
                            if(request != null) {
                                request.handlerPkgRemove(s1);
                            }
                            else {
                                HwLog.logError("HsmTransferManager", "handlerPkgRemove: IRequestFromMainpage is null");
                            }
                        }
                        catch(RemoteException e) {
                            e.printStackTrace();
                        }
                        HwLog.logInfoLazy(receiver2.controller.tag, new PackageRemoveLogger(s1));
                    }
                    return;
                }
                case "android.bluetooth.adapter.action.STATE_CHANGED":
                case "android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED": {
                    MainScreenController.MainScreenReceiver receiver1 = (MainScreenController.MainScreenReceiver)this;
                    MainScreenController controller1 = receiver1.controller;
                    Handler handler1 = receiver1.controller.handler;
                    // Same debounce as the Wi-Fi case but with message 42 and a 200 ms delay, so
                    // Bluetooth changes are acted on sooner after the last broadcast.
                    if(handler1 != null) {
                        handler1.removeMessages(42);
                    }
                    controller1.sendMessageDelayed(42, 200L);
                    return;
                }
            }
        }

        // Reached only for a null action or one matching no case, since every handled branch
        // returns before this line.
        HwLog.logInfoSecure("PackageRemoveReceiver", "receive action:" + s);
    }
}

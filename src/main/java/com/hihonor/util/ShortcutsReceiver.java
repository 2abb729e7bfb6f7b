/*
 * Recreates the app's dynamic shortcuts after boot completes, after a locale change, or after this
 * package is replaced. Other actions are ignored, and a null intent only logs an error.
 */
package com.hihonor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;
import app.core.CommonUtils;
import kotlin.jvm.functions.Function0;
import app.log.HwLog;
import app.common.ShortcutsHelper;
import kotlin.Unit;

public final class ShortcutsReceiver extends BroadcastReceiver {

    private static final String TAG = "ShortcutsReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Unit unitValue;
        if (intent != null) {
            if (Intrinsics.areEqual(intent.getAction(), Intent.ACTION_BOOT_COMPLETED) || Intrinsics.areEqual(intent.getAction(), Intent.ACTION_LOCALE_CHANGED) || Intrinsics.areEqual(intent.getAction(), Intent.ACTION_MY_PACKAGE_REPLACED)) {
                // The message is built inside invoke, so the string is made only when the logger
                // calls it.
                HwLog.logInfoLazy(TAG, new Function0() {
                    @Override
                    public Object invoke() {
                        return "onReceive action = " + intent.getAction();
                    }
                });
                // Uses CommonUtils.appContext rather than the receiver's context.
                ShortcutsHelper.createDynamicShortcuts(CommonUtils.appContext);
            }
            unitValue = Unit.INSTANCE;
        } else {
            unitValue = null;
        }
        // unitValue is null only for a null intent; any non-null intent, even one with an ignored
        // action, skips this error.
        if (unitValue == null) {
            HwLog.logError(TAG, "onReceive(Context, Intent) # intent is null, return!");
        }
    }
}

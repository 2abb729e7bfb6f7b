package com.hihonor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import checks.Checks;
import kotlin.core.CommonUtils;
import function.Producer;
import log.LogUtils;
import app.common.ShortcutsHelper;
import app.common2.UnitValue;

/**
 * Recreates dynamic shortcuts after boot, a locale change or a replacement of this package. Other
 * actions are ignored.
 */
public final class ShortcutsReceiver extends BroadcastReceiver {

    private static final String TAG = "ShortcutsReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        UnitValue unitValue;
        if (intent != null) {
            if (Checks.areEqual(intent.getAction(), Intent.ACTION_BOOT_COMPLETED) || Checks.areEqual(intent.getAction(), Intent.ACTION_LOCALE_CHANGED) || Checks.areEqual(intent.getAction(), Intent.ACTION_MY_PACKAGE_REPLACED)) {
                LogUtils.logInfoLazy(TAG, new Producer() {
                    @Override
                    public Object invoke() {
                        return "onReceive action = " + intent.getAction();
                    }
                });
                ShortcutsHelper.createDynamicShortcuts(CommonUtils.appContext);
            }
            // unitValue is non-null for any non-null intent, so the error below logs only for a
            // null intent.
            unitValue = UnitValue.INSTANCE;
        } else {
            unitValue = null;
        }
        if (unitValue == null) {
            LogUtils.logError(TAG, "onReceive(Context, Intent) # intent is null, return!");
        }
    }
}

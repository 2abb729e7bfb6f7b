/*
 * Reacts to a locale change by logging the old and new locale, then rebuilding the app's dynamic
 * shortcuts from the application context.
 */
package app.support;

import app.common.ShortcutsHelper;

import app.core.CommonUtils;

import app.log.HwLog;

public final class LocaleChangeObserver implements LocaleObserver {
    @Override
    public final void onLocaleChanged(String str, String str2) {
        HwLog.logInfo("ShortCutsLocaleObserver", "locale changed, oldLocale: " + str + ", newLocale: " + str2);
        ShortcutsHelper.createDynamicShortcuts(CommonUtils.appContext);
    }


}

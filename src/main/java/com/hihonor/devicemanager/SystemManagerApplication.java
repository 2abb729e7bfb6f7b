/*
 * Sets up process-wide state when the application starts and keeps the stored locale current
 * afterwards. onCreate publishes the application and its context through CommonUtils, launches the
 * log-tag coroutine, enables bundle defusing by reflection, records the current locale in
 * VectorCache and adds a LocaleChangeObserver, applies a theme if it exists, and registers
 * lifecycle callbacks. On foldable or tablet devices with split support, it also builds
 * activity-embedding rules from string-array resources into SplitRuleConfig and installs them.
 * onConfigurationChanged compares the new locale against VectorCache.oldLocale, notifies the
 * registered observers, and then stores the new value.
 */
package com.hihonor.devicemanager;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.ArrayMap;
import android.util.Log;

import androidx.window.embedding.ActivityFilter;
import androidx.window.embedding.ActivityRule;
import androidx.window.embedding.RuleController;
import androidx.window.embedding.SplitAttributes;
import androidx.window.embedding.SplitController;
import androidx.window.embedding.SplitPairFilter;
import androidx.window.embedding.SplitPairRule;
import androidx.window.embedding.SplitPlaceholderRule;
import androidx.window.embedding.SplitRule;


import com.hihonor.devicemanager.mainscreen.MainScreenActivity;
import com.hihonor.devicemanager.mainscreen.OneClickOptimizeActivity;
import com.hihonor.util.HsmTransferManager;

import app.common.DeviceUtils;
import app.common.ShortcutsHelper;

import app.core.CommonUtils;


import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import app.lifecycle.tracker.ActivityStateTracker;
import app.lifecycle.tracker.ActivityStates;

import app.support.VectorCache;
import app.support.LocaleChangeObserver;
import app.support.LocaleObserver;



import app.embedding.SplitRuleConfig;


import app.stat.ActivityLifecycleStat;

import app.log.HwLog;
import app.log.LogTagInitializer;
import app.region.MainProcessName;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class SystemManagerApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // These two fields are set before anything else because later steps read them back through
        // CommonUtils: the locale lookup uses appContext and the split-support check uses
        // appApplication.
        CommonUtils.appContext = getApplicationContext();
        CommonUtils.appApplication = this;
        Regex sensitivePattern = HwLog.sensitivePattern;
        MainProcessName startupBlock = MainProcessName.INSTANCE;
        Intrinsics.checkNotNullParameter(startupBlock, "block");
        // Sets the log tag in a coroutine. Nothing in onCreate waits for this launch, so later
        // steps must not depend on the startup block having finished.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LogTagInitializer(startupBlock, null));
        // The lookup yields null when BaseBundle has no such method, and the step is then skipped.
        // The method is static, so invoke gets a null receiver.
        Method method = CommonUtils.getDeclaredMethodSafe("android.os.BaseBundle", "setShouldDefuse", Boolean.TYPE);
        if (method != null) {
            try {
                method.invoke((Object) null, new Object[]{Boolean.TRUE});
            } catch (ReflectiveOperationException e) {
                // Any reflective failure is rethrown unchanged rather than ignored, so a failed
                // invoke aborts onCreate.
                throw sneakyThrow(e);
            }
        }
        String previousLocale = VectorCache.oldLocale;
        Configuration configuration = CommonUtils.appContext.getResources().getConfiguration();
        Intrinsics.checkNotNullExpressionValue(configuration, "this ?: GlobalContext.ge\u2026).resources.configuration");
        Locale locale = configuration.locale;
        Intrinsics.checkNotNullExpressionValue(locale, "configuration.locale");
        // Stores the Locale.toString form, for example "en_US". onConfigurationChanged compares
        // against this value, so it must be set before any configuration change arrives.
        VectorCache.oldLocale = locale.toString();
        ((Vector) VectorCache.localeObservers.getValue()).add(new LocaleChangeObserver());
        HwLog.logInfo("LocaleChangeManager", "init locale:" + VectorCache.oldLocale);
        Resources resources = getResources();
        if (resources != null) {
            // The lookup takes the full "package:type/name" form, so the type and package
            // arguments are null. It returns 0 when the resource does not exist, and the default
            // theme is then kept.
            int identifier = resources.getIdentifier("androidhnext:style/Theme.Magic", (String) null, (String) null);
            if (identifier != 0) {
                setTheme(identifier);
            }
        }
        ArrayMap<Activity, ActivityStates.LifecycleState> activityStates = ActivityStates.activityStates;
        // Registering here, before any activity starts, lets both callbacks see every activity the
        // process creates.
        registerActivityLifecycleCallbacks(new ActivityStateTracker());
        registerActivityLifecycleCallbacks(ActivityLifecycleStat.INSTANCE);
        ShortcutsHelper.createDynamicShortcuts(this);
        HsmTransferManager.getInstance();
        // Embedding is set up only when both checks pass: the device is a foldable or a tablet,
        // and SplitController reports SPLIT_AVAILABLE.
        if (DeviceUtils.hasFoldScreen() || app.pager.DeviceUtils.isTablet()) {
            SplitController.Companion companion = SplitController.Companion;
            Application application = CommonUtils.appApplication;
            Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
            if (Intrinsics.areEqual((Object) companion.getInstance(application).getSplitSupportStatus(), (Object) SplitController.SplitSupportStatus.SPLIT_AVAILABLE)) {
                SplitRuleConfig splitRuleConfig = (SplitRuleConfig) SplitRuleConfig.instance.getValue();
                HwLog.logInfo("EmbedControllerManager", "initEmbedAttrs: application init embedding attrs !");
                ActivityFilter activityFilter =
                        new ActivityFilter(new ComponentName(splitRuleConfig.context,
                                MainScreenActivity.class), (String) null);
                // MainScreenActivity is the only placeholder filter, so the placeholder rule fires
                // when that activity starts.
                splitRuleConfig.placeholderFilters.add(activityFilter);
                // With ratio 0.4, the primary container takes 40% of the width and the secondary
                // 60%. LOCALE direction puts the primary container on the start side, which
                // mirrors it in right-to-left locales.
                splitRuleConfig.mainSplitAttrs = new SplitAttributes.Builder().setSplitType(SplitAttributes.SplitType.Companion.ratio(0.4f)).setLayoutDirection(SplitAttributes.LayoutDirection.LOCALE).build();
                String[] stringArray =
                        splitRuleConfig.context.getResources().getStringArray(R.array.embding_cleartop);
                Intrinsics.checkNotNullExpressionValue(stringArray, "mainContext.resources.ge…R.array.embding_cleartop)");
                String[] stringArray2 =
                        splitRuleConfig.context.getResources().getStringArray(R.array.embding_nomalAct);
                Intrinsics.checkNotNullExpressionValue(stringArray2, "mainContext.resources.ge…R.array.embding_nomalAct)");
                String[] stringArray3 =
                        splitRuleConfig.context.getResources().getStringArray(R.array.embding_alwaysexpand);
                Intrinsics.checkNotNullExpressionValue(stringArray3, "mainContext.resources.ge…ray.embding_alwaysexpand)");
                ComponentName componentName =
                        new ComponentName(splitRuleConfig.context, MainScreenActivity.class);
                // Each entry must have the form "package/class", for example "a.b/a.b.C", which
                // gives parts[0]="a.b" and parts[1]="a.b.C". An entry without "/" yields one part,
                // and get(1) then throws, which aborts onCreate. Parts after the second are
                // ignored.
                for (String listToSplit : stringArray) {
                    String entry = listToSplit.toString();
                    List<?> parts = StringsKt.split(entry, new String[]{"/"}, false, 0);
                    // Each pair uses MainScreenActivity as primary and the listed activity as
                    // secondary, and these pairs back the rule created with true.
                    splitRuleConfig.primaryFilters.add(new SplitPairFilter(componentName, new ComponentName((String) parts.get(0), (String) parts.get(1)), (String) null));
                }
                // Entries from the always-expand array feed expandedFilters, which back
                // the always-expand ActivityRule.
                for (String listToSplit2 : stringArray3) {
                    String entry = listToSplit2.toString();
                    List<?> parts = StringsKt.split(entry, new String[]{"/"}, false, 0);
                    splitRuleConfig.expandedFilters.add(new ActivityFilter(new ComponentName((String) parts.get(0), (String) parts.get(1)), (String) null));
                }
                // Entries from the normal-activity array feed secondaryFilters, which back
                // the pair rule built with false.
                for (String listToSplit3 : stringArray2) {
                    String entry = listToSplit3.toString();
                    List<?> parts = StringsKt.split(entry, new String[]{"/"}, false, 0);
                    splitRuleConfig.secondaryFilters.add(new SplitPairFilter(componentName, new ComponentName((String) parts.get(0), (String) parts.get(1)), (String) null));
                }
                // The two pair rules get the same two finish behaviors in the same order. They
                // differ only in the boolean flag and in the filter list.
                SplitRule.FinishBehavior finishBehavior = SplitRule.FinishBehavior.ALWAYS;
                SplitRule.FinishBehavior finishBehavior2 = SplitRule.FinishBehavior.NEVER;
                SplitPairRule primaryRule =
                        splitRuleConfig.createSplitPairRule(true, finishBehavior2, finishBehavior,
                                splitRuleConfig.primaryFilters);
                SplitPairRule secondaryRule =
                        splitRuleConfig.createSplitPairRule(false, finishBehavior2, finishBehavior,
                                splitRuleConfig.secondaryFilters);
                ActivityRule alwaysExpandRule =
                        new ActivityRule.Builder(splitRuleConfig.expandedFilters).setAlwaysExpand(true).build();
                SplitPlaceholderRule.Builder builder =
                        new SplitPlaceholderRule.Builder(splitRuleConfig.placeholderFilters, new Intent(splitRuleConfig.context, OneClickOptimizeActivity.class));
                SplitAttributes splitAttributes = splitRuleConfig.mainSplitAttrs;
                // mainSplitAttrs was assigned a few steps earlier, so this check fails only if
                // that assignment produced null.
                if (splitAttributes == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainSplitAttrs");
                    throw null;
                }
                // The placeholder shows only when the window is at least 600dp wide and its
                // smallest width is at least 560dp. ADJACENT finishes the primary activity with
                // the placeholder only while the two are side by side. Sticky keeps the
                // placeholder on top when the window shrinks below those limits.
                SplitPlaceholderRule placeholderRule =
                        builder.setDefaultSplitAttributes(splitAttributes).setMinWidthDp(600).setMinSmallestWidthDp(560).setMaxAspectRatioInPortrait(SplitRuleConfig.maxAspectRatioInPortrait).setFinishPrimaryWithPlaceholder(SplitRule.FinishBehavior.ADJACENT).setSticky(true).build();
                RuleController instance = RuleController.Companion.getInstance(splitRuleConfig.context);
                // Clearing first means that if onCreate runs again in the process, the old rules
                // are replaced instead of accumulating duplicates.
                instance.clearRules();
                instance.addRule(primaryRule);
                instance.addRule(secondaryRule);
                instance.addRule(alwaysExpandRule);
                instance.addRule(placeholderRule);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        // The context is refreshed so the locale read below reflects the new configuration.
        CommonUtils.appContext = getApplicationContext();
        String previousLocale = VectorCache.oldLocale;
        Configuration resConfiguration = CommonUtils.appContext.getResources().getConfiguration();
        Intrinsics.checkNotNullExpressionValue(resConfiguration, "this ?: GlobalContext.ge\u2026).resources.configuration");
        Locale locale = resConfiguration.locale;
        Intrinsics.checkNotNullExpressionValue(locale, "configuration.locale");
        String localeStr = locale.toString();
        Intrinsics.checkNotNullExpressionValue(localeStr, "getContext().locale.toString()");
        // Only a change in the locale string triggers work. For example, "en_US" to "fr_FR"
        // notifies observers, while a rotation that keeps "en_US" does nothing.
        if (!Intrinsics.areEqual(VectorCache.oldLocale, localeStr)) {
            if (HwLog.infoEnabled) {
                Log.i(HwLog.tag, android.support.v4.media.StringConcat.builder("LocaleChangeManager", ':') + android.support.v4.media.StringConcat.builder("locale changed, oldLocale: ").append(VectorCache.oldLocale).append(", newLocale: ").append(localeStr).toString());
            }
            // Observers are notified before oldLocale is overwritten, so during the callback
            // VectorCache.oldLocale still equals the old-locale argument.
            Iterator it = ((Vector) VectorCache.localeObservers.getValue()).iterator();
            while (it.hasNext()) {
                ((LocaleObserver) it.next()).onLocaleChanged(VectorCache.oldLocale, localeStr);
            }
            // Updating the stored value here makes the next comparison start from this locale, so
            // the same change is not reported twice.
            VectorCache.oldLocale = localeStr;
        }
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased, so this throws the original exception unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)" to satisfy the
        // compiler.
        throw (T) thrown;
    }
}

package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.settings.OpenToExternalAppsProvider;
import com.hihonor.devicemanager.mainscreen.MainScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.platform.app.InstrumentationRegistry;

import com.hihonor.systemmanager.MainPageService;
import com.hihonor.systemappsupdater.InstallService;
import com.hihonor.systemappsupdater.UpdaterProvider;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import com.hihonor.util.HsmTransferManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Set;

import androidx.window.embedding.EmbeddingBackend;
import androidx.window.embedding.EmbeddingRule;
import androidx.window.embedding.SplitController;
import java.util.function.BooleanSupplier;

import app.config.HomeCardConfigs;
import app.log.HwLog;
import app.support.VectorCache;
import app.core.CommonUtils;
import handlers.SystemManagerScreenHandler;

/**
 * The program's start: boots the app from its manifest under Robolectric, with the host's part
 * done first (the system manager's main-page service registered where the app binds it, the
 * device's settings and properties), and prints what it did.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Tests reuse registerHost() and start() to run "from the app's start"; they need
 * {@code @LazyApplication(LazyApplication.LazyLoad.ON)} so the host is in place before onCreate.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w411dp-h891dp-port")
public class AppStart {
    public static MainPageService host;

    /**
     * Registers the stand-in main-page service of com.hihonor.systemmanager for the app's bind
     * intent, and sets the device state that lets the app publish its shortcuts: the optimisation
     * feature on (msc.config.optb 156), the host's policy agreed, accessibility on.
     */
    public static MainPageService registerHost() throws Exception {
        host = new MainPageService();
        // The process-wide connection of an earlier run in this JVM belongs to that run's app.
        HsmTransferManager.instance = null;
        Intent intent = new Intent(MainPageService.ACTION).setPackage(MainPageService.PACKAGE);
        Object instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        Method register = ShadowInstrumentation.class.getDeclaredMethod(
                "setComponentNameAndServiceForBindServiceForIntent", Intent.class, ComponentName.class, IBinder.class);
        register.setAccessible(true);
        register.invoke(instrumentation, intent, MainPageService.COMPONENT, host);
        System.setProperty("msc.config.optb", "156");
        // No resolver: asking for a context would create the app (and start its shortcut task) before this is set.
        Settings.System.putString(null, "hsm.policy.status", "1");
        Field enabled = ShadowAccessibilityManager.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        return host;
    }

    /** Installs the host's screens of the launcher's features (all but the permission screen). */
    public static void installFeatureScreens() {
        Application app = RuntimeEnvironment.getApplication();
        for (SystemManagerScreenHandler screen : new SystemManagerScreenHandler[] {HomeCardConfigs.storageCleanCard,
                HomeCardConfigs.virusScanCard, HomeCardConfigs.startupCard, CommonUtils.harassmentHandler,
                CommonUtils.networkHandler, CommonUtils.powerHandler, CommonUtils.appLockerHandler,
                CommonUtils.addViewHandler}) {
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                    new ComponentName(SystemManagerScreenHandler.SYSTEM_MANAGER, screen.screen));
        }
    }

    /**
     * Installs the system-apps updater stand-in (com.hihonor.systemappsupdater) holding the given app versions: its
     * package with the versions the app reads from its meta-data, its provider and its install service.
     */
    public static void registerSystemAppsUpdater(UpdaterProvider.Offer... offers) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo updater = new PackageInfo();
        updater.packageName = InstallService.PACKAGE;
        updater.applicationInfo = new ApplicationInfo();
        updater.applicationInfo.packageName = InstallService.PACKAGE;
        updater.applicationInfo.metaData = new Bundle();
        updater.applicationInfo.metaData.putFloat("update_support_version", 5.0F);
        updater.applicationInfo.metaData.putFloat("install_sdk_service_version", 2.0F);
        shadowOf(app.getPackageManager()).installPackage(updater);
        UpdaterProvider.APPS.clear();
        UpdaterProvider.INSTALLED.clear();
        for (UpdaterProvider.Offer offer : offers) {
            UpdaterProvider.APPS.put(offer.packageName, offer);
        }
        Robolectric.setupContentProvider(UpdaterProvider.class, UpdaterProvider.AUTHORITY);
        ComponentName service = new ComponentName(InstallService.PACKAGE, InstallService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(InstallService.ACTION));
        Intent intent = new Intent(InstallService.ACTION).setPackage(InstallService.PACKAGE);
        Method register = ShadowInstrumentation.class.getDeclaredMethod(
                "setComponentNameAndServiceForBindServiceForIntent", Intent.class, ComponentName.class, IBinder.class);
        register.setAccessible(true);
        register.invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()), intent, service, new InstallService().onBind(intent));
    }

    public static com.hihonor.appmarket.UpdateProvider marketProvider;
    public static com.hihonor.appmarket.DetailServer marketServer;

    /**
     * Installs the app market (com.hihonor.appmarket, service version 11, update SDK 1), registers its
     * download-install service stand-in where the client binds it, its update provider and its detail
     * server on loopback (the routing setting grs.com.hihonor.upsdk.appmarket.server points at it).
     */
    public static com.hihonor.appmarket.MarketService registerMarket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo market = new PackageInfo();
        market.packageName = "com.hihonor.appmarket";
        market.applicationInfo = new android.content.pm.ApplicationInfo();
        market.applicationInfo.packageName = market.packageName;
        market.applicationInfo.flags = android.content.pm.ApplicationInfo.FLAG_SYSTEM;
        market.applicationInfo.metaData = new android.os.Bundle();
        market.applicationInfo.metaData.putInt("download.install.service.version", 11);
        market.applicationInfo.metaData.putInt("update_sdk", 1);
        shadowOf(app.getPackageManager()).installPackage(market);
        com.hihonor.appmarket.MarketService service = new com.hihonor.appmarket.MarketService(app);
        Intent intent = new Intent(com.hihonor.dlinstall.ipc.ServiceConnector.ACTION)
                .setPackage(com.hihonor.dlinstall.ipc.ServiceConnector.PACKAGE);
        Method register = ShadowInstrumentation.class.getDeclaredMethod(
                "setComponentNameAndServiceForBindServiceForIntent", Intent.class, ComponentName.class, IBinder.class);
        register.setAccessible(true);
        register.invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()), intent,
                com.hihonor.appmarket.MarketService.COMPONENT, service);
        marketProvider = Robolectric.setupContentProvider(com.hihonor.appmarket.UpdateProvider.class,
                com.hihonor.appmarket.UpdateProvider.AUTHORITY);
        marketProvider.market = service;
        if (marketServer != null) {
            marketServer.stop();
        }
        marketServer = new com.hihonor.appmarket.DetailServer(service);
        System.setProperty("grs.com.hihonor.upsdk.appmarket.server", marketServer.url());
        appmarket.net.GrsHostResolver.cachedHost = null;
        return service;
    }

    /**
     * Stands in for the device's window extensions in split mode (this host has none): splits are
     * available, every activity is embedded, and the rules the app registers are kept in the given set.
     * Undo with EmbeddingBackend.reset().
     */
    public static void splitBackend(Set<EmbeddingRule> rules) {
        EmbeddingBackend.overrideDecorator(backend -> (EmbeddingBackend) Proxy.newProxyInstance(
                EmbeddingBackend.class.getClassLoader(), new Class<?>[]{EmbeddingBackend.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getSplitSupportStatus":
                            return SplitController.SplitSupportStatus.SPLIT_AVAILABLE;
                        case "isActivityEmbedded":
                            return true;
                        case "setRules":
                            rules.clear();
                            rules.addAll((Collection<EmbeddingRule>) args[0]);
                            return null;
                        case "addRule":
                            rules.add((EmbeddingRule) args[0]);
                            return null;
                        case "getRules":
                            return rules;
                        default:
                            return null;
                    }
                }));
    }

    /** Installs a package at the given version. */
    public static void installApp(String packageName, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Registers the Settings app's provider stand-in (com.android.settings.open_to_externalapps)
     * holding the texts of the app-information row.
     */
    public static OpenToExternalAppsProvider registerSettingsProvider(String label, String summary) {
        OpenToExternalAppsProvider provider = Robolectric.setupContentProvider(
                OpenToExternalAppsProvider.class, OpenToExternalAppsProvider.AUTHORITY);
        provider.resources.put("APP_INFO_LABEL", label);
        provider.resources.put("APP_INFO_SUMMARY", summary);
        return provider;
    }

    /**
     * Creates the app (SystemManagerApplication.onCreate runs), installs the host's package and
     * runs what onCreate posted to the main thread (the service connection).
     */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        // The device reads the manifest's back-callback opt-in; Robolectric's package parser skips it.
        try {
            ShadowApplication.setEnableOnBackInvokedCallback(new String(Files.readAllBytes(Paths.get(
                    "src/main/AndroidManifest.xml"))).contains("android:enableOnBackInvokedCallback=\"true\""));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The device's package manager gives the manifest's icon; Robolectric's only one set by the host.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(app.getApplicationInfo().icon));
        PackageInfo hostPackage = new PackageInfo();
        hostPackage.packageName = MainPageService.PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(hostPackage);
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    /**
     * Waits up to 20 s for work the app runs on its background executor (a loaded machine is slow).
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    @Test
    public void boot() throws Exception {
        registerHost();
        Application app = start();
        installFeatureScreens();
        await(() -> "HSM_UI_MAIN".equals(HwLog.tag));
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        await(() -> !shortcuts.getDynamicShortcuts().isEmpty());
        System.out.println("started " + app.getClass().getName() + ", context set: " + (CommonUtils.appContext != null));
        System.out.println("log tag: " + HwLog.tag + ", locale: " + VectorCache.oldLocale);
        System.out.println("host service connected: " + (HsmTransferManager.getInstance().requestManager != null)
                + ", callbacks registered with it: " + host.callbacks.size());
        for (ShortcutInfo shortcut : shortcuts.getDynamicShortcuts()) {
            System.out.println("shortcut " + shortcut.getId() + ": " + shortcut.getShortLabel());
        }
        MainScreenActivity screen = launchMainScreen();
        System.out.println("screenshot: " + screenshot(screen, "main_screen"));
        printTexts(screen.getWindow().getDecorView());
    }

    /**
     * Opens MainScreenActivity as the launcher does (MAIN / LAUNCHER) and runs what it posted and
     * its first scan.
     */
    public static MainScreenActivity launchMainScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainScreenActivity.class.getName());
        MainScreenActivity activity = Robolectric.buildActivity(MainScreenActivity.class, launch).setup().get();
        // Long enough for the first scan: the ping 600 ms after create, the end 400 ms after the host finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /**
     * Lays the window out at the screen's size and draws it into target/screens/NAME.png.
     */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = layOut(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Measures and lays the window out at the screen's size; returns its decor view. */
    public static View layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        return decor;
    }

    /**
     * Prints every non-empty text of the shown views, in drawing order.
     */
    public static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

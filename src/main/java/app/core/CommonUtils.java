/*
 * Gathers static helpers used across the app and also serves as a callback object for URL, scan
 * and progress events. The helpers cover list and Result wrappers over the Kotlin runtime,
 * byte-range checks, package-manager probes for two fixed packages, reading assets, building HTTPS
 * connections with a User-Agent header, flat report maps and reflection calls that return null
 * instead of throwing. Class loading builds every marker, handler and style-holder instance and
 * the attribute-id arrays at once. Shared state lives in static fields: appContext, which
 * getAppContext and getAlertString read, and uuidValue together with AmSdkLog.prefs, which
 * generateTraceId fills lazily. Upgrade listeners go into CallbackManager's list under a lock on
 * that class.
 */
package app.core;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.devicemanager.R;
import com.hihonor.framework.common.ContextHolder;
import com.hihonor.framework.common.ExceptionCode;
import com.hihonor.framework.common.IoUtils;
import com.hihonor.framework.common.Logger;
import com.hihonor.framework.common.StrictHostnameVerifier;
import com.hihonor.framework.common.StringUtils;
import com.hihonor.framework.common.hianalytics.LinkedHashMapPack;

import app.card.CleanCardConfig;
import app.card.StartupCardConfig;
import config.StyleableGroupB;
import config.StyleableGroupC;
import config.StyleableGroupD;
import config.StyleableGroupE;
import config.StyleableGroupF;
import config.StyleableGroupG;
import config.StyleableGroupH;
import config.StyleableGroupI;
import app.card.StyleableGroupL;

import app.plugin.upgrade.DownloadInstallResult;
import app.log.HwLog;
import app.support.TypedValue2;
import updater.util.SystemAppUtils;
import w.AmSdkLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;



import transfer.ProgressListener;
import transfer.UrlRecord;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.internal.DispatchedContinuationKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import callback.ScanCallback;
import download.callback.CallbackManager;
import request.RequestRecord;
import update.UpdateCallback;
import listener.UpgradeListenerCallback;

/**
 * Every field is static, so instances hold no state of their own and any instance behaves the same
 * when passed as a callback; most interface methods only check their arguments for null.
 */
public class CommonUtils implements UpdateCallback, ScanCallback, ProgressListener {

    /**
     * Built once when the class loads and shared through this static final field, so every reader
     * gets the same TypedValue2 object.
     */
    public static final TypedValue2 removedTask = new TypedValue2("REMOVED_TASK");
    /**
     * Each array's order fixes the attribute index used when reading a TypedArray from
     * obtainStyledAttributes, so entries must not be reordered without updating those indices.
     */
    public static final int[] pickerStyleables = {R.attr.hnPickerButton, R.attr.hnPickerCardLayout, R.attr.hnPickerTitle};
    /**
     * No method in this class assigns appContext, so getAppContext and getAlertString see null
     * until code elsewhere stores a context here.
     */
    public static Context appContext;
    /**
     * Declared final with no initializer, so the compiler requires the static block below to
     * assign it exactly once; static code that runs before that block sees null.
     */
    public static final TypedValue2 reusableClaimed;
    public static Application appApplication;

    public static volatile String deviceUuidCache;

    static {
        // Class initialization runs field initializers and static blocks in textual order, so this
        // runs after removedTask and pickerStyleables are set but before closedEmpty and the
        // handlers are built.
        reusableClaimed = new TypedValue2("REUSABLE_CLAIMED");
    }

    public static final TypedValue2 closedEmpty = new TypedValue2("CLOSED_EMPTY");

    /**
     * Each handler and style holder from here on is built eagerly during class initialization. If
     * any constructor throws, loading CommonUtils fails, and later uses of the class then fail
     * too, even calls to unrelated helpers.
     */
    public static final handlers.OptimizeHandler optimizeHandler = new handlers.OptimizeHandler();
    public static final handlers.PowerHandler powerHandler = new handlers.PowerHandler();
    public static final handlers.HarassmentHandler harassmentHandler = new handlers.HarassmentHandler();
    public static final handlers.NetworkHandler networkHandler = new handlers.NetworkHandler();
    public static final handlers.PermissionHandler permissionHandler = new handlers.PermissionHandler();
    public static final handlers.AppToolBoxHandler appToolBoxHandler = new handlers.AppToolBoxHandler();
    public static final handlers.AppLockerHandler appLockerHandler = new handlers.AppLockerHandler();
    public static final handlers.AddViewHandler addViewHandler = new handlers.AddViewHandler();
    public static final CleanCardConfig styleHolderH = new CleanCardConfig();
    public static final StyleableGroupF styleHolderI = new StyleableGroupF();
    public static final StyleableGroupI styleHolderJ = new StyleableGroupI();
    public static final StyleableGroupL styleHolderK = new StyleableGroupL();
    public static final StyleableGroupE styleHolderL = new StyleableGroupE();
    public static final StyleableGroupB styleHolderM = new StyleableGroupB();
    public static final StyleableGroupD styleHolderN = new StyleableGroupD();
    public static final StartupCardConfig styleHolderO = new StartupCardConfig();
    public static final StyleableGroupC styleHolderP = new StyleableGroupC();
    public static final StyleableGroupH styleHolderQ = new StyleableGroupH();
    public static final StyleableGroupG styleHolderR = new StyleableGroupG();

    /**
     * A single attribute, so the value is always read at index 0.
     */
    public static final int[] scrollStyleables = {R.attr.scrollTopEnable};
    /**
     * By the ordering rule stated above, firstColor is read at index 0, ringBackgroundColor at 1,
     * secondColor at 2 and width at 3.
     */
    public static final int[] ringStyleables = {R.attr.firstColor, R.attr.ringBackgroundColor, R.attr.secondColor, R.attr.width};
    /**
     * Fourteen entries, at indices 0 to 13: angle_offset is 0, line_length is 7 and
     * should_show_small_view is 13. Inserting an attribute in the middle shifts every index after
     * it.
     */
    public static final int[] CircleSpinView_attrs = {R.attr.angle_offset, R.attr.background_circle_color, R.attr.background_circle_width, R.attr.circle_height_offset, R.attr.circle_size_percent, R.attr.distance_circle_first_to_second, R.attr.distance_circle_second_to_third, R.attr.line_length, R.attr.point_color, R.attr.point_position_offset, R.attr.point_radius, R.attr.progress_circle_color, R.attr.progress_circle_width, R.attr.should_show_small_view};
    public static final int[] circleStyleables = {R.attr.consider_max, R.attr.height_offset, R.attr.height_weight, R.attr.width_weight};

    public static final int[] blurStyleables = {R.attr.hwBlurEffectEnable, R.attr.hwClickEffectAlpha, R.attr.hwClickEffectColor, R.attr.hwClickEffectCornerRadius, R.attr.hwClickEffectForceDoScaleAnim, R.attr.hwClickEffectMaxRecScale, R.attr.hwClickEffectMinRecScale};
    /**
     * Framework and app attributes are mixed here: android.R.attr.choiceMode sits at index 0,
     * hnCardDrawableId at 1, hwScrollTopEnable at 12 and hwSensitivityMode at 13.
     */
    public static final int[] recyclerStyleables = {android.R.attr.choiceMode, R.attr.hnCardDrawableId, R.attr.hnCardEffectEnable, R.attr.hnCardInterfaceColor, R.attr.hnIsVibrationEnbaled, R.attr.hnSimpleCardEffectEnable, R.attr.hwRecyclerViewDrawSelectorOnTop, R.attr.hwRecyclerViewFooterDecoration, R.attr.hwRecyclerViewHeaderDecoration, R.attr.hwRecyclerViewItemDecoration, R.attr.hwRecyclerViewSelector, R.attr.hwRecyclerViewSelectorEnable, R.attr.hwScrollTopEnable, R.attr.hwSensitivityMode};
    public static final int[] checkBoxStyleables = {R.attr.hnCheckBoxHotSpot, R.attr.hnCheckboxInList, R.attr.hnCheckboxStyle, R.attr.hnCheckedDisableAlpha, R.attr.hnUncheckedDisableAlpha, R.attr.hwFocusedPathColor};
    public static final int[] cardGroupStyleables = {R.attr.hnCardGroupSpacerType, R.attr.hnCardType, R.attr.hnDividerPaddingEnd, R.attr.hnDividerPaddingStart};
    public static final int[] animStyleables = {R.attr.hwFromXDelta, R.attr.hwFromYDelta, R.attr.hwToXDelta, R.attr.hwToYDelta};
    public static final int[] cutoutStyleables = {R.attr.hwCutoutMode};
    /**
     * Same entries in the same order as recyclerStyleables, but a separate array object, so
     * writing into one array does not change the other.
     */
    public static final int[] recyclerStyleablesAlt = {android.R.attr.choiceMode, R.attr.hnCardDrawableId, R.attr.hnCardEffectEnable, R.attr.hnCardInterfaceColor, R.attr.hnIsVibrationEnbaled, R.attr.hnSimpleCardEffectEnable, R.attr.hwRecyclerViewDrawSelectorOnTop, R.attr.hwRecyclerViewFooterDecoration, R.attr.hwRecyclerViewHeaderDecoration, R.attr.hwRecyclerViewItemDecoration, R.attr.hwRecyclerViewSelector, R.attr.hwRecyclerViewSelectorEnable, R.attr.hwScrollTopEnable, R.attr.hwSensitivityMode};
    /**
     * fontFamily comes from the framework at index 0; hnAutoSizeMinTextSize is at 1 and
     * hnSingleLineHeight at 6.
     */
    public static final int[] textStyleables = {android.R.attr.fontFamily, R.attr.hnAutoSizeMinTextSize, R.attr.hnAutoSizeStepGranularity, R.attr.hnAutoSizeTextType, R.attr.hnCheckedFontFamily, R.attr.hnDoubleLineHeight, R.attr.hnSingleLineHeight};
    public static final int[] radioStyleables = {R.attr.hnRadioButtonBg, R.attr.hnRadioGroupAnimatorDuration, R.attr.hnRadioGroupNeedAnimation};
    public static final int[] alphaScrollerStyleables = {R.attr.hnAlphaScrollerActiveTextColor, R.attr.hnAlphaScrollerInactiveTextColor, R.attr.hnAlphaScrollerSelectedTextColor, R.attr.hnOverlayBodyBgColor, R.attr.hnOverlayBodyBottomGradient, R.attr.hnOverlayBodyTopGradient, R.attr.hnOverlaySectionBgColor, R.attr.hnOverlaySectionTextColor, R.attr.hnScrollerSlidingTextBgColor};
    /**
     * hnCardType is at index 1 here and also at index 1 in cardGroupStyleables, but each array
     * must be read through the TypedArray it was used to obtain.
     */
    public static final int[] cardStyleables = {R.attr.hnCardBackground, R.attr.hnCardType};

    /**
     * Set only when generateTraceId creates a new UUID. When the id already exists in preferences
     * it is not stored here, so those calls read the preference again each time.
     */
    public static String uuidValue;
    public static final TypedValue2 resumeToken = new TypedValue2("RESUME_TOKEN");
    /**
     * Assigned in the static block further down, after every field initializer that comes before
     * it in the class.
     */
    public static final TypedValue2 undefinedState;


    /**
     * Collections.singletonList is immutable and accepts a null element, so the result has size 1
     * and add, remove or set throw UnsupportedOperationException. The not-null check cannot fail,
     * because singletonList never returns null.
     */
    public static final <T> List<T> singletonListOf(T element) {
        List<T> list = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(list, "singletonList(element)");
        return list;
    }

    /**
     * Raw ArrayList in and raw List out, so callers get no element type checks.
     */
    public static final List listOrSingleton(ArrayList list) {
        int size = list.size();
        if (size == 0) {
            // EmptyList.INSTANCE is one shared immutable object, so callers must not try to add to
            // the result.
            return EmptyList.INSTANCE;
        }
        // Size 0 returns the shared EmptyList and size 1 an immutable singleton copy; larger lists
        // are returned as the same instance, so later changes to the argument show through.
        return size != 1 ? list : singletonListOf(list.get(0));
    }

    // Resumes the continuation directly, through its dispatcher, or through the current event loop
    public static final void dispatchResume(Continuation continuation, Object result, Function1 onCancellation) {
        DispatchedContinuationKt.resumeCancellableWith(continuation, result, onCancellation);
    }

    public static final void throwOnFailure(Object result) {
        // Only a failure, as built by createFailure, is rethrown; any other value, including
        // null, returns normally.
        ResultKt.throwOnFailure(result);
    }

    /**
     * A null list fails the parameter check before size is read.
     */
    public static final int lastIndexOf(List list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        // An empty list gives -1.
        return list.size() - 1;
    }

    /**
     * Wraps the exception in a failure value that throwOnFailure recognizes. Pass the returned
     * object, not the exception itself, to throwOnFailure, or nothing is rethrown.
     */
    public static final Object createFailure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return ResultKt.createFailure(exception);
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // (offset | byteCount) < 0 is negative if either value is, so one test rejects both. size
        // - offset < byteCount avoids the overflow that offset + byteCount could hit. With size=10
        // and offset=4, byteCount 6 passes and 7 throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            // The message carries all three inputs; with size=10, offset=4 and byteCount=7 it
            // reads "size=10 offset=4 byteCount=7".
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    public static final <T, R extends T> ArrayList<T> listOfElements(R... elements) {
        // Zero elements give a new mutable empty ArrayList rather than a shared empty list.
        if (elements.length == 0) {
            return new ArrayList<>();
        }
        // arrayListOf copies the varargs into a new ArrayList, so later writes to the caller's
        // array do not reach the list.
        return CollectionsKt.arrayListOf(elements);
    }

    public static final void addSuppressedException(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed throws IllegalArgumentException when a throwable is passed
        // itself, so self-suppression is skipped.
        if (throwable != exception) {
            // The Kotlin runtime picks the implementation for the running platform; this method
            // only decides whether to call it.
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
        }
    }

    public static final boolean regionMatches(int aOffset, int bOffset, int byteCount, byte[] a, byte[] b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        int index = 0;
        // A byteCount of zero or less returns true without reading either array. Offsets are not
        // range checked, so an out-of-range index throws ArrayIndexOutOfBoundsException. With
        // aOffset=2, bOffset=0 and byteCount=3, a[2..4] is compared with b[0..2].
        if (byteCount > 0) {
            while (true) {
                // next is tested only after the byte comparison, so indices 0 to byteCount-1 are
                // all checked and the loop ends once next reaches byteCount. With byteCount=1 only
                // index 0 is compared.
                int next = index + 1;
                if (a[index + aOffset] != b[index + bOffset]) {
                    return false;
                }
                if (next >= byteCount) {
                    break;
                }
                index = next;
            }
        }
        return true;
    }

    static {
        // Runs after the handler and style-holder instances have been built, so any earlier static
        // code that read undefinedState would see null.
        undefinedState = new TypedValue2("UNDEFINED");
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * getPackageInfo throws for a missing package rather than returning null, so in practice false
     * comes from the catch.
     */
    public static boolean isAppMarketInstalled(Context context) {
        try {
            // Any exception, including NameNotFoundException for an absent package, gives false.
            return context.getApplicationContext().getPackageManager().getPackageInfo("com.hihonor.appmarket", 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static void addUpgradeListener(UpgradeListenerCallback appMarketListener) {
        CallbackManager callbackManager = CallbackManager.getInstance();
        // Adding and removing both lock CallbackManager.class, so the contains-then-add check
        // cannot race with a removal; a listener already present is not added twice.
        synchronized (CallbackManager.class) {
            if (!callbackManager.listeners.contains(appMarketListener)) {
                callbackManager.listeners.add(appMarketListener);
            }
        }
    }

    /**
     * List.remove matches by equals and leaves the list unchanged when the listener is absent, so
     * removing one that was never added is harmless.
     */
    public static void removeUpgradeListener(UpgradeListenerCallback upgradeListenerCallback) {
        CallbackManager callbackManager = CallbackManager.getInstance();
        synchronized (CallbackManager.class) {
            callbackManager.listeners.remove(upgradeListenerCallback);
        }
    }

    public static boolean supportsUpdateVersion(Context context) {
        try {
            // 128 is PackageManager.GET_META_DATA; without it metaData is null. A missing key
            // reads as 0.0, and any error, including an absent package or null metaData, is
            // caught, so both give false.
            float version = context.getPackageManager().getApplicationInfo("com.hihonor.systemappsupdater", 128).metaData.getFloat("update_support_version");
            // The float threshold is inclusive: a declared 4.9 gives false and 5.0 or 5.1 give
            // true.
            return version >= 5.0F;
        } catch (Throwable e) {
            SystemAppUtils.logSystemAppsError("CommonUtils", "getFloatData error", e);
            return false;
        }
    }

    public static String getAlertString() {
        Context context = appContext;
        // Returns null until appContext is assigned.
        if (context == null) {
            HwLog.logInfo("GlobalContext", "getString error");
            return null;
        }
        return context.getString(R.string.alert_toast_multi_users);
    }

    public static boolean isSystemUpdaterStopped(Context context) {
        try {
            // 3 is COMPONENT_ENABLED_STATE_DISABLED_USER; other states, and any lookup error, give
            // false.
            return context.getPackageManager().getApplicationEnabledSetting("com.hihonor.systemappsupdater") == 3;
        } catch (Throwable e) {
            SystemAppUtils.logSystemAppsErrorMessage("CommonUtils", "isStoppedByUser() error " + e);
            return false;
        }
    }

    /**
     * Forwards to isSystemUpdaterStopped unchanged, so both names always give the same answer.
     */
    public static boolean isUpdateStopped(Context context) {
        return isSystemUpdaterStopped(context);
    }

    /**
     * Same as closeProviderClient, so a null client is ignored.
     */
    public static void closeQuietly(ContentProviderClient contentProviderClient) {
        closeProviderClient(contentProviderClient);
    }

    /**
     * Logs at info level under a fixed tag. The message is joined with string concatenation, so
     * null prints as "null".
     */
    public static void logBrainReceiver(String message) {
        Log.i("BrainClient", "BrainReceiverService: " + message);
    }

    /**
     * Only a fixed message is logged, without the throwable, and the error is dropped, so callers
     * never learn that close failed.
     */
    public static void closeProviderClient(ContentProviderClient contentProviderClient) {
        if (contentProviderClient != null) {
            try {
                contentProviderClient.close();
            } catch (Throwable e) {
                SystemAppUtils.logSystemAppsErrorMessage("CommonUtils", "closeable close error");
            }
        }
    }

    public static long getServiceVersion(Context context) {
        if (context != null) {
            try {
                // A meta-data version of 0 or less, or a missing key (default -1), falls through
                // to the service probe below. Only NameNotFoundException is caught here.
                int version = context.getPackageManager().getApplicationInfo("com.hihonor.appmarket", 128).metaData.getInt("download.install.service.version", -1);
                if (version > 0) {
                    return version;
                }
            } catch (PackageManager.NameNotFoundException e) {
                AmSdkLog.logError("VersionUtil", "getServiceVersion: e is " + e.getMessage());
            }
            // The Intent sets package, category and action, so resolveService can only match a
            // service in that package that declares both the DEFAULT category and this action.
            Intent intent = new Intent();
            intent.setPackage("com.hihonor.appmarket");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setAction("com.hihonor.appmarket.intent.action.DownloadInstallService");
            // When the service resolves but no positive version is declared, 1 is returned. -1
            // means no context or no such service.
            if (context.getPackageManager().resolveService(intent, 0) != null) {
                return 1L;
            }
        }
        return -1L;
    }

    public static String readAssetFile(Context context, String fileName) {
        // An empty or null name returns "" without touching context. A missing asset raises
        // IOException and also returns ""; content is decoded as UTF-8, and both streams are
        // closed in finally.
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            // Each read returns at most 8192 bytes, so a 20,000-byte asset needs at least three
            // reads before read returns -1.
            byte[] buffer = new byte[8192];
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    byteArrayOutputStream.flush();
                    // The bytes are decoded once, after all chunks are collected, so a multi-byte
                    // UTF-8 character split across two chunks still decodes correctly.
                    return new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            Logger.w("c", "local config file is not exist.filename is {%s}", new Object[]{fileName});
            return "";
        } finally {
            IoUtils.closeSecure(byteArrayOutputStream);
            IoUtils.closeSecure(inputStream);
        }
    }

    public static HttpsURLConnection openHttpsConnection(Context context, String urlString, String serviceName) throws IOException {
        String format;
        // Returns null for an empty URL and for any URL whose connection is not HTTPS.
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }
        // new URL throws MalformedURLException, which is an IOException, for a malformed string,
        // and that reaches the caller. openConnection does not connect yet, so the caller still
        // controls when the request is made.
        URLConnection urlConnection = new URL(urlString).openConnection();
        if (urlConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
            try {
                // If either setup step throws IllegalArgumentException, the connection is still
                // returned, keeping only whichever of the two settings was applied before the
                // failure.
                httpsURLConnection.setSSLSocketFactory(SystemAppUtils.createSslSocketFactory(context));
                httpsURLConnection.setHostnameVerifier(new StrictHostnameVerifier());
            } catch (IllegalArgumentException e) {
                Logger.w("URLConnectionHelper", "init https ssl socket failed.");
            }
            // Connect and read timeouts are each 10 s.
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setReadTimeout(10000);
            // With no context, the User-Agent holds only the fixed NetworkKit-grs token. Otherwise
            // it also names the package, the app version, the Android release and the device
            // model, and ends with the service name.
            if (context == null) {
                format = String.format(Locale.ROOT, "NetworkKit-grs/%s", "5.0.2.303");
            } else {
                String packageName = context.getPackageName();
                String versionName = "";
                // The package name comes from the given context, but versionName comes from
                // ContextHolder's context when one is set. If the lookup fails, versionName stays
                // "".
                Context packageContext = ContextHolder.getAppContext() != null ? ContextHolder.getAppContext() : context;
                PackageManager packageManager = packageContext.getPackageManager();
                try {
                    versionName = packageManager.getPackageInfo(packageContext.getPackageName(), 16384).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.w("AgentUtil", "", e);
                }
                // Placeholders are filled in this order: package name, versionName,
                // Build.VERSION.RELEASE, Build.MODEL, the kit token and the service name, so an
                // empty serviceName ends the header with "no_service_name". Locale.ROOT keeps the
                // output the same whatever the device locale is.
                format = String.format(Locale.ROOT, "%s/%s (Linux; Android %s; %s) NetworkKit-grs/%s %s", packageName, versionName, Build.VERSION.RELEASE, Build.MODEL, "5.0.2.303", TextUtils.isEmpty(serviceName) ? "no_service_name" : serviceName);
            }
            Logger.d("URLConnectionHelper", "request to grs server with a User-Agent header is:" + format);
            httpsURLConnection.setRequestProperty("User-Agent", format);
            return httpsURLConnection;
        }
        Logger.w("URLConnectionHelper", "urlConnection is not an instance of HttpsURLConnection");
        return null;
    }

    public static LinkedHashMap buildReportMap(RequestRecord requestRecord) {
        LinkedHashMapPack linkedHashMapPack = new LinkedHashMapPack();
        Exception exception = requestRecord.exception;
        // With an exception, the code and name are derived from it and its message is anonymized.
        // Without one, the stored errorCode and exceptionName are used and no "message" key is
        // written.
        if (exception != null) {
            // The error code is derived from the exception by ExceptionCode, so the record's own
            // errorCode field is ignored whenever an exception is present.
            linkedHashMapPack.put("error_code", ExceptionCode.getErrorCodeFromException(exception));
            linkedHashMapPack.put("exception_name", exception.getClass().getSimpleName());
            linkedHashMapPack.put("message", StringUtils.anonymizeMessage(exception.getMessage()));
        } else {
            linkedHashMapPack.put("error_code", requestRecord.errorCode);
            linkedHashMapPack.put("exception_name", requestRecord.exceptionName);
        }
        try {
            // A malformed URL is logged and the "domain" key is left out.
            linkedHashMapPack.put("domain", new URL(requestRecord.url).getHost());
        } catch (MalformedURLException e) {
            Logger.w("HaReportHelper", "report host MalformedURLException", e);
        }
        // The timing fields are copied as stored. req_total_time is not recomputed from the start
        // and end times, so all three come straight from the record.
        linkedHashMapPack.put("req_start_time", requestRecord.startTime);
        linkedHashMapPack.put("req_end_time", requestRecord.endTime);
        linkedHashMapPack.put("req_total_time", requestRecord.totalTime);
        return linkedHashMapPack.getAll();
    }

    /**
     * A null receiver works only for static methods. ExceptionInInitializerError needs its own
     * catch because it is an Error, which the later Exception catch would not match. For
     * InvocationTargetException, the exception thrown by the target method is not logged, only the
     * method name.
     */
    public static final Object invokeMethodSafe(Object receiver, Method method, Object... args) {
        if (method != null) {
            try {
                // args is copied before the call. A null return cannot tell a null result from a
                // missing method or a failed call, since every caught failure falls through to the
                // same return.
                return method.invoke(receiver, Arrays.copyOf(args, args.length));
            } catch (IllegalAccessException e) {
                HwLog.logError("ReflectUtils", "invoke " + method.getName() + " but occurs IllegalAccessException!");
            } catch (IllegalArgumentException e) {
                HwLog.logError("ReflectUtils", "invoke " + method.getName() + " but occurs IllegalArgumentException!");
            } catch (InvocationTargetException e) {
                HwLog.logError("ReflectUtils", "invoke " + method.getName() + " but occurs InvocationTargetException!");
            } catch (ExceptionInInitializerError e) {
                HwLog.logError("ReflectUtils", "invoke " + method.getName() + " but occurs ExceptionInInitializerError!");
            } catch (Exception e) {
                HwLog.logError("ReflectUtils", "invoke " + method.getName() + " but occurs unknown exception!");
            }
        }
        HwLog.logError("ReflectUtils", "invoke method but it is null!");
        return null;
    }

    public static final Method getDeclaredMethodSafe(String className, String methodName, Class... argumentTypes) {
        String message;
        Class<?> cls;
        try {
            // Class.forName also initializes the class. A failing static initializer therefore
            // shows up as ExceptionInInitializerError, which is caught before LinkageError because
            // it is a subclass of it, and Java requires the narrower catch to come first.
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            message = "get class type but " + className + " not found!";
            HwLog.logError("ReflectUtils", message);
            cls = null;
        } catch (ExceptionInInitializerError e) {
            message = "get class type of class " + className + " but occurs ExceptionInInitializerError";
            HwLog.logError("ReflectUtils", message);
            cls = null;
        } catch (LinkageError e) {
            message = "get class type of class " + className + " but occurs LinkageError";
            HwLog.logError("ReflectUtils", message);
            cls = null;
        }
        if (cls == null) {
            return null;
        }
        // The caller's varargs array is copied here and copied again in the call below, so
        // reflection never receives the caller's array.
        Class[] argumentTypesCopy = Arrays.copyOf(argumentTypes, argumentTypes.length);
        Intrinsics.checkNotNullParameter(argumentTypesCopy, "argumentType");
        try {
            // getDeclaredMethod finds only methods declared on that class, not inherited ones.
            // Every failure, including an unloadable class, returns null.
            return cls.getDeclaredMethod(methodName, Arrays.copyOf(argumentTypesCopy, argumentTypesCopy.length));
        } catch (NoSuchMethodException e) {
            HwLog.logError("ReflectUtils", "No such method: " + methodName);
            return null;
        } catch (SecurityException e) {
            HwLog.logError("ReflectUtils", "get " + methodName + " but security exception!");
            return null;
        } catch (Exception e) {
            HwLog.logError("ReflectUtils", "get " + methodName + " but occurs unknown exception!");
            return null;
        }
    }

    public static final Object createPackageManagerEx() {
        try {
            // Needs an accessible no-argument constructor; any failure returns null.
            return Class.forName("com.hihonor.android.content.pm.PackageManagerEx").newInstance();
        } catch (ClassNotFoundException e) {
            HwLog.logError("ReflectUtils", "class not found: com.hihonor.android.content.pm.PackageManagerEx");
            return null;
        } catch (InstantiationException e) {
            HwLog.logError("ReflectUtils", "invoke com.hihonor.android.content.pm.PackageManagerEx but occurs InstantiationException!");
        } catch (IllegalAccessException e) {
            HwLog.logError("ReflectUtils", "invoke com.hihonor.android.content.pm.PackageManagerEx but occurs IllegalAccessException!");
        } catch (Exception e) {
            HwLog.logError("ReflectUtils", "invoke com.hihonor.android.content.pm.PackageManagerEx but occurs unknown exception!");
        }
        return null;
    }

    /**
     * Only url is checked for null; list is neither checked nor read.
     */
    @Override
    public void onUrlResult(UrlRecord url, List list) {
        Intrinsics.checkNotNullParameter(url, "url");
    }

    @Override
    public void onUrlRequest(UrlRecord url) {
        Intrinsics.checkNotNullParameter(url, "url");
    }

    /**
     * Does nothing, so cancelling has no effect on any state here.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onScanResults(List resultInfoList) {
        Intrinsics.checkNotNullParameter(resultInfoList, "resultInfoList");
        // Each element is cast to DownloadInstallResult, so another element type throws
        // ClassCastException. Results are only logged.
        for (DownloadInstallResult downloadInstallResult : (List<DownloadInstallResult>) resultInfoList) {
            // Each result writes one info line with its package name and its
            // downloadAndInstallState; nothing is stored or passed on.
            int state = downloadInstallResult.downloadAndInstallState;
            HwLog.logInfo("DeviceManagerUpgradeManager", "onUpgradeResult,packuseageName\uff1a" + downloadInstallResult.pkgName + ", " + state + ", " + "");
        }
    }

    /**
     * Progress values are ignored, so progress and total may take any value, including 0.
     */
    @Override
    public void onUpdateProgress(int progress, int total) {
    }

    /**
     * Does nothing when a scan starts; all handling happens in onScanResults.
     */
    @Override
    public void onScanStart() {
    }

    public static String generateTraceId(Context context, String tag) {
        // The id is looked up in order: the static uuidValue, then the "KYE_UUID" preference, then
        // a new random UUID. A new UUID is persisted with apply(), which writes asynchronously,
        // and then cached.
        String uuid = uuidValue;
        if (TextUtils.isEmpty(uuid)) {
            uuid = "";
            // Mode 0 is Context.MODE_PRIVATE. AmSdkLog.prefs is a static cache shared with other
            // code, so the first context given fills it and later calls reuse that object whatever
            // context they pass.
            if (AmSdkLog.prefs == null) {
                AmSdkLog.prefs = context.getSharedPreferences("download_install_cache", 0);
            }
            SharedPreferences sharedPreferences = AmSdkLog.prefs;
            if (sharedPreferences != null) {
                uuid = sharedPreferences.getString("KYE_UUID", "");
            }
            // An empty string read from preferences counts as missing, so a stored "" is replaced
            // by a fresh UUID.
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                if (AmSdkLog.prefs == null) {
                    AmSdkLog.prefs = context.getSharedPreferences("download_install_cache", 0);
                }
                SharedPreferences sharedPreferences2 = AmSdkLog.prefs;
                if (sharedPreferences2 != null) {
                    SharedPreferences.Editor editor = sharedPreferences2.edit();
                    editor.putString("KYE_UUID", uuid);
                    editor.apply();
                }
                // Caching happens after apply has been called. A second call in the same process
                // then skips the preferences read entirely.
                uuidValue = uuid;
            }
        }
        // Gives "<uuid>_<tag>_-1_<millis>", for example "3f2a…_download_-1_1712345678901".
        return uuid + "_" + tag + "_-1_" + System.currentTimeMillis();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it cannot throw ClassCastException: the original
        // throwable, checked or not, propagates unchanged without the compiler asking for a throws
        // clause.
        throw (T) thrown;
    }
}

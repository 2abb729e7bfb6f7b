/*
 * Runs one of two unrelated jobs chosen by type. Type 0 sets an embedding list item's summary
 * text; when that text is null or empty it hides the summary and notifies the adapter's callback.
 * Any other type checks for a newer version of this app. It first asks the app market's content
 * provider when the market declares update SDK version 1 or higher. It falls back to an HTTP
 * detail request when the market is older, the provider gives no answer, or the provider answers
 * with code 6, and then compares the returned version code with the installed one. A found version
 * goes to UpdateNotifier; otherwise a result code and message go to the callback.
 */
package app.embedding;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.info.AppInfo2;
import app.info.AppPatchInfo;
import app.log.HwLog;
import app.network.HttpClientHolder;
import app.network.RequestHeaders;
import app.updater.sdk.SdkVersion;
import app.updater.sdk.UpdateNotifier;
import app.upgrade.model.AppInfoCallback;
import app.upgrade.model.AppResponseInfo;

import response.AppMarketResponse;
import appmarket.net.AppMarketDetailRequest;
import appmarket.net.GrsHostResolver;

import com.hihonor.devicemanager.R;
import com.hihonor.devicemanager.embedding.EmbeddingItemAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.json.JSONObject;

import app.core.AppUtils;
import app.core.CommonUtils;
import updater.util.SystemAppUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class UpdateCheckTask implements Runnable {

    /**
     * 0 selects the summary update and every other value selects the update check. For the update
     * check, first, second and third must be a Context, an AppInfoCallback and a Context.
     */
    public final int type;

    /**
     * For type 0 this is the view holder. Otherwise it is the context used for the metadata
     * lookup, the provider query and the HTTP request.
     */
    public final Object first;

    /**
     * For type 0 this is the summary text, which may be null. Otherwise it is the callback, which
     * may also be null, in which case results other than a found version go unreported.
     */
    public final Object second;

    /**
     * For type 0 this is the adapter. Otherwise it is the context whose own package supplies the
     * installed version code.
     */
    public final Object third;

    public UpdateCheckTask(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // z starts true. In type 0 it means the summary is empty; in the update check it means no
        // newer version, and it stays true unless a strictly newer market version is found.
        boolean z = true;
        Object detailResult;
        switch (this.type) {
            case 0:
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) this.first;
                String str = (String) this.second;
                EmbeddingItemAdapter embeddingItemAdapter = (EmbeddingItemAdapter) this.third;
                Intrinsics.checkNotNullParameter(viewHolder, "$holder");
                Intrinsics.checkNotNullParameter(embeddingItemAdapter, "this$0");
                EmbeddingItemAdapter.ItemViewHolder itemViewHolder = (EmbeddingItemAdapter.ItemViewHolder) viewHolder;
                itemViewHolder.summary.setText(str);
                HwLog.logInfo("EmbeddingItemAdapter", "refreshSummary summary = " + str);
                // Both null and "" count as empty, but a string holding only a space does not.
                if (str != null && str.length() != 0) {
                    z = false;
                }
                if (z) {
                    SummaryCallback summaryCallback = embeddingItemAdapter.entryClickHandler;
                    if (summaryCallback != null) {
                        summaryCallback.onEmptySummary();
                    }
                    itemViewHolder.summary.setVisibility(8);
                    return;
                }
                itemViewHolder.summary.setVisibility(0);
                return;
            default:
                Context context = (Context) this.first;
                AppInfoCallback appInfoCallback = (AppInfoCallback) this.second;
                Context packageContext = (Context) this.third;
                int updateSdkVersion;
                try {
                    // Flag 128 is PackageManager.GET_META_DATA. A missing market package or
                    // metadata bundle ends in the catch, and a missing key gives the default, so
                    // all three cases yield version 0 and skip the provider.
                    updateSdkVersion = context.getPackageManager().getApplicationInfo("com.hihonor.appmarket", 128).metaData
                            .getInt("update_sdk", 0);
                } catch (Throwable e) {
                    SystemAppUtils.logSystemAppsError("CommonUtils", "getIntData error", e);
                    updateSdkVersion = 0;
                }
                // The app market's provider is asked first when it supports the update SDK.
                if (((float) updateSdkVersion) >= 1.0f) {
                    SystemAppUtils.logSystemAppsInfo("UpdateSDKImpl", "queryUpdateFromAppMarket");
                    // Starts as null so the finally block can close whatever was acquired,
                    // including nothing, whether or not the call failed.
                    ContentProviderClient contentProviderClient = null;
                    Bundle bundle = null;
                    try {
                        Uri parse = Uri.parse(context.getString(R.string.app_market_provider_uri_string));
                        // An unstable client is used so that the market process dying during the
                        // call surfaces as an exception here instead of killing this process.
                        contentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(parse);
                        if (contentProviderClient != null) {
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("packageName", context.getPackageName());
                            bundle2.putString("sdkVersion", String.valueOf(SdkVersion.versionCode));
                            // The provider method queryAppUpdateInfo receives this app's package
                            // name and the update SDK version code, both as strings.
                            bundle = contentProviderClient.call("queryAppUpdateInfo", "", bundle2);
                        }
                    } catch (Throwable e2) {
                        SystemAppUtils.logSystemAppsErrorMessage("UpdateSDKImpl", "queryUpdateFromAppMarket error  " + e2.toString());
                    } finally {
                        CommonUtils.closeQuietly(contentProviderClient);
                    }
                    // A null bundle falls through to the HTTP request. It arises when there is no
                    // provider, the call throws, or the reply is null.
                    if (bundle != null) {
                        // -1 stands for a reply that carries no resultCode.
                        int resultCode = bundle.getInt("resultCode", -1);
                        String resultMessage = bundle.getString("resultMessage");
                        String resultData = bundle.getString("resultData");
                        SystemAppUtils.logSystemAppsInfo("UpdateSDKImpl", "result code=" + resultCode + " message=" + resultMessage);
                        // Result code 6 falls back to the detail request below.
                        if (resultCode != 6) {
                            // Code 0 is treated as a found update. Any other code except 6 goes
                            // straight to the callback and ends the check without the HTTP
                            // request.
                            if (resultCode == 0) {
                                AppInfo2 appInfo2 = new AppInfo2();
                                // A parse failure is only logged. appInfo2 is still handed on,
                                // keeping any fields set before the failure and the defaults for
                                // the rest.
                                try {
                                    JSONObject jSONObject = new JSONObject(resultData);
                                    appInfo2.appName = SystemAppUtils.optJsonString(jSONObject, "appName");
                                    appInfo2.pkgName = SystemAppUtils.optJsonString(jSONObject, "pkgName");
                                    appInfo2.versionCode = SystemAppUtils.optJsonString(jSONObject, "versionCode");
                                    appInfo2.versionName = SystemAppUtils.optJsonString(jSONObject, "versionName");
                                    appInfo2.iconAddr = SystemAppUtils.optJsonString(jSONObject, "iconAddr");
                                    appInfo2.desc = SystemAppUtils.optJsonString(jSONObject, "desc");
                                    appInfo2.apkSize = SystemAppUtils.optJsonLong(jSONObject, "apkSize");
                                    appInfo2.forced = SystemAppUtils.optJsonString(jSONObject, "forced");
                                    appInfo2.pkgChannel = SystemAppUtils.optJsonString(jSONObject, "pkgChannel");
                                    appInfo2.subChannel = SystemAppUtils.optJsonString(jSONObject, "subChannel");
                                    appInfo2.warnForIcon = false;
                                    appInfo2.inAppMarket = true;
                                    JSONObject optJsonObject = SystemAppUtils.optJsonObject(jSONObject, "patchInfo");
                                    if (optJsonObject != null) {
                                        AppPatchInfo appPatchInfo = new AppPatchInfo();
                                        appInfo2.patchInfo = appPatchInfo;
                                        // A patchInfo object switches the download type to 1, and
                                        // only its patchSize is read.
                                        appInfo2.downloadType = 1;
                                        appPatchInfo.patchSize = SystemAppUtils.optJsonLong(optJsonObject, "patchSize");
                                    }
                                } catch (Throwable e3) {
                                    SystemAppUtils.logSystemAppsErrorMessage("UpdateSDKImpl", "parseAppInfo error " + e3);
                                }
                                UpdateNotifier.notifyNewVersion(appInfo2, appInfoCallback);
                                return;
                            }
                            if (appInfoCallback != null) {
                                appInfoCallback.onAppInfo(new AppResponseInfo(resultCode, resultMessage));
                            }
                            return;
                        }
                    } else {
                        SystemAppUtils.logSystemAppsWarning("UpdateSDKImpl", "query update from app market, bundle is null");
                    }
                }
                // Reads the installed version code of packageContext's own package, which is
                // compared below with the market's first listed version.
                long localVersion = AppUtils.parseLongOrZero(AppUtils.getVersionCodeText(AppUtils.getPackageInfo2(packageContext, packageContext.getPackageName())));
                SystemAppUtils.logSystemAppsInfo("UpdateSDKImpl", "request app info form app market, " + localVersion);
                String packageName = context.getPackageName();
                SystemAppUtils.logSystemAppsInfo("AppMarketDetailRequest", "request app info " + packageName);
                try {
                    String requestJson = AppMarketDetailRequest.buildRequestParams(context, packageName);
                    // If the media type cannot be parsed it stays null, and the request body is
                    // then sent without a content type.
                    MediaType mediaType = null;
                    try {
                        mediaType = MediaType.get("application/json");
                    } catch (IllegalArgumentException e) {
                    }
                    OkHttpClient httpClient = HttpClientHolder.getClient();
                    RequestBody requestBody = RequestBody.create(requestJson, mediaType);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(GrsHostResolver.resolveGrsHost(context) + "/distapi/updatersdkapi/v1/detail/base/query");
                    requestBuilder.method("POST", requestBody);
                    RequestHeaders.addHeaders(context, requestBuilder);
                    Request request = requestBuilder.build();
                    // execute() blocks until the response arrives, so this branch must run off the
                    // main thread. Any failure here is caught below and becomes error code -1.
                    Response response = httpClient.newCall(request).execute();
                    SystemAppUtils.logSystemAppsInfo("AppMarketDetailRequest", "code=" + response.code());
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        SystemAppUtils.logSystemAppsInfo("AppMarketDetailRequest", "response body is null");
                        SystemAppUtils.logSystemAppsInfo("AppMarketDetailRequest", "response data is null");
                        AppMarketResponse emptyResult = new AppMarketResponse();
                        emptyResult.setErrorCode("-1");
                        emptyResult.errorMessage = "response data is null";
                        detailResult = emptyResult;
                    } else {
                        // Decoded with the charset of the response's content type, or UTF-8
                        // when there is none.
                        String toStringValue = responseBody.string();
                        if (!TextUtils.isEmpty(toStringValue)) {
                            detailResult = AppMarketDetailRequest.parseAppInfo(toStringValue);
                        } else {
                            SystemAppUtils.logSystemAppsInfo("AppMarketDetailRequest", "response data is null");
                            AppMarketResponse emptyResult = new AppMarketResponse();
                            emptyResult.setErrorCode("-1");
                            emptyResult.errorMessage = "response data is null";
                            detailResult = emptyResult;
                        }
                    }
                } catch (Throwable th2) {
                    SystemAppUtils.logSystemAppsErrorMessage("AppMarketDetailRequest", "execute error " + th2);
                    AppMarketResponse errorResult = new AppMarketResponse();
                    errorResult.setErrorCode("-1");
                    errorResult.errorMessage = th2.toString();
                    detailResult = errorResult;
                }
                AppMarketResponse appInfoResult = (AppMarketResponse) detailResult;
                // Only the first app in the list is compared. A null or empty list, or an empty
                // version code, leaves z true and reports code 1.
                if (appInfoResult.appList == null) {
                    SystemAppUtils.logSystemAppsInfo("UpdateSDKImpl", "appInfoData data is null");
                } else if (((List) appInfoResult.appList).isEmpty()) {
                    SystemAppUtils.logSystemAppsInfo("UpdateSDKImpl", "appInfoData data is empty");
                } else {
                    String versionCode = ((AppInfo2) ((List) appInfoResult.appList).get(0)).versionCode;
                    if (TextUtils.isEmpty(versionCode)) {
                        SystemAppUtils.logSystemAppsInfo("UpdateSDKImpl", "appInfoData verCode is empty");
                    } else {
                        long newVersion = AppUtils.parseLongOrZero(versionCode);
                        // An update is reported only when the market version is strictly greater.
                        // Local 120 against market 120 logs and reports code 1, while market 121
                        // clears z.
                        if (localVersion >= newVersion) {
                            SystemAppUtils.logSystemAppsInfo("UpdateSDKImpl", "newVerCode=" + newVersion + " localVersion=" + localVersion);
                        } else {
                            z = false;
                        }
                    }
                }
                // The callback gets code 1 together with the detail response's error code and
                // message, whether the cause was an error, missing data or no newer version.
                if (z) {
                    String str2 = android.support.v4.media.StringConcat.builder("respondCode:").append(appInfoResult.errorCode)
                            .append(", msg:").append(appInfoResult.errorMessage).toString();
                    SystemAppUtils.logSystemAppsInfo("UpdateSDKImpl", "code=1 " + str2);
                    if (appInfoCallback != null) {
                        appInfoCallback.onAppInfo(new AppResponseInfo(1, str2));
                    }
                } else {
                    // This line is reached only after z was cleared, which requires a non-empty
                    // list, so get(0) always has an element here.
                    UpdateNotifier.notifyNewVersion((AppInfo2) ((List) appInfoResult.appList).get(0), appInfoCallback);
                }
                return;
        }
    }
}

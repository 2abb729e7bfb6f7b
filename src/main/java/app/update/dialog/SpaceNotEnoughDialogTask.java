/*
 * Runnable that does one of three jobs, picked by type. Type 0 shows the space-not-enough dialog
 * with the required size, routes its buttons to StorageSettingsListener and
 * UpdateConfirmListener2, and records dialog state 5. Type 1 shows the no-network dialog, whose
 * settings button goes to WifiSettingsClickListener and cancel to NoNetworkClickListener type 0,
 * and records state 4. Type 2, built by the second constructor, queries the content provider named
 * by sys_updater_provider_uri_string for another app's update info and posts the parsed result to
 * the main thread. The shared fields carry different meanings per type.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.Log;

import com.hihonor.devicemanager.R;
import com.dorbebex.hndependencyupgrade.AppQueryResultCallback;

import app.core.CommonUtils;
import app.update.UpdateTask;
import app.updater.sdk.AgreementSignCallback;
import app.updater.sdk.CallApiImpl;
import app.updater.sdk.SdkVersion;
import app.upgrade.model.AppInfoCallback;
import app.upgrade.model.AppResponseInfo;
import app.util.ActivityUtils;
import updater.util.SystemAppUtils;

import java.lang.ref.WeakReference;

public final class SpaceNotEnoughDialogTask implements Runnable {
    public final int type;
    /**
     * DependencyDialogManager for types 0 and 1, CallApiImpl for type 2.
     */
    public final Object target;
    public final Context context;
    /**
     * showRetryButton for types 0 and 1; for type 2 it is the show-agreement request flag, which
     * that constructor always sets to true.
     */
    public final boolean flag;
    /**
     * For types 0 and 1 this holds the caller's title string, which is handed on to the button
     * listeners; for type 2 it is the package name sent to the provider.
     */
    public final String packageName;
    /**
     * Total size in bytes for types 0 and 1, shown in the space message and passed to the
     * listeners; local version code for type 2.
     */
    public final long localVersion;
    /**
     * Dialog activity for types 0 and 1, result callback for type 2.
     */
    public final Object extra;

    /**
     * i should be 0 or 1: any other value reaches the provider branch, which casts target to
     * CallApiImpl.
     */
    public SpaceNotEnoughDialogTask(DependencyDialogManager manager, Context context, boolean showRetryButton, String title, long totalSize, Activity dialogActivity, int i) {
        this.type = i;
        this.target = manager;
        this.context = context;
        this.flag = showRetryButton;
        this.packageName = title;
        this.localVersion = totalSize;
        this.extra = dialogActivity;
    }

    /**
     * Fixes type 2 with flag true, so every query asks for the agreement and attaches a
     * sign-callback binder.
     */
    public SpaceNotEnoughDialogTask(CallApiImpl callApi, Context context, String packageName, long localVersion, AppQueryResultCallback callback) {
        this.type = 2;
        this.target = callApi;
        this.context = context;
        this.packageName = packageName;
        this.localVersion = localVersion;
        this.flag = true;
        this.extra = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0: {
                DependencyDialogManager manager = (DependencyDialogManager) this.target;
                Context context = this.context;
                boolean showRetryButton = this.flag;
                String title = this.packageName;
                long totalSize = this.localVersion;
                Activity dialogActivity = (Activity) this.extra;
                manager.getClass();
                // Starts empty because the default case does not assign it.
                String positiveText = "";
                String dialogTitle;
                String negativeText;
                boolean useDialogTheme;
                // Both selectable codes lead to the space-not-enough texts; the other cases are never reached.
                switch (showRetryButton ? 1002 : 1005) {
                    case 1001:
                        dialogTitle = context.getString(R.string.character_update_tip_title);
                        useDialogTheme = true;
                        positiveText = context.getString(R.string.character_dialog_update_immediately);
                        negativeText = context.getString(R.string.character_button_cancel);
                        break;
                    case 1002:
                    case 1005:
                        dialogTitle = context.getString(R.string.character_dialog_space_not_enough_title);
                        useDialogTheme = false;
                        positiveText = context.getString(R.string.character_dialog_space_not_enough_button);
                        negativeText = context.getString(R.string.character_button_cancel);
                        break;
                    case 1003:
                        dialogTitle = context.getString(R.string.character_dialog_no_network_tip_title);
                        context.getString(R.string.character_dialog_no_network_tip_message);
                        useDialogTheme = false;
                        positiveText = context.getString(R.string.character_dialog_setting);
                        negativeText = context.getString(R.string.character_button_cancel);
                        break;
                    case 1004:
                        dialogTitle = context.getString(R.string.character_dialog_mobile_network_tip_title);
                        context.getString(R.string.character_dialog_mobile_network_tip_message);
                        positiveText = context.getString(R.string.character_dialog_continue);
                        useDialogTheme = false;
                        negativeText = context.getString(R.string.character_button_cancel);
                        break;
                    case 1006:
                        negativeText = context.getString(R.string.character_dialog_continue_still);
                        positiveText = context.getString(R.string.character_dialog_continue_update);
                        dialogTitle = null;
                        useDialogTheme = true;
                        break;
                    case 1007:
                        dialogTitle = context.getString(R.string.character_network_state_change);
                        positiveText = context.getString(R.string.character_dialog_continue);
                        negativeText = context.getString(R.string.cancel);
                        useDialogTheme = true;
                        break;
                    default:
                        dialogTitle = null;
                        useDialogTheme = false;
                        negativeText = "";
                        break;
                }
                StringBuilder sb = android.support.v4.media.StringConcat.builder("CharacterDialogBuilder: mContext = ");
                sb.append(context.getClass().getName());
                Log.d("CharacterDialogBuilder", sb.toString());
                // Both reachable codes leave useDialogTheme false, so the builder uses the
                // context's default alert dialog theme rather than the numbered theme.
                AlertDialog.Builder builder = useDialogTheme ? new AlertDialog.Builder(context, 33948078) : new AlertDialog.Builder(context);
                builder.setTitle(dialogTitle);
                builder.setCancelable(true);
                // Both listeners get the manager and showRetryButton; StorageSettingsListener also
                // gets the size, title, context and dialog activity.
                builder.setPositiveButton(positiveText, new StorageSettingsListener(totalSize, dialogActivity, context, manager, title, showRetryButton));
                builder.setNegativeButton(negativeText, new UpdateConfirmListener2(manager, showRetryButton));
                // Formatter.formatFileSize turns the byte count into a short localized size with a
                // unit, so a multi-megabyte need appears in MB rather than as raw bytes.
                builder.setMessage(context.getString(R.string.character_dialog_space_not_enough_message, Formatter.formatFileSize(context, totalSize)));
                // The current prompt is closed before the static field is replaced; the new dialog
                // is then made non-cancellable so only its buttons close it.
                manager.dismissPromptDialog();
                DependencyDialogManager.promptDialog = builder.create();
                Log.i("DialogManager", android.support.v4.media.StringConcat.builder("create showSpaceNotEnoughDialog object：").append(DependencyDialogManager.promptDialog).toString());
                DependencyDialogManager.promptDialog.setCancelable(false);
                DependencyDialogManager.promptDialog.setCanceledOnTouchOutside(false);
                ActivityUtils.showDialog(DependencyDialogManager.promptDialog);
                // Recorded after showing, like the no-network path below.
                manager.uiController.setDialogState(5);
                return;
            }
            case 1: {
                DependencyDialogManager manager = (DependencyDialogManager) this.target;
                Context context = this.context;
                boolean showRetryButton = this.flag;
                String title = this.packageName;
                long totalSize = this.localVersion;
                Activity dialogActivity = (Activity) this.extra;
                manager.getClass();
                UpdateTask.getInstance().getClass();
                String titleText = context.getString(R.string.character_dialog_no_network_tip_title);
                // No setMessage follows, so this dialog shows only the title and its two buttons.
                context.getString(R.string.character_dialog_no_network_tip_message);
                String settingText = context.getString(R.string.character_dialog_setting);
                String cancelText = context.getString(R.string.character_button_cancel);
                StringBuilder sb = android.support.v4.media.StringConcat.builder("CharacterDialogBuilder: mContext = ");
                sb.append(context.getClass().getName());
                Log.d("CharacterDialogBuilder", sb.toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(titleText);
                builder.setCancelable(true);
                // Carries showRetryButton, title, size and activity so the settings click can
                // choose between a pending-download notification and a network error notification.
                builder.setPositiveButton(settingText, new WifiSettingsClickListener(manager, showRetryButton, context, title, totalSize, dialogActivity));
                // A null callback makes the cancel click skip the (5, 0) report and only dismiss
                // the dialogs and reset.
                builder.setNegativeButton(cancelText, new NoNetworkClickListener(manager, null, 0));
                manager.dismissPromptDialog();
                DependencyDialogManager.promptDialog = builder.create();
                Log.i("DialogManager", android.support.v4.media.StringConcat.builder("create showNoNetWorkDialog object：").append(DependencyDialogManager.promptDialog).toString());
                DependencyDialogManager.promptDialog.setCancelable(false);
                DependencyDialogManager.promptDialog.setCanceledOnTouchOutside(false);
                ActivityUtils.showDialog(DependencyDialogManager.promptDialog);
                manager.uiController.setDialogState(4);
                Log.i("DialogManager", "showNoNetWorkDialog end");
                return;
            }
            default: {
                CallApiImpl callApi = (CallApiImpl) this.target;
                Context context = this.context;
                String packageName = this.packageName;
                long localVersion = this.localVersion;
                boolean showAgreement = this.flag;
                AppInfoCallback callback = (AppInfoCallback) this.extra;
                callApi.getClass();
                String errorMessage = null;
                Bundle bundle = null;
                ContentProviderClient contentProviderClient = null;
                try {
                    // An unstable client lets this process survive if the provider's process dies;
                    // a null client (no such provider) leaves bundle null.
                    contentProviderClient = context.getApplicationContext().getContentResolver().acquireUnstableContentProviderClient(Uri.parse(context.getApplicationContext().getString(R.string.sys_updater_provider_uri_string)));
                    if (contentProviderClient != null) {
                        Bundle request = new Bundle();
                        request.putString("packageName", packageName);
                        request.putLong("localVersion", localVersion);
                        request.putString("sdkVersion", String.valueOf(SdkVersion.versionCode));
                        request.putBoolean("KEY_SHOW_AGREEMENT", showAgreement);
                        if (showAgreement) {
                            // The context is held weakly, so the binder callback passed across
                            // processes does not keep it alive.
                            WeakReference reference = new WeakReference<>(context);
                            request.putBinder("KEY_REQUEST_CALLBACK", new AgreementSignCallback(callApi, reference));
                        }
                        // Calls provider method queryOtherAppUpdateInfo with an empty argument;
                        // every input travels in the request bundle.
                        bundle = contentProviderClient.call("queryOtherAppUpdateInfo", "", request);
                    }
                } catch (Throwable th) {
                    errorMessage = th.toString();
                    SystemAppUtils.logSystemAppsErrorMessage("CallAPIImpl", "queryAppInfoFromSystemUpdater " + errorMessage);
                } finally {
                    // Runs on success and failure alike; contentProviderClient may still be null
                    // here.
                    CommonUtils.closeProviderClient(contentProviderClient);
                }
                // parseResult sees a null bundle when the provider was missing or failed, and a
                // null errorMessage when nothing was thrown.
                AppResponseInfo parseResult = CallApiImpl.parseResult(bundle, errorMessage);
                // Without a callback the parsed result is dropped.
                if (callback != null) {
                    Handler handler;
                    // The main-looper handler is created lazily under a lock on the class, so
                    // concurrent runs do not create two handlers for one CallApiImpl.
                    synchronized (CallApiImpl.class) {
                        if (callApi.mainHandler == null) {
                            callApi.mainHandler = new Handler(Looper.getMainLooper());
                        }
                        handler = callApi.mainHandler;
                    }
                    // Posting the wrapped callback and result through the main-looper handler
                    // makes that work run on the main thread, not on this task's thread.
                    handler.post(new androidx.core.content.res.MainThreadUpdate(12, callback, parseResult));
                }
                return;
            }
        }
    }
}

/*
 * Drives the dialogs around a dependency upgrade: a prompt dialog in promptDialog and a progress
 * dialog in progressDialog, both static and volatile so every instance and thread sees the same
 * pair. startUpdate checks roaming, connectivity and free space, then either hands the item list
 * to the controller to download or sends the user to the no-network, low-space or data-traffic
 * prompt; ThreadPool tasks build those prompts. The show, update and dismiss methods check whether
 * they are on the main looper and otherwise post their work to ThreadPool. updateProgressDialog
 * has an effect only after showProgressDialog has built a dialog that is still showing.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Log;

import com.hihonor.devicemanager.R;
import com.dorbebex.hndependencyupgrade.DependencyController;
import com.dorbebex.hndependencyupgrade.DependencyNewUiController;
import com.dorbebex.hndependencyupgrade.bean.NeedUpgradeApkInfo;

import app.plugin.upgrade.PluginApkInfo;
import app.update.UpdateProgressDialog;
import app.update.callbacks.DialogCallback;
import app.update.callbacks.UpdateCallback;
import app.util.ActivityUtils;
import app.util.NetUtils;
import app.util.ThreadPool;
import app.util.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * promptDialog :下载提醒弹框
 * progressDialog:进度显示弹框
 */
public final class DependencyDialogManager {
    /**
     * Controller shared with the click listeners: they call cancelUpdate, resetController and
     * setDialogState on it and read its controller field.
     */
    public DependencyNewUiController uiController;
    /**
     * Rebuilt each time a progress dialog is created; cancelling that dialog cancels the update
     * through uiController.
     */
    public UpdateProgressDialog.Callback progressListener;
    /**
     * Shared by all instances; hidePromptDialog dismisses it and clears it back to null.
     */
    public static volatile AlertDialog promptDialog;

    /**
     * Null whenever no progress dialog is active; hideProgressDialog clears it, and
     * showProgressDialog creates a new one only while it is null or hidden.
     */
    public static volatile UpdateProgressDialog progressDialog;

    public DependencyDialogManager(DependencyNewUiController newUiController) {
        uiController = newUiController;
    }

    /**
     * Returns early on a null context; otherwise it posts the same SpaceNotEnoughDialogTask that
     * showSpaceNotEnoughDialog posts, with the last argument set to 1 instead of 0 and notify
     * passed through instead of fixed to true.
     */
    public final void showNoNetworkDialog(final long size, final Activity activity, final Context context,
                                    final String packageName, final boolean notify) {
        if (context == null) {
            Log.d("DialogManager", "showNoNetWorkDialog：context is null.");
            return;
        }
        ThreadPool.INSTANCE.post(new SpaceNotEnoughDialogTask(this, context, notify, packageName, size, activity, 1));
    }

    /**
     * Does nothing if a progress dialog is already showing, so repeated calls never stack dialogs;
     * otherwise it builds and shows a new one on the main looper. Pass -1 as progressValue to skip
     * setting an initial value.
     */
    public final void showProgressDialog(final Activity activity, final int progressValue) {
        if (progressDialog != null && progressDialog.isShowing()) {
            Log.i("DialogManager", "showProgressDialog ,mUpdateProgressDialog is showing");
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressListener = () -> uiController.cancelUpdate();
                    progressDialog = new UpdateProgressDialog(activity,progressListener);
                    String appName = getAppName(activity);
                    String text = activity.getString(R.string.character_notify_downloading, appName);
                    ActivityUtils.showDialog(progressDialog);
                    UpdateProgressDialog alertDialog = progressDialog;
                    if (alertDialog != null) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            alertDialog.messageView.setText(text);
                        } else {
                            ThreadPool.INSTANCE.post(new androidx.core.content.res.MainThreadUpdate(10, alertDialog, text));
                        }
                    } else {
                        Log.i("CharacterUtils", "updateDialogTitle:alertDialog is null");
                    }
                    // Reports dialog state 2 to the controller once the progress dialog is on
                    // screen.
                    uiController.setDialogState(2);
                    // -1 is the "no initial value" marker; updateProgress also ignores 0, so only
                    // values other than -1 and 0 reach the bar here.
                    if (progressValue != -1) {
                        updateProgressDialog(progressValue);
                    }
                    Log.i("DialogManager", "showProgressDialog updateDialog is ready");
                }
            });
        }
    }

    /**
     * 显示没空间弹框
     */
    public final void showSpaceNotEnoughDialog(final long size, final Activity activity, final Context context,
                                         final String packageName) {
        if (context == null) {
            Log.d("DialogManager", "showSpaceNotEnoughDialog：context is null.");
            return;
        }
        Log.i("DialogManager", "showSpaceNotEnoughDialog begin");
        // Unlike the no-network path, notify is always true here.
        ThreadPool.INSTANCE.post(new SpaceNotEnoughDialogTask(this, context, true, packageName, size, activity, 0));
    }

    /**
     * Has an effect only while the progress dialog exists and is showing; from a background thread
     * the value is posted through ThreadPool as a MainThreadIntUpdate instead of touching the view
     * directly.
     */
    public final void updateProgressDialog(final int value) {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                updateProgress(value);
            } else {
                ThreadPool.INSTANCE.post(new androidx.core.content.res.MainThreadIntUpdate(value, 5, this));
            }
        } else {
            Log.i("DialogManager", "updateProgressDialog   but mUpdateProgressDialog is null or not showing");
        }
    }

    public final void dismissProgressDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideProgressDialog();
        } else {
            // The DeferredTask argument is 0 for the progress dialog and 1 in dismissPromptDialog
            // for the prompt.
            ThreadPool.INSTANCE.post(new DeferredTask(this, 0));
        }
    }

    /**
     * Skips 0 and any value equal to the dialog's cached progress, so a run of 40, 40, 55 writes
     * the bar only twice. Because 0 is never written, this method cannot move the bar back to
     * zero.
     */
    public static void updateProgress(int value) {
        if (progressDialog != null) {
            UpdateProgressDialog dialog = progressDialog;
            if (value != 0) {
                if (value != dialog.progress) {
                    dialog.progressBar.setProgress(value);
                    dialog.progressBar.incrementProgressBy(0);
                    dialog.progress = value;
                }
            }
        } else {
            Log.i("DialogManager", "updateProgress,mUpdateProgressDialog is null");
        }
    }

    public final void dismissPromptDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hidePromptDialog();
        } else {
            ThreadPool.INSTANCE.post(new DeferredTask(this, 1));
        }
    }

    /**
     * Dismisses and then clears the static reference, so the next showProgressDialog builds a new
     * dialog; the log line after the dismiss reports its showing status.
     */
    public static void hideProgressDialog() {
        if (progressDialog == null) {
            Log.i("DialogManager", "dismissProgressingDialog   but mUpdateProgressDialog is null no need handle");
            return;
        }
        progressDialog.dismiss();
        Log.i("DialogManager", "dismissProgressingDialog    mUpdateProgressDialog: " + progressDialog + " ,showing status: " + progressDialog.isShowing());
        progressDialog = null;
    }


    /**
     * Same pattern as hideProgressDialog for the prompt dialog; a null reference only logs.
     */
    public static void hidePromptDialog() {
        if (promptDialog == null) {
            Log.i("DialogManager", "dismiss   but mDownloadPromptDialog is null no need handle");
            return;
        }
        Log.i("DialogManager", "dismiss    mDownloadPromptDialog dialog object:" + promptDialog + "; showing status: " + promptDialog.isShowing());
        promptDialog.dismiss();
        promptDialog = null;
    }

    /**
     * Marks the item whose package matches the activity's own package as the main package, then
     * picks one of three paths: roaming, no network, or a direct start. The Activity parameter
     * named packageName is passed as the activity argument to the space and no-network dialogs,
     * and activity is passed as their context.
     */
    public final void startUpdate(final DependencyNewUiController controller, final Activity activity, final List<NeedUpgradeApkInfo> items,
                                  UpdateCallback callback, boolean showToast, final Activity packageName) {
        final String mainPackageName = activity.getPackageName();
        for (NeedUpgradeApkInfo item : items) {
            if (mainPackageName.equals(item.getPackageName())) {
                item.setMainPkg(true);
            }
        }

        // On a roaming network the download waits for the user to confirm through a data-traffic
        // prompt; onGoOn repeats the space check before it starts.
        if (NetUtils.getNetworkTypeForRoaming(activity)) {
            DialogCallback dialogCallback = new DialogCallback() {
                @Override
                public void onGoOn() {
                    Log.i("DialogManager", "onGoOn,," + "getAvailableBytesSafe:" +
                            DependencyDialogManager.getAvailableBytes() + ", getNeedUpdateSize:" + getNeedUpdateSize
                            (items));
                    // -1 means free space could not be measured, and then the check is skipped.
                    // Free space must be at least twice the total size: items totalling 300 MB
                    // need 600 MB, so 500 MB free leads to the space dialog.
                    if (DependencyDialogManager.getAvailableBytes() != -1 &&
                            (DependencyDialogManager.getAvailableBytes() < getNeedUpdateSize(items) * 2)) {
                        dismissPromptDialog();
                        showSpaceNotEnoughDialog(getNeedUpdateSize(items), packageName, activity, mainPackageName);
                    } else {
                        // The confirmed-roaming path passes false and clears queryReady, while the
                        // direct path below passes true and sets it; only the direct path reports
                        // to the UpdateCallback.
                        controller.handleStartDownload(items, false);
                        DependencyController dependencyController = uiController.controller;
                        Log.i("HnDependencyController", "updateIsDataTrafficDownload");
                        dependencyController.queryReady = false;
                        dismissPromptDialog();
                        if (showToast) {
                            ToastUtils.showToast(activity, activity.getString(R.string.character_toast_background_updating));
                        }
                    }
                }

                @Override
                public void onPause() {
                    // Pausing only closes the prompt; no download is started.
                    dismissPromptDialog();
                }
            };
            // The data-traffic prompt is built by a ThreadPool task, and its buttons reach the
            // callback above.
            ThreadPool.INSTANCE.post(new CancelOrDataDialogTask(this, activity, dialogCallback, 1));
        } else if (!NetUtils.isNetworkAvailable(activity)) {
            dismissPromptDialog();
            showNoNetworkDialog(getNeedUpdateSize(items), packageName, activity, mainPackageName, true);
        } else {
            Log.i("DialogManager", "toupdate2,,getAvailableBytesSafe:" + getAvailableBytes()
                    + ", getNeedUpdateSize:" + getNeedUpdateSize(items));
            // Free space must be at least twice the download size
            if (getAvailableBytes() != -1 && (getAvailableBytes() < getNeedUpdateSize(items) * 2)) {
                dismissPromptDialog();
                showSpaceNotEnoughDialog(getNeedUpdateSize(items), packageName, activity, mainPackageName);
            } else {
                controller.handleStartDownload(items, true);
                DependencyController dependencyController = uiController.controller;
                Log.i("HnDependencyController", "updateIsDataTrafficDownload");
                dependencyController.queryReady = true;
                if (showToast) {
                    ToastUtils.showToast(activity, activity.getString(R.string.character_toast_background_updating));
                }
                if (callback != null) {
                    // Runs only on the direct-start path and only when a callback was given.
                    callback.onUpdateStateChanged(1, 1);
                }
            }
        }
    }

    /**
     * Plugin items add up the apkSize of each plugin that needs an upgrade; other items parse
     * their size string, and one that fails to parse adds nothing. Example: a plugin item with
     * plugins of 10 and 20 plus an item with "100" and one with "abc" gives 130. An empty list
     * gives 0.
     */
    public static long getNeedUpdateSize(List<NeedUpgradeApkInfo> updateList) {
        long mTotalSize = 0L;
        for (NeedUpgradeApkInfo item : updateList) {
            long needUpdateSize;
            if (item.isPluginApk()) {
                needUpdateSize = 0L;
                for (PluginApkInfo plugin : item.getNeeedUpgraePluginList()) {
                    needUpdateSize += plugin.apkSize;
                }
            } else {
                try {
                    needUpdateSize = Long.parseLong(item.getApkSize());
                } catch (NumberFormatException e) {
                    Log.i("DialogManager", "getNeedUpdateSize  NumberFormatException");
                    continue;
                }
            }
            mTotalSize += needUpdateSize;
        }
        return mTotalSize;
    }

    /**
     * Returns the label resource when the app has one, or else the non-localized label; returns ""
     * if the package is not found.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            if (appInfo.labelRes == 0) {
                return appInfo.nonLocalizedLabel.toString();
            } else {
                return context.getString(appInfo.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("DialogManager", "getAppName NameNotFoundException");
            return "";
        }
    }

    /**
     * Free bytes on the volume that holds Android/data under external storage, computed as
     * available blocks times block size (1,000 blocks of 4,096 bytes gives 4,096,000). Returns -1
     * when that directory does not exist.
     */
    public static long getAvailableBytes() {
        long availableBlocks = -1;
        File rootDirectory = new File(Environment.getExternalStorageDirectory(), "Android/data");
        if (rootDirectory.exists()) {
            StatFs stat = new StatFs(rootDirectory.getPath());
            long blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong() * blockSize;
        }
        return availableBlocks;
    }
}

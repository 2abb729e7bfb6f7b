/*
 * Maps a notification action string to the matching upgrade UI step. The handler forwards each
 * action to the DependencyNewUiController owned by the singleton DependencyController. Depending
 * on the action, it cancels or continues the update, shows the cancel dialog, dismisses the
 * download notification, or starts the update dialog. Before acting, several branches rebind the
 * UI controller's listener, request and activities to the activity carried in the UpgradeSession,
 * and register the controller as that activity's lifecycle observer.
 */
package com.dorbebex.hndependencyupgrade;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.hihonor.android.app.StatusBarManagerEx;

import app.plugin.upgrade.UpgradeRequest;
import app.plugin.upgrade.UpgradeSession;
import app.update.dialog.CancelOrDataDialogTask;
import app.update.dialog.DependencyDialogManager;
import app.update.dialog.NotificationHelper;
import app.util.ThreadPool;
import callback.ScanCallback;
import app.core.CommonUtils;

public final class DependencyNotificationHandler {
    // 用于处理通知点击事件

    public static DependencyNotificationHandler instance;
    public DependencyController controller = null;

    public DependencyNotificationHandler(Context context) {
        controller = DependencyController.getInstance(context);
    }

    public static DependencyNotificationHandler getInstance(Context context) {
        // The singleton is created lazily under the class lock, so the first caller's context
        // builds the DependencyController and contexts passed on later calls are ignored.
        synchronized (DependencyNotificationHandler.class) {
            if (instance == null) {
                instance = new DependencyNotificationHandler(context);
            }
            return instance;
        }
    }

    /**
     * 根据意图具体动作显示指定弹框
     * @param dialogType 动作意图标记
     * @param dialogInfo 应用升级Session
     */
    public final void showDialogFromNotification(String dialogType, UpgradeSession dialogInfo) {
        DependencyController controller = this.controller;
        controller.getClass();
        // Null or empty actions are only logged; an unknown action reaches default and does
        // nothing.
        if (dialogType == null || dialogType.isEmpty()) {
            Log.i("HnDependencyController", "showDialogFromNotification action is null or empty");
        } else {
            DependencyNewUiController uiController = controller.uiController;
            uiController.getClass();
            Log.i("HnDependencyNewUiController", "showPendingDialog type: " + dialogType);
            switch (dialogType) {
                case "character_net_error_cancel_update_action": {
                    Log.i("HnDependencyNewUiController", "canceldownloadWithPause cancel notification");
                    NotificationHelper.cancelDownloadNotification(uiController.context);
                    uiController.cancelUpdate();
                    break;
                }
                case "character_net_error_continue_action":
                    // Forced upgrades skip the rebinding and go straight to continueUpdate. A
                    // non-forced upgrade needs an activity in the session; without one, nothing is
                    // continued.
                    if (!uiController.downloadParam.forceUpgrade) {
                        if (dialogInfo.activity == null) {
                            Log.i("HnDependencyNewUiController",
                                    "handleUpdatePauseWithNotification,need show Dialog but no activity");
                            break;
                        }
                        // Rebinding happens only when either stored activity is null. Both are
                        // then set to the same session activity, and the controller observes its
                        // lifecycle.
                        if (uiController.dialogActivity == null || uiController.pendingActivity == null) {
                            Log.i("HnDependencyNewUiController",
                                    "myShowDialogActivity or myPendingIntentActivity is null,update all params");
                            ScanCallback listener = uiController.userStateListener = dialogInfo.listener;
                            // Replaces the previous downloadParam with one built from the
                            // session's listener and force flag.
                            uiController.downloadParam = new UpgradeRequest(listener, dialogInfo.forceUpgrade);
                            Activity activity = dialogInfo.activity;
                            uiController.dialogActivity = activity;
                            uiController.pendingActivity = activity;
                            ((LifecycleOwner) activity).getLifecycle().addObserver(uiController);
                            NotificationHelper.cancelDownloadNotification(dialogInfo.activity);
                        }
                    }
                    uiController.continueUpdate();
                    break;
                case "character_cancel_update_action": {
                    // A session activity replaces the pending activity and gets the pending
                    // observer. Without one, the previously stored pending activity is reused, and
                    // if that is also null the dialog is not shown.
                    Activity activity = dialogInfo.activity;
                    if (activity != null) {
                        uiController.pendingActivity = activity;
                        ((LifecycleOwner) activity).getLifecycle().addObserver(uiController.pendingObserver);
                    } else {
                        if (uiController.pendingActivity == null) {
                            Log.i("HnDependencyNewUiController",
                                    "showPendingDialog , myPendingIntentActivity is null ");
                            break;
                        }
                        // This is only logged; the cancel dialog is still posted on the previously
                        // stored pending activity.
                        Log.i("HnDependencyNewUiController",
                                "showPendingDialog  but myPendingIntentActivity param is Wrong ");
                    }
                    // The dialog task is posted to the shared thread pool rather than shown
                    // inline, with a PendingDialogCallback built around this uiController.
                    PendingDialogCallback listener = new PendingDialogCallback(uiController);
                    DependencyDialogManager dialogManager = uiController.dialogManager;
                    Activity pendingActivity = uiController.pendingActivity;
                    dialogManager.getClass();
                    ThreadPool.instance.post(new CancelOrDataDialogTask(dialogManager, pendingActivity, listener, 0));
                    break;
                }
                case "character_not_update_for_now_action": {
                    // Only dismisses the download notification; no update state changes.
                    Log.i("HnDependencyNewUiController", "handleUpdateNextTime cancel notification");
                    NotificationHelper.cancelDownloadNotification(uiController.context);
                    break;
                }
                case "character_update_immediately_action_action": {
                    Log.i("HnDependencyNewUiController", "handleUpdateImmediately");
                    NotificationHelper.cancelDownloadNotification(uiController.context);
                    String message;
                    // Three guards must pass before the update starts: a non-empty apk list, a
                    // listener and an activity. Each failure is only logged, and the notification
                    // has already been cancelled by then.
                    if (dialogInfo.apkList.isEmpty()) {
                        message = "handleUpdateImmediately,but no  dependencyApkLists";
                        Log.i("HnDependencyNewUiController", message);
                    } else {
                        ScanCallback listener = dialogInfo.listener;
                        if (listener == null) {
                            message = "handleUpdateImmediately,but IUserStateListener is null";
                            Log.i("HnDependencyNewUiController", message);
                        } else {
                            Activity activity = dialogInfo.activity;
                            if (activity != null) {
                                uiController.userStateListener = listener;
                                uiController.downloadParam = new UpgradeRequest(listener, dialogInfo.forceUpgrade);
                                uiController.dialogActivity = activity;
                                uiController.pendingActivity = activity;
                                ((LifecycleOwner) activity).getLifecycle().addObserver(uiController);
                                NotificationHelper.cancelDownloadNotification(dialogInfo.activity);
                                Log.i("HnDependencyNewUiController",
                                        "updateFromNotificationWithDialog,need update apkinfo :" + dialogInfo.apkList);
                                // The session activity reaches startUpdate twice, once through
                                // uiController.dialogActivity and once directly as the last
                                // argument, together with a new CommonUtils instance.
                                uiController.dialogManager.startUpdate(uiController, uiController.dialogActivity,
                                        dialogInfo.apkList, new CommonUtils(), dialogInfo.forceUpgrade, dialogInfo.activity);
                            } else {
                                message = "handleUpdateImmediately,need show Dialog but no activity";
                                Log.i("HnDependencyNewUiController", message);
                            }
                        }
                    }
                    // The notification shade is closed in every case of this action, as NotifyService
                    // does for the same action, so the dialog behind it can be seen.
                    StatusBarManagerEx.collapsePanels(uiController.context);
                    break;
                }
                default:
                    break;
            }
        }
    }
}

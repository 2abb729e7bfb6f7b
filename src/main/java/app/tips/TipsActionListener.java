/*
 * Handles the two buttons of the face and audio tip, with the action code given at construction
 * choosing the path. Both paths report a homepage action event, clear is_show_first so the tip is
 * not offered again, hide the tip view and call the owner's updateVisibility. Action 0 also tries
 * to open a help page in a tips app. toTips picks its target with checkApkExist and falls back to
 * a second package when the first is not installed.
 */
package app.tips;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import app.common.HiEventReporter;
import app.common.SharedPreferenceWrapper;
import app.core.CommonUtils;
import app.log.HwLog;
import kotlin.jvm.internal.Intrinsics;

/**
 * 提醒行动监听器
 */
public final class TipsActionListener implements View.OnClickListener {
    public final int action;

    public final FaceAudioTipsView owner;

    public final View view;

    public TipsActionListener(FaceAudioTipsView owner, View view, int action) {
        this.action = action;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 is learn more and reports 1; any other code, such as 1, is dismiss and reports
        // 2.
        switch (action) {
            case 0:
                FaceAudioTipsView this$0 = this.owner;
                View view = this.view;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                HiEventReporter.reportHomepageAction(this$0.context, 1);
                SharedPreferenceWrapper.putValue(this$0.context, "is_show_first", false);

                // The preference is saved before launching, so a failed launch still leaves the
                // tip dismissed.
                toTips(this$0.context);
                view.setVisibility(View.GONE);
                this$0.updateVisibility();
                return;
            default:
                FaceAudioTipsView this$02 = this.owner;
                View view2 = this.view;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                HiEventReporter.reportHomepageAction(this$02.context, 2);
                SharedPreferenceWrapper.putValue(this$02.context, "is_show_first", false);
                view2.setVisibility(View.GONE);
                this$02.updateVisibility();
                return;
        }
    }

    /**
     * The feature id and first package name are non-empty literals, so only a null context reaches
     * the final else. Every path that does not return after startActivity ends in one error log
     * carrying the last message that was set.
     */
    private static void toTips(Context context) {
        Intent intent;
        String message = "";
        if (context != null && !TextUtils.isEmpty("SF-10044545_f003")) {
            HwLog.logInfo("HnTipsAppUtils", "toTips featureId : " + "SF-10044545_f003");
            if (!TextUtils.isEmpty("com.hihonor.tips") && checkApkExist("com.hihonor.tips")) {
                Intent intent2 = new Intent();
                intent2.setPackage("com.hihonor.tips").setAction("com.hihonor.android.tips.ACTION_FEATURE_ID").putExtra("smart_flow", context.getPackageName()).putExtra("featureId", "SF-10044545_f003").setFlags(268435456);
                // This message stays for either caught exception, since the catch block does not
                // change it.
                message = "Start tips activity failed.";
                try {
                    context.startActivity(intent2);
                    return;
                } catch (ActivityNotFoundException | SecurityException e) {
                }
            } else {
                HwLog.logInfo("HnTipsAppUtils", "go to restoreTips");
                intent = new Intent();
                intent.setPackage("com.hihonor.suggestion");
                intent.setAction("com.hihonor.tips.JUMP_TO_TIPS");
                intent.setFlags(268435456);
                intent.putExtra("caller", context.getPackageName());
                intent.putExtra("featureID", "SF-10044545_f003");
                // Set before the try, so a SecurityException, whose catch block is empty, still
                // logs this text.
                message = "fail start activity SecurityException";
                try {
                    context.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    message = "fail start activity ActivityNotFoundException";
                } catch (SecurityException e) {
                } catch (Exception e) {
                    message = "fail start activity Exception: " + e.getMessage();
                }
            }
        } else {
            message = "toTips failed,context or featureId is empty";
        }
        HwLog.logError("HnTipsAppUtils", message);
    }

    /**
     * Reports whether the package manager knows the package, querying through the application
     * context rather than a caller's context. A not-found package and any other exception both
     * give false, logged at different levels.
     */
    private static boolean checkApkExist(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            CommonUtils.appContext.getPackageManager().getApplicationInfo(packageName, 8192);
        } catch (PackageManager.NameNotFoundException e) {
            HwLog.logInfo("HnTipsAppUtils", "checkApkExist NameNotFoundException.");
            return false;
        } catch (Exception e) {
            HwLog.logError("HnTipsAppUtils", "checkApkExist function exception.");
            return false;
        }
        return true;
    }
}

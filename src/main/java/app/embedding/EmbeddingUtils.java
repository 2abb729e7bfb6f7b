/*
 * Collects static helpers for activity embedding. They cover a shared click timestamp used for
 * debouncing, the layout-direction lookup, a check for whether an activity is shown inside a
 * split, and padding that keeps content clear of a display notch. Split checks first ask the
 * window library's SplitController whether splits are available for the application, and only then
 * ask ActivityEmbeddingController about the given activity. CommonUtils.appApplication must be set
 * before these calls, since a null application fails the not-null check and throws.
 */
package app.embedding;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.window.embedding.ActivityEmbeddingController;
import androidx.window.embedding.SplitController;

import app.log.HwLog;

import com.hihonor.android.util.HwNotchSizeUtil;

import kotlin.jvm.internal.Intrinsics;

import app.core.CommonUtils;

public final class EmbeddingUtils {

    /**
     * Holds the time in ms of the last accepted click, written by EmbeddingClickListener. It is
     * static and unsynchronized, so every list shares one value without locking.
     */
    public static long lastClickTime;

    public static final int getLayoutDirection(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Returns 0 for left-to-right or 1 for right-to-left, taken from the current
        // configuration.
        return activity.getResources().getConfiguration().getLayoutDirection();
    }

    public static boolean isSplitActive(Activity activity) {
        return isActivityEmbedded(activity);
    }

    public static final boolean isActivityEmbedded(Activity activity) {
        SplitController.Companion companion = SplitController.Companion;
        Application application = CommonUtils.appApplication;
        Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
        boolean z = false;
        // Returns false when the device cannot split at all, before the activity is consulted. A
        // null activity also yields false.
        if (!Intrinsics.areEqual(companion.getInstance(application).getSplitSupportStatus(), SplitController.SplitSupportStatus.SPLIT_AVAILABLE)) {
            return false;
        }
        if (activity != null) {
            ActivityEmbeddingController.Companion companion2 = ActivityEmbeddingController.Companion;
            z = companion2.getInstance(activity).isActivityEmbedded(activity);
        }
        return z;
    }

    public static void setEmbedSidePadding(Activity activity, ViewGroup viewGroup, String activityName) {
        boolean isMainScreen;
        int degree;
        Intrinsics.checkNotNullParameter(activityName, "activityName");
        if (HwNotchSizeUtil.hasNotchInScreen()) {
            SplitController.Companion companion = SplitController.Companion;
            Application application = CommonUtils.appApplication;
            Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
            if (Intrinsics.areEqual(companion.getInstance(application).getSplitSupportStatus(), SplitController.SplitSupportStatus.SPLIT_AVAILABLE) && activity != null) {
                // The display's getOrientation returns its rotation in quarter turns, 0 to 3, and
                // this is compared with degree below.
                int orientation = activity.getWindowManager().getDefaultDisplay().getOrientation();
                int[] notchSize = HwNotchSizeUtil.getNotchSize();
                // The notch height is the second element. A null array or one shorter than 2
                // leaves the padding untouched.
                if (notchSize != null && notchSize.length >= 2) {
                    int notchHeight = notchSize[1];
                    boolean activityEmbedded = isActivityEmbedded(activity);
                    if (TextUtils.equals(activityName, "MainScreenActivity")) {
                        isMainScreen = true;
                    } else {
                        isMainScreen = false;
                    }
                    // Rotation on which the notch faces this activity's side of the split.
                    if (isMainScreen) {
                        // In left-to-right layout the main screen gets 1 and any other activity
                        // gets 3; right-to-left swaps the two values.
                        if (getLayoutDirection(activity) != 0) {
                            degree = 3;
                        } else {
                            degree = 1;
                        }
                    } else if (getLayoutDirection(activity) == 0) {
                        degree = 3;
                    } else {
                        degree = 1;
                    }
                    HwLog.logInfo("EmbeddingUtils", "setEmbedSidePadding : degree = " + degree + " activityEmbedded = " + activityEmbedded);
                    // Padding is reset to zero whenever the rotation differs or the activity is
                    // not embedded, so padding set for an earlier rotation does not linger.
                    if (orientation != degree || !activityEmbedded) {
                        if (viewGroup != null) {
                            viewGroup.setPadding(0, 0, 0, 0);
                        }
                    } else if (viewGroup != null) {
                        // Rotation 1 pads the left edge and rotation 3 pads the right edge by the
                        // notch height. For example, a notch height of 80 with degree 3 gives
                        // padding (0, 0, 80, 0).
                        viewGroup.setPadding(degree == 1 ? notchHeight : 0, 0, degree == 3 ? notchHeight : 0, 0);
                    }
                }
            }
        }
    }
}

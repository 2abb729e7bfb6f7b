/*
 * Lets an activity draw into the curved side edges of the display and tracks how far those edges
 * reach, so views can pad their content clear of them. setupDisplaySideMode changes the window's
 * side and cutout modes and installs applySideInsets on the decor view. Each inset pass then
 * stores the left and right safe insets in shared static fields, which setHorizontalPadding adds
 * on top of the caller's padding. Padding set before the first inset pass uses whatever those
 * fields held then, zero at first.
 */
package app.log;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.view.DisplaySideRegionEx;
import com.hihonor.android.view.WindowManagerEx;

import kotlin.jvm.internal.Intrinsics;

public final class CurvedScreenHelper {
    public static int leftSafeInset;
    public static int rightSafeInset;
    /**
     * True when the curved-side system property has any non-empty value; read once when the class
     * loads.
     */
    public static final boolean isCurvedSideDisplay = !TextUtils.isEmpty(SystemPropertiesEx.get("msc.config.curved_side_disp", ""));

    // Remembers the safe side insets of a curved display before the default handling.
    public static WindowInsets applySideInsets(View view, WindowInsets windowInsets) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(windowInsets, "windowInsets");
        DisplaySideRegionEx displaySideRegion = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(windowInsets);
        if (displaySideRegion != null) {
            Rect safeInsets = displaySideRegion.getSafeInsets();
            // A missing safe-inset rect counts as zero, while a null side region leaves both
            // fields at their previous values.
            leftSafeInset = safeInsets != null ? safeInsets.left : 0;
            Rect safeInsetsRight = displaySideRegion.getSafeInsets();
            rightSafeInset = safeInsetsRight != null ? safeInsetsRight.right : 0;
        }
        // Installing a listener replaces the view's own inset handling, so delegating here keeps
        // the default behaviour.
        return view.onApplyWindowInsets(windowInsets);
    }

    public static final int getDimensionPixelSize(Activity activity, int attr) {
        Intrinsics.checkNotNullParameter(activity, "context");
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true a chain of references is followed to the final resource; for
        // example a 16dp dimension on a density of 3 yields 48 pixels.
        activity.getTheme().resolveAttribute(attr, typedValue, true);
        return activity.getResources().getDimensionPixelSize(typedValue.resourceId);
    }

    public static final void setupDisplaySideMode(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        new WindowManagerEx.LayoutParamsEx(attributes).setDisplaySideMode(1);
        WindowManagerEx.LayoutParamsEx.setDisplayCutoutModeAlways(attributes);
        // The inset fields are filled only after this listener sees its first inset pass.
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(CurvedScreenHelper::applySideInsets);
    }

    public static final void setHorizontalPadding(View view, int left, int right) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Example: left 16 with a left safe inset of 40 gives 56 on the left; top and bottom
        // padding are kept.
        view.setPadding(left + leftSafeInset, view.getPaddingTop(), right + rightSafeInset, view.getPaddingBottom());
    }
}

/*
 * Decides whether the bottom bar should skip blur for a transparent navigation bar, and carries a
 * one-shot flag for BlurController. isSatisfyTransparentNav is true only when useTransparentNav
 * and emptyView are both set, and that makes isBottomBlurAvailable false. updateContainerBlurState
 * reads and resets viewStateHasChanged, so each time it is set, one unchanged bottom state is
 * applied again.
 */
package blur;

import android.content.Context;
import android.provider.Settings;

import app.logging.LogHelper;

public final class TransparentNavHelper {
    public Context context;
    public boolean useTransparentNav;
    public boolean emptyView = false;
    public boolean viewStateHasChanged = false;

    public TransparentNavHelper(Context context2, boolean z) {
        this.context = context2;
        this.useTransparentNav = z;
    }

    public static boolean isGestureNavigationEnabled(Context context) {
        // Reports gesture navigation when both secure settings equal 1; otherwise the platform
        // integer resource decides, and a null context or a missing resource gives false.
        if (context != null
                && Settings.Secure.getInt(context.getContentResolver(), "secure_gesture_navigation", 0) == 1
                && Settings.Secure.getInt(context.getContentResolver(), "display_indicator", 0) == 1) {
            return true;
        }
        int mode = -1;
        if (context != null) {
            int identifier = context.getResources()
                    .getIdentifier("config_hnNavBarInteractionMode", "integer", "android");
            if (identifier != 0) {
                mode = context.getResources().getInteger(identifier);
            }
        }
        // interaction mode 2 is gesture navigation
        return mode == 2;
    }

    public final boolean isSatisfyTransparentNav() {
        LogHelper.debug("YoYoBysideHelper", "isSatisfyTransparentNav: mUseTransparentNav " + this.useTransparentNav + ", mIsEmptyView " + this.emptyView);
        return this.useTransparentNav && this.emptyView;
    }
}

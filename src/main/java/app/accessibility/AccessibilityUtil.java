package app.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import app.core.CommonUtils;

public final class AccessibilityUtil {
    /**
     * True while any accessibility service is on, read from the application context.
     */
    public static boolean isAccessibilityEnabled() {
        AccessibilityManager manager = (AccessibilityManager) CommonUtils.appContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }
}

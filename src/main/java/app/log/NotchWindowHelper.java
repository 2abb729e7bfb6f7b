/*
 * Marks an activity's window with an extra window flag when the device has a notch, which it
 * detects from a non-zero notch offset together with a non-empty notch-size system property. A
 * null activity, window or attributes leaves everything unchanged.
 */
package app.log;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.util.HwNotchSizeUtil;
import com.hihonor.android.view.WindowManagerEx;

public final class NotchWindowHelper {
    // Adds hw flag 0x10000 to the window when the device reports a notch.
    public static final void addNotchFlag(Activity activity) {
        int notchOffset = HwNotchSizeUtil.getNotchOffset();
        if (notchOffset != 0) {
            String notchSize = SystemPropertiesEx.get("msc.config.notch_size", "");
            // Both conditions must hold; a non-zero notch offset alone does not add the flag.
            if (notchSize != null && notchSize.length() != 0) {
                Window window;
                WindowManager.LayoutParams attributes;
                if (activity != null && (window = activity.getWindow()) != null) {
                    attributes = window.getAttributes();
                } else {
                    attributes = null;
                }
                if (attributes == null) {
                    return;
                }
                new WindowManagerEx.LayoutParamsEx(attributes).addHwFlags(65536);
            }
        }
    }
}

/*
 * Shows or hides a badge image according to a count; count changes are posted to the main thread.
 */
package app.home;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

public final class RedTip {
    public Object badgeView;
    public int badgeCount;
    public Object handler = new Handler(Looper.getMainLooper());

    public final void updateVisibility() {
        HwImageView target = (HwImageView) this.badgeView;
        if (target != null) {
            // A count of zero or less hides the badge with GONE, so it takes no layout space.
            if (this.badgeCount <= 0) {
                target.setVisibility(View.GONE);
                return;
            }
            if (target.getVisibility() != View.VISIBLE) {
                target.setVisibility(View.VISIBLE);
            }
            // Any positive count keeps the badge visible and requests a new layout pass.
            target.requestLayout();
        }
    }

    // The count is applied on the main thread.
    public final void setBadgeCount(int count) {
        ((Handler) this.handler).post(new androidx.core.content.res.MainThreadIntUpdate(count, 2, this));
    }
}

/*
 * Sets up an HwToolbar as an activity's action bar. It paints the toolbar with a card background
 * color, copies the resulting color to the status bar, turns the up button on or off and sets a
 * title resource. A null activity or toolbar makes it do nothing.
 */
package app.lifecycle.tracker;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.devicemanager.R;

public final class ToolbarHelper {
    public static final void setupToolbar(Activity activity, HwToolbar hwToolbar, int i, boolean z) {
        Drawable drawable;
        Window window;
        if (activity != null && hwToolbar != null) {
            int color = activity.getColor(R.color.magic_color_bg_cardview);
            hwToolbar.setBackgroundColor(color);
            Drawable background = hwToolbar.getBackground();
            ColorDrawable colorDrawable = background instanceof ColorDrawable ? (ColorDrawable) background : null;
            // The status bar takes the color only if the toolbar's background ends up a
            // ColorDrawable; any other background, or a null window, leaves the status bar
            // unchanged.
            if (colorDrawable == null || (drawable = colorDrawable.mutate()) == null) {
                drawable = null;
            }
            ColorDrawable colorDrawable2 = drawable instanceof ColorDrawable ? (ColorDrawable) drawable : null;
            if (!(colorDrawable2 == null || (window = activity.getWindow()) == null)) {
                window.setStatusBarColor(colorDrawable2.getColor());
            }
            activity.setActionBar(hwToolbar);
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(z);
            }
            // 0 is never a valid resource id, so passing it keeps the current title.
            if (i != 0) {
                ActionBar actionBar2 = activity.getActionBar();
                if (actionBar2 != null) {
                    actionBar2.setTitle(i);
                }
            }
        }
    }
}

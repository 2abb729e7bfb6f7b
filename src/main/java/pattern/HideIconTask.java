/*
 * Runs a deferred update of a row's leading icon. When an adjuster with a layout is present, the
 * adjuster redoes the leading views for the stacked state. Otherwise the icon's visibility is set
 * directly.
 */
package pattern;

import android.view.View;

import com.hihonor.uikit.hwlistpattern.widget.HnMoveSupportLayout;
import com.hihonor.uikit.hwlistpattern.widget.ListItemLayoutAdjuster;

/**
 * Applies a changed hide-left-icon setting to a row's icon: a stacked row hides it when asked to.
 */
public final class HideIconTask implements Runnable {
    public final HnMoveSupportLayout layout;

    public final View icon;

    public final boolean hideIcon;

    public HideIconTask(HnMoveSupportLayout layout, View icon, boolean hideIcon) {
        this.layout = layout;
        this.icon = icon;
        this.hideIcon = hideIcon;
    }

    @Override
    public void run() {
        ListItemLayoutAdjuster adjuster = layout.layoutState.adjuster;
        if (adjuster != null && adjuster.layout != null) {
            adjuster.updateLeadingViews(layout.layoutState.stacked);
        } else {
            // Hidden only when hideIcon is set and the row is stacked. Otherwise the icon is shown
            // again.
            icon.setVisibility(hideIcon && layout.layoutState.stacked ? View.GONE : View.VISIBLE);
        }
    }
}

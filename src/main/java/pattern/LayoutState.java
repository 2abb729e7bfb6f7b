package pattern;

import android.view.View;

import com.hihonor.uikit.hwlistpattern.widget.ListItemLayoutAdjuster;

/**
 * Stacking state of a list row: its adjuster, its host while attached, whether its texts overflow
 * and whether its trailing texts are stacked.
 */
public final class LayoutState {
    public ListItemLayoutAdjuster adjuster;

    public LayoutHost host;

    public boolean stacked;

    public boolean overflowing;

    /**
     * Lays the host out again with the constraints changed for the current state.
     */
    public void apply() {
        if (host instanceof View) {
            ((View) host).requestLayout();
        }
    }
}

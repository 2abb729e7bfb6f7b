package app.viewpager;

import app.touch.WheelScrollHandler;

import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

/**
 * Links a pager to WheelScrollHandler, which turns pages on wheel scrolls.
 */
public final class PagerScrollBinder implements WheelScrollHandler.PagerScrollTarget {
    public final HwViewPager viewPager;

    public PagerScrollBinder(HwViewPager viewPager) {
        this.viewPager = viewPager;
    }
}

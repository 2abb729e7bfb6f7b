/*
 * Routes mouse-wheel deltas into the owning HwRecyclerView. When nested wheel scrolling is on, the
 * vertical part is first offered to nested-scroll parents, and whatever they leave is scrolled;
 * otherwise the raw deltas go straight to scrollByWheel.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import androidx.core.view.ViewCompat;

import app.touch.WheelScrollHandler;

/**
 * HwRecyclerView滚轮滚动回调接口实现类，滚动前先分发嵌套滚动
 *
 * @hide
 */
public final class NestedFlingCallback implements WheelScrollHandler.ScrollListener {
    public final HwRecyclerView recyclerView;

    public NestedFlingCallback(HwRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onScroll(float scrollX, float scrollY) {
        if (recyclerView.isNestedWheelScrollEnabled()) {
            // The cast truncates, so a delta such as 0.6 becomes 0 and takes the plain path below
            // with the unrounded value.
            int consumeDeltaY = (int) scrollY;
            // The shared nestedScrollConsumed array reports what the parent took; e.g. scrollY 30
            // with 10 consumed leaves 20 for the list.
            if (consumeDeltaY != 0 && recyclerView.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)) {
                // 父视图先拿到滚轮事件
                if (recyclerView.dispatchNestedPreScroll(0, consumeDeltaY, recyclerView.nestedScrollConsumed,
                    recyclerView.nestedScrollOffset, ViewCompat.TYPE_TOUCH)) {
                    // 如果父视图消耗了滚轮事件，则分发未消耗的滚动。
                    consumeDeltaY -= recyclerView.nestedScrollConsumed[1];
                }
                // 处理未消耗分发的滚动
                recyclerView.scrollByWheel(scrollX, consumeDeltaY);
                // 停止嵌套滚动
                recyclerView.stopNestedScroll();
                return true;
            }
        }
        recyclerView.scrollByWheel(scrollX, scrollY);
        return true;
    }
}

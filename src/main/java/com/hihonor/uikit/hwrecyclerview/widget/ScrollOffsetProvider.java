/*
 * Exposes the list's current vertical scroll offset to the dependency adapter by forwarding to
 * computeVerticalScrollOffset on each call.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

/**
 * 提供纵向滚动偏移量的接口实现类
 *
 * @hide
 */
public final class ScrollOffsetProvider implements DependencyUiAdapter.ScrollOffsetSource {

    public final HwRecyclerView recyclerView;

    public ScrollOffsetProvider(HwRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getScrollOffset() {
        return recyclerView.computeVerticalScrollOffset();
    }
}

/*
 * Scrolls the list back to its first item: it ends any spring-back, resets the scroll state, then
 * smooth-scrolls to position 0, reporting the rollback event once per view.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.view.animation.Interpolator;

/**
 * 到顶自动滚动任务接口实现类
 *
 * @hide
 */
public final class RollBackRunnable implements Runnable {
    public final HwRecyclerView recyclerView;

    public RollBackRunnable(com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        Interpolator interpolator = HwRecyclerView.DEFAULT_INTERPOLATOR;
        recyclerView.finishSpringBack();
        HwRecyclerView.resetScrollState(recyclerView);
        recyclerView.smoothScrollToPosition(0);

        // The flag is set even when no dependency adapter exists, so the report is attempted at
        // most once.
        if (!recyclerView.rollBackUsedReported) {
            // 上报回滚使用事件
            DependencyUiAdapter dependencyUiAdapter = recyclerView.dependencyHelper;
            if (dependencyUiAdapter != null) {
                dependencyUiAdapter.reportEvent("com.hihonor.control.intent.action.RollBackUsedEvent");
            }
            recyclerView.rollBackUsedReported = true;
        }
    }
}

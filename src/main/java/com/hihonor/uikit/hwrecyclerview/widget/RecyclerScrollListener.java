/*
 * Records the latest scroll deltas and the accumulated vertical distance of an HwRecyclerView, and
 * starts the over-scroll animation with those last deltas when a fling settles to idle at an edge.
 * onScrolled feeds lastDx, lastDy and scrolledDistanceY, which onScrollStateChanged later reads.
 * During a scroll-out, onScrolled also advances the out-scroller or triggers the one-time edge
 * effect.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.animation.Animator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.LogHelper;

/**
 * 定义HwRecyclerView监听的滚动内容
 *
 * @hide
 */
public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final HwRecyclerView recyclerView;

    /**
     * Previous state, kept so onScrollStateChanged can detect the SETTLING to IDLE transition.
     */
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public int lastDx = 0;

    public int lastDy = 0;

    public RecyclerScrollListener(HwRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Runs on every state change, before the transition filter, so the distance is zeroed
        // whenever the list sits at its top.
        if (!this.recyclerView.canScrollVertically(-1)) {
            // 到达顶部时重置纵向滚动距离
            this.recyclerView.scrolledDistanceY = 0;
        }

        int oldState = scrollState;
        // Stored before any early return so the next call compares against the true previous
        // state.
        scrollState = newState;
        if (oldState != RecyclerView.SCROLL_STATE_SETTLING || newState != RecyclerView.SCROLL_STATE_IDLE) {
            // 只关心抛到后为idle的状况
            return;
        }
        Animator animator = this.recyclerView.overScrollAnimator;
        if (animator != null && animator.isRunning()) {
            // 动画执行中不处理
            return;
        }

        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            LogHelper.error("HwRecyclerView", "onScrollStateChanged: call getLayoutManager failed", null);
            return;
        }

        if (layoutManager.canScrollVertically()
            && (!this.recyclerView.isSpringBackEnabled() || lastDy == 0)) {
            // 纵向滚动时未开启回弹或无纵向滚动量，不处理
            return;
        }

        // Horizontal over-scroll needs the list pinned at one end: if it can still scroll both
        // ways, or the last step moved nothing horizontally, nothing happens.
        if (layoutManager.canScrollHorizontally()
            && ((this.recyclerView.canScrollHorizontally(1)
            && this.recyclerView.canScrollHorizontally(-1))
            || lastDx == 0)) {
            // 横向滚动时未到达边界或无横向滚动量，不处理
            return;
        }

        OverScroller overScroller = HwRecyclerView.getOverScroller(this.recyclerView);
        if (overScroller == null) {
            return;
        }

        // Passes the deltas from the final onScrolled call and a zero delay.
        if (!this.recyclerView.scrollingOut) {
            // 未处于滑出状态时直接执行越界滚动
            HwRecyclerView.startOverScroll(this.recyclerView, overScroller, lastDx, lastDy, 0L);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        lastDx = dx;
        lastDy = dy;

        this.recyclerView.scrolledDistanceY += dy;

        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // 触底滑出时
        if (this.recyclerView.scrollingOut && layoutManager.canScrollVertically()) {
            // Without spring back the out-scroller is stepped once per scroll callback;
            // computeScrollOffset runs first so getCurrY reflects the current time.
            if (!this.recyclerView.isSpringBackEnabled()) {
                // 实时更新越界滑出的滚动值
                this.recyclerView.outScroller.computeScrollOffset();
                this.recyclerView.outScrollY = this.recyclerView.outScroller.getCurrY();
            } else if (!this.recyclerView.edgeReached && this.recyclerView.outScroller.getCurrVelocity() > 0) {
                // Needs effect mode 1, a fling at least the threshold speed and no translation,
                // with the list at the top while velocity is negative or at the bottom while it is
                // positive; e.g. velocity 3000 at the bottom gives direction 1.
                boolean canDropEgg = this.recyclerView.overScrollEffect == 1
                    && Math.abs(this.recyclerView.flingVelocity) >= this.recyclerView.flingVelocityThreshold
                    && this.recyclerView.getTranslationY() == 0
                    && (!this.recyclerView.canScrollVertically(-1)
                    && this.recyclerView.flingVelocity < 0
                    || !this.recyclerView.canScrollVertically(1)
                    && this.recyclerView.flingVelocity > 0);
                if (canDropEgg) {
                    // 第一次到达边界时设置标志位，并按滚动方向启动边界效果
                    this.recyclerView.edgeReached = true;
                    this.recyclerView.startEdgeEffect(this.recyclerView.flingVelocity > 0 ? 1 : -1);
                }
            }
        }
    }
}

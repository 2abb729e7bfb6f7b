/*
 * Extends HwRecyclerView for the body list so that touches on it drive a linked alpha-indexer
 * scroller. dispatchTouchEvent inspects each event before passing it on unchanged: down and move
 * remove the scroller handler's pending message 1 and call the scroller callback's onShow, while
 * every other action queues message 1 again with a 3-second delay. Nothing happens unless
 * setRecyclerView has linked an indexer that has fast scroll enabled and a scroller.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * body区域的recyclerview,可以接触点击事件
 */
public class FamilyBodyRecyclerView extends HwRecyclerView {
    /**
     * Set only through setRecyclerView; while null, every touch event goes straight to the
     * superclass.
     */
    public HwAlphaIndexerRecyclerView alphaIndexer;

    public FamilyBodyRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FamilyBodyRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setRecyclerView(HwAlphaIndexerRecyclerView hwAlphaIndexerRecyclerView) {
        this.alphaIndexer = hwAlphaIndexerRecyclerView;
    }

    /**
     * 分发触摸事件
     *
     * @return boolean
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // 0 is ACTION_DOWN and 2 is ACTION_MOVE, so the first branch handles up, cancel and the
        // rest. The action is not masked, so pointer actions that carry a pointer index also land
        // in the first branch.
        if (action != 0 && action != 2) {
            HwAlphaIndexerRecyclerView hwAlphaIndexerRecyclerView = this.alphaIndexer;
            if (hwAlphaIndexerRecyclerView != null && hwAlphaIndexerRecyclerView.fastScrollEnabled) {
                AlphaIndexScroller alphaIndexScroller = hwAlphaIndexerRecyclerView.alphaScroller;
                if (alphaIndexScroller != null) {
                    // Queues message 1 to run 3000 ms later; each such event queues another copy,
                    // and the next down or move removes all of them at once.
                    alphaIndexScroller.handler.sendEmptyMessageDelayed(1, 3000L);
                }
            }
        } else {
            HwAlphaIndexerRecyclerView hwAlphaIndexerRecyclerView = this.alphaIndexer;
            if (hwAlphaIndexerRecyclerView != null && hwAlphaIndexerRecyclerView.fastScrollEnabled) {
                AlphaIndexScroller alphaIndexScroller = hwAlphaIndexerRecyclerView.alphaScroller;
                if (alphaIndexScroller != null) {
                    if (alphaIndexScroller.handler.hasMessages(1)) {
                        alphaIndexScroller.handler.removeMessages(1);
                    }
                    AlphaIndexScroller.ScrollCallback callback = alphaIndexScroller.callback;
                    if (callback != null) {
                        // onShow runs only when a callback is set, and the scroller's view is
                        // then redrawn so the change shows at once.
                        callback.onShow();
                        View view = alphaIndexScroller.recyclerView;
                        if (view != null) {
                            view.invalidate();
                        }
                    }
                }
            }
        }
        // The event is passed on in every case, so scrolling and clicks work whatever the indexer
        // does; the result comes only from the superclass.
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * 获取控件名
     *
     * @return String
     */
    @Override
    public String getHonorWidgetName() {
        return FamilyBodyRecyclerView.class.getName();
    }
}

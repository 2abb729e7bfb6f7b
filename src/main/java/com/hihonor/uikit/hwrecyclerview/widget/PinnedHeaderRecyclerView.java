/*
 * Adds a pinned section header to a header-aware RecyclerView. The header is a TextView that is
 * inflated lazily, measured and laid out to the content width in onLayout, and handed to a
 * PinnedHeaderAdapter for binding in dispatchDraw. All header work is skipped while a
 * GridLayoutManager is set or the header is hidden. setLayoutManager, setAdapter and
 * setPinnedHeaderHide update the flags and references that onLayout and dispatchDraw read.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.devicemanager.R;

public class PinnedHeaderRecyclerView extends HeaderRecyclerView {
    /**
     * Stays null until initHeaderView inflates a TextView, and is cleared again when the header is
     * hidden.
     */
    public TextView headerView;

    public PinnedHeaderAdapter pinnedAdapter;

    /**
     * Recomputed on every non-grid, visible layout; for example r - l = 1080 with 24px padding on
     * each side gives 1032.
     */
    public int contentWidth;

    public boolean gridLayout;

    public boolean useForBlurPattern = false;

    public boolean pinnedHeaderHidden = false;

    public PinnedHeaderRecyclerView(@NonNull Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setNestedScrollingEnabled(true);
    }

    public final void initHeaderView(Context context) {
        // Returning early keeps a single header instance and suppresses inflation in grid or
        // hidden mode.
        if (headerView != null || gridLayout || pinnedHeaderHidden) {
            return;
        }

        View tmp = LayoutInflater.from(context).inflate(R.layout.hwrecyclerview_alpha_section_header, null, false);
        //必须是TextView
        if (tmp instanceof TextView) {
            // If the layout is not a TextView, headerView stays null and later layout and draw
            // passes try inflating again.
            headerView = (TextView) tmp;
            LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.alpha_header_view_height));
            headerView.setLayoutParams(layoutParams);
            headerView.setBackgroundColor(getResources().getColor(R.color.magic_color_bg));
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // A null canvas returns before even the children are drawn.
        if (canvas == null) {
            return;
        }

        super.dispatchDraw(canvas);

        // Children are already drawn at this point, so grid or hidden mode still renders the list
        // and only the header step is skipped.
        if (gridLayout || pinnedHeaderHidden) {
            return;
        }

        if (headerView == null) {
            initHeaderView(getContext());
        }

        // GridLayoutManager is also a LinearLayoutManager, so grid is excluded by the gridLayout
        // flag rather than by this type check.
        if (headerView != null && pinnedAdapter != null && getLayoutManager() != null
            && getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

            //获取正在展示的item的position
            layoutManager.findFirstVisibleItemPosition();
            //绑定PinnedHeaderView数据
            pinnedAdapter.bindPinnedHeader();
            throw null;
        }
    }

    @Override
    public String getHonorWidgetName() {
        return PinnedHeaderRecyclerView.class.getName();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (gridLayout || pinnedHeaderHidden) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        else {
            contentWidth = r - l - this.getPaddingLeft() - this.getPaddingRight();
            if (headerView == null) {
                initHeaderView(getContext());
            }

            if (headerView != null) {
                int widthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
                int heightMeasureSpec;

                ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                // With the blur pattern, the top padding is added to the height from
                // initHeaderView, for example 48 + 24 = 72px.
                if (layoutParams != null && layoutParams.height > 0) {
                    int height = useForBlurPattern ? layoutParams.height + getPaddingTop() : layoutParams.height;
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
                else {
                    // Heights of zero or less, such as MATCH_PARENT or WRAP_CONTENT, let the
                    // TextView choose its own height.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }

                headerView.measure(widthMeasureSpec, heightMeasureSpec);

                int measuredHeight = headerView.getMeasuredHeight();

                // The header is placed at the view's origin, not offset by the left padding.
                headerView.layout(0, 0, contentWidth, measuredHeight);
            }

            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof PinnedHeaderAdapter) {
            pinnedAdapter = (PinnedHeaderAdapter) adapter;
        }

        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
        // Re-evaluated on every call, so a null manager clears grid mode.
        gridLayout = layoutManager instanceof GridLayoutManager;
    }

    public void setPinnedHeaderHide(boolean pinnedHeaderHidden) {
        this.pinnedHeaderHidden = pinnedHeaderHidden;
        if (pinnedHeaderHidden) {
            // Dropping the reference means that showing the header again inflates a fresh view.
            this.headerView = null;
        }
        else {
            initHeaderView(getContext());
        }
    }

    public void setUseForBlurPattern(boolean useForBlurPattern) {
        // Takes effect at the next onLayout, because no relayout is requested here.
        this.useForBlurPattern = useForBlurPattern;
    }
}

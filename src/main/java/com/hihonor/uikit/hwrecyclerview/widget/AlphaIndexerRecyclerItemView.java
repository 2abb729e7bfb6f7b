/*
 * Lays out one list row as a LinearLayout holding a section header view above an inner container
 * for the row's content, both looked up by id once inflation finishes. When HwRecyclerView asks
 * for the row's selection bounds, the height of a visible header is cut from the top so only the
 * content area counts as selected.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.hihonor.devicemanager.R;

/**
 * item容器类:包含section文本和内容容器
 */
public class AlphaIndexerRecyclerItemView extends LinearLayout implements HwRecyclerView.SelectionBoundsAdjuster {
    /**
     * Null until onFinishInflate runs, and stays null if the layout has no section_text child;
     * adjustListItemSelectionBounds checks for that.
     */
    public View sectionText;

    public LinearLayout innerViewContainer;

    public AlphaIndexerRecyclerItemView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AlphaIndexerRecyclerItemView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * 获取innerViewContainer
     *
     * @return 获取内容容器
     */
    public LinearLayout getInnerViewContainer() {
        // Returns null if called before onFinishInflate.
        return innerViewContainer;
    }

    /**
     * 获取子控件实例
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        sectionText = findViewById(R.id.section_text);
        // The cast requires the inner_view_container child to be a LinearLayout.
        innerViewContainer = (LinearLayout) findViewById(R.id.inner_view_container);
    }

    @Override
    public final void adjustListItemSelectionBounds(Rect rect) {
        if (rect != null) {
            View view = sectionText;
            // 0 is View.VISIBLE: a header 40 px tall moves rect.top from 0 to 40, while a GONE or
            // INVISIBLE header leaves the rect as it is.
            if (view != null && view.getVisibility() == 0) {
                rect.top += sectionText.getHeight();
            }
        }
    }

    /**
     * 获取控件名
     *
     * @return String
     */
    public String getHonorWidgetName() {
        return AlphaIndexerRecyclerItemView.class.getName();
    }
}

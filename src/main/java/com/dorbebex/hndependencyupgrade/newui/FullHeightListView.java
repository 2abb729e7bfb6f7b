package com.dorbebex.hndependencyupgrade.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class FullHeightListView extends ListView {
    public FullHeightListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Measures with the largest AT_MOST height so every row is laid out, then fixes the
     * layout height to the measured height.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST, and 536870911 (Integer.MAX_VALUE >> 2) fits in
        // the spec's size bits, so the list is never height-limited.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Needs layout params to be present, meaning the view has already been added to a parent.
        layoutParams.height = getMeasuredHeight();
        setLayoutParams(layoutParams);
    }
}

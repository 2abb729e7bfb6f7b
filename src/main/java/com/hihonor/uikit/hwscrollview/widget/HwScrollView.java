package com.hihonor.uikit.hwscrollview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView whose padding can be hidden from the user, for example under blurred bars: then a
 * child brought on screen is scrolled clear of the padding, not just inside the view's bounds.
 */
public class HwScrollView extends ScrollView {
    public boolean paddingAreaVisibleToUser = true;

    public HwScrollView(Context context) {
        super(context);
    }

    public HwScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPaddingAreaVisibleToUser(boolean visible) {
        this.paddingAreaVisibleToUser = visible;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (paddingAreaVisibleToUser) {
            return super.computeScrollDeltaToGetChildRectOnScreen(rect);
        }
        // Grow the rect by the paddings so that it ends up outside the covered areas.
        Rect clear = new Rect(rect);
        clear.top -= getPaddingTop();
        clear.bottom += getPaddingBottom();
        return super.computeScrollDeltaToGetChildRectOnScreen(clear);
    }
}

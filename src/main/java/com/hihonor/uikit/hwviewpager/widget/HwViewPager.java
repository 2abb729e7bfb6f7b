/*
 * ViewPager that can be locked against user paging, sizes itself to its tallest page when its
 * height is not exact, and passes generic motion events to a lazily created WheelScrollHandler
 * bound to this pager through a PagerScrollBinder. A page change listener added in the constructor
 * mirrors the scroll state into i0. The scrollable flag gates touch interception, touch handling
 * and wheel handling alike, while w() and x() step one page back or forward with animation,
 * staying inside the adapter's range.
 */
package com.hihonor.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.touch.WheelScrollHandler;
import app.viewpager.PagerScrollBinder;

/**
 * The kit's pager: pages can be locked, and a mouse wheel or touchpad turns them.
 */
public class HwViewPager extends ViewPager {
    /**
     * Layout attributes read for pager decor children.
     */
    public static final int[] E0 = {android.R.attr.layout_gravity};

    /**
     * Scroll state, one of ViewPager.SCROLL_STATE_*; wheel paging waits for idle (0).
     */
    public int i0 = SCROLL_STATE_IDLE;

    public boolean scrollable = true;

    public WheelScrollHandler wheelHandler;

    public HwViewPager(@NonNull Context context) {
        // Chains to the two-argument constructor so the scroll-state listener is registered on
        // this path too.
        this(context, null);
    }

    public HwViewPager(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                i0 = state;
            }
        });
    }

    public HwViewPager(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        // Routes through the two-argument constructor, the only place the scroll-state listener is
        // added.
        this(context, attributeSet);
    }

    public String getHonorWidgetName() {
        return HwViewPager.class.getName();
    }

    /**
     * Creates the wheel handler; the phone variant supplies its own.
     */
    public WheelScrollHandler o() {
        return new WheelScrollHandler(getContext());
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Previous page.
     */
    public final void w() {
        // Does nothing on page 0 or without an adapter.
        if (getAdapter() != null && getCurrentItem() > 0) {
            setCurrentItem(getCurrentItem() - 1, true);
        }
    }

    /**
     * Next page.
     */
    public final void x() {
        // With 5 pages and current item 4, the test 4 < 4 fails, so the last page stays put; an
        // adapter with count 0 never advances either.
        if (getAdapter() != null && getCurrentItem() < getAdapter().getCount() - 1) {
            setCurrentItem(getCurrentItem() + 1, true);
        }
    }

    /**
     * A pager of wrap_content height takes the height of its tallest page.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact height is kept as the first pass measured it; only AT_MOST and UNSPECIFIED
        // heights are recomputed.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int pageWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // An UNSPECIFIED height lets each child report its natural height, unbounded by the
            // pager.
            getChildAt(i).measure(pageWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        // This second pass uses the tallest child's height plus the vertical padding as an exact
        // spec; for example, pages of 300 and 420 px with 16 px top and bottom padding give 452
        // px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While locked, the parent is never consulted, so swipes are neither intercepted nor
        // handled.
        return scrollable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable && super.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (scrollable) {
            // Created on the first generic motion event while scrollable, and reused after that.
            if (wheelHandler == null) {
                wheelHandler = o();
                wheelHandler.pagerTarget = new PagerScrollBinder(this);
            }
            // A consumed event stops here; otherwise, or while locked, the event falls through to
            // ViewPager.
            if (wheelHandler.handleWheelMotion(event)) {
                return true;
            }
        }
        return super.onGenericMotionEvent(event);
    }
}

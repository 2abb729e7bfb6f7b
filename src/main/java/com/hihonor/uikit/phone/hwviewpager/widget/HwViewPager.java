/*
 * View pager subclass with pass-through constructors that reports its own class name and supplies
 * a WheelScrollHandler built from its Context.
 */
package com.hihonor.uikit.phone.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import w2.CompatContextHelper;
import app.touch.WheelScrollHandler;

public class HwViewPager extends com.hihonor.uikit.hwviewpager.widget.HwViewPager {

    public HwViewPager(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HwViewPager(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Each call wraps the current getContext() in a new CompatContextHelper, and nothing is
     * cached.
     */
    @Override
    public final WheelScrollHandler o() {
        return new CompatContextHelper(getContext());
    }

    @Override
    public String getHonorWidgetName() {
        return HwViewPager.class.getName();
    }
}

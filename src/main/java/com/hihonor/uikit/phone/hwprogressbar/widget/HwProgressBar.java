/*
 * Progress bar subclass that forwards both constructors to its parent and reports its own class
 * name as the widget name.
 */
package com.hihonor.uikit.phone.hwprogressbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

/**
 * RemoteViews inflation checks the inflated class itself for this annotation, so it is declared
 * here.
 */
@RemoteViews.RemoteView
public class HwProgressBar extends com.hihonor.uikit.hwprogressbar.widget.HwProgressBar {

    public HwProgressBar(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HwProgressBar(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public String getHonorWidgetName() {
        return HwProgressBar.class.getName();
    }
}

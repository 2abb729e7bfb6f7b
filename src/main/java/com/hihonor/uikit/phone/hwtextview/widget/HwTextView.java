/*
 * Text view subclass that forwards both constructors to its parent and reports its own class name
 * as the widget name.
 */
package com.hihonor.uikit.phone.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

/**
 * Declared here because RemoteViews inflation checks the inflated class itself for this
 * annotation.
 */
@RemoteViews.RemoteView
public class HwTextView extends com.hihonor.uikit.hwtextview.widget.HwTextView {

    public HwTextView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HwTextView(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public String getHonorWidgetName() {
        return HwTextView.class.getName();
    }
}

/*
 * Plain View subclass with no drawing or behavior of its own: each constructor passes its
 * arguments straight to View, and the widget reports its own class name.
 */
package com.hihonor.uikit.hwscrollbarview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The kit's stand-alone scroll bar view.
 */
public class HwScrollbarView extends View {

    public HwScrollbarView(@NonNull Context context) {
        super(context);
    }

    public HwScrollbarView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HwScrollbarView(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * The class literal fixes the result, so every instance returns the same qualified name.
     */
    public String getHonorWidgetName() {
        return HwScrollbarView.class.getName();
    }
}

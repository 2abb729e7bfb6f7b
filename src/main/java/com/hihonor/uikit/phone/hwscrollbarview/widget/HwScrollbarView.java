/*
 * Scrollbar view subclass that forwards both constructors unchanged to its parent and adds no
 * state.
 */
package com.hihonor.uikit.phone.hwscrollbarview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class HwScrollbarView extends com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView {

    public HwScrollbarView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HwScrollbarView(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Reports the fully qualified name of this subclass, not of the parent, as the widget name.
     */
    @Override
    public String getHonorWidgetName() {
        return HwScrollbarView.class.getName();
    }
}

/*
 * Phone subclass of the base HwButton that overrides only getHonorWidgetName, reporting this
 * class's name. Both constructors take an AttributeSet, so there is no context-only way to build
 * it.
 */
package com.hihonor.uikit.phone.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class HwButton extends com.hihonor.uikit.hwbutton.widget.HwButton {

    public HwButton(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HwButton(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public String getHonorWidgetName() {
        return HwButton.class.getName();
    }
}

package com.hihonor.uikit.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.NonNull;

/**
 * The kit's button.
 */
public class HwButton extends Button {

    public HwButton(@NonNull Context context) {
        super(context);
    }

    public HwButton(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HwButton(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public String getHonorWidgetName() {
        return HwButton.class.getName();
    }
}

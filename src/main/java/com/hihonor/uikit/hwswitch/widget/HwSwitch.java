/*
 * Switch subclass with no added behavior: its three constructors forward to Switch, and
 * getHonorWidgetName reports this class's qualified name.
 */
package com.hihonor.uikit.hwswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import androidx.annotation.NonNull;

/**
 * The kit's on/off switch.
 */
public class HwSwitch extends Switch {

    public HwSwitch(@NonNull Context context) {
        super(context);
    }

    public HwSwitch(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HwSwitch(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * The class literal fixes the result, so a subclass that does not override this still reports
     * this class's name.
     */
    public String getHonorWidgetName() {
        return HwSwitch.class.getName();
    }
}

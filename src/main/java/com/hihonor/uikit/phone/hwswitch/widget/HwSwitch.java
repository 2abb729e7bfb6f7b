/*
 * Switch subclass whose only changes are pass-through constructors and a widget name equal to its
 * own fully qualified class name.
 */
package com.hihonor.uikit.phone.hwswitch.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class HwSwitch extends com.hihonor.uikit.hwswitch.widget.HwSwitch {

    public HwSwitch(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HwSwitch(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * A class literal keeps this name in step with any rename.
     */
    @Override
    public String getHonorWidgetName() {
        return HwSwitch.class.getName();
    }
}

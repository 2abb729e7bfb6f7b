/*
 * A LinearLayout that adds nothing to layout or drawing and only reports its class name as its
 * widget name.
 */
package com.hihonor.uikit.hwcardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class HnCardAnimLinearLayout extends LinearLayout {
    public HnCardAnimLinearLayout(Context context, @Nullable AttributeSet attr) {
        this(context, attr, 0);
    }

    public HnCardAnimLinearLayout(Context context, @Nullable AttributeSet attr, int styleRes) {
        // Passes the third argument as the default style attribute and 0 as the default style
        // resource.
        super(context, attr, styleRes, 0);
    }

    public String getHonorWidgetName() {
        return HnCardAnimLinearLayout.class.getName();
    }
}

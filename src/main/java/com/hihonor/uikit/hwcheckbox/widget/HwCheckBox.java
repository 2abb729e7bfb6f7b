/*
 * A CheckBox whose constructors pass the caller's context through ThemeWrapper.wrapContext, along
 * with the hwCheckBoxStyle attribute and the Theme_Magic_HwCheckBox style, before handing it to
 * the platform CheckBox.
 */
package com.hihonor.uikit.hwcheckbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import theme.ThemeWrapper;

import com.hihonor.devicemanager.R;

public class HwCheckBox extends CheckBox {
    public HwCheckBox(@NonNull Context context, AttributeSet attributeSet) {
        // The two-argument form uses hwCheckBoxStyle as the default style attribute.
        this(context, attributeSet, R.attr.hwCheckBoxStyle);
    }

    public HwCheckBox(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        // The super constructor receives the wrapped context, not the caller's, so the view
        // resolves its attributes against it.
        super(ThemeWrapper.wrapContext(context, defStyle, R.style.Theme_Magic_HwCheckBox), attributeSet, defStyle);
    }

    /**
     * 获取当前类名
     *
     * @return 类名
     */
    public String getHonorWidgetName() {
        return HwCheckBox.class.getName();
    }
}

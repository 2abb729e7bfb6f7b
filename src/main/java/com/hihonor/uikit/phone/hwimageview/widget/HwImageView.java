/*
 * Phone-variant image view that keeps both parent constructors and overrides two hooks: one
 * supplies a new CompatDefaultHelper as its WheelZoomHandler, the other reports this subclass's
 * own class name.
 */
package com.hihonor.uikit.phone.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import w2.CompatDefaultHelper;
import app.touch.WheelZoomHandler;

public class HwImageView extends com.hihonor.uikit.hwimageview.widget.HwImageView {

    public HwImageView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HwImageView(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Each call builds a fresh helper instead of reusing one.
     */
    @Override
    public final WheelZoomHandler i() {
        getContext();
        return new CompatDefaultHelper();
    }

    @Override
    public String getHonorWidgetName() {
        return HwImageView.class.getName();
    }
}

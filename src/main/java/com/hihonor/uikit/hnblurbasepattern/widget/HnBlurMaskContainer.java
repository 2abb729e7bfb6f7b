/*
 * A LinearLayout used as the blur pattern's mask layer that inflates under the blur base pattern
 * theme.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import theme.ThemeWrapper;

import com.hihonor.devicemanager.R;

public class HnBlurMaskContainer extends LinearLayout {
    public HnBlurMaskContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.hnBlurBasePatternStyle);
    }

    /**
     * Wrapping the context applies the theme overlay before attributes resolve, so the children
     * inflated with this context see it too.
     */
    public HnBlurMaskContainer(Context context, AttributeSet attributeSet, int i) {
        super(ThemeWrapper.wrapContext(context, i, R.style.Theme_Magic_HnBlurBasePattern), attributeSet, i);
    }

    public String getHonorWidgetName() {
        return HnBlurMaskContainer.class.getName();
    }
}

/*
 * Thin subclass of com.hihonor.android.widget.HwTextView that only forwards its three constructors
 * to the parent and names itself through getHonorWidgetName.
 */
package com.hihonor.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * The kit's text view, built on the framework text widget.
 */
public class HwTextView extends com.hihonor.android.widget.HwTextView {

    public HwTextView(@NonNull Context context) {
        super(context);
    }

    public HwTextView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HwTextView(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * The class literal fixes the result, so a subclass that does not override this still reports
     * this class's name.
     */
    public String getHonorWidgetName() {
        return HwTextView.class.getName();
    }
}

/*
 * A LinearLayout whose layout direction is forced to left-to-right while the default locale's
 * language is Urdu, and is inherited otherwise.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.Locale;

public class HwUrLinearLayout extends LinearLayout {
    public HwUrLinearLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwUrLinearLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getHonorWidgetName() {
        return HwUrLinearLayout.class.getName();
    }

    @Override
    public int getLayoutDirection() {
        if (("ur").equals(Locale.getDefault().getLanguage())) {
            // Urdu locale is always laid out left to right
            return View.LAYOUT_DIRECTION_LTR;
        } else {
            return super.getLayoutDirection();
        }
    }
}

/*
 * Phone list that gives the base HwRecyclerView a RollBackRunnable built on this view. The shorter
 * constructors chain down, using the theme attribute hwRecyclerViewStyle as the default style, so
 * every path ends in the three-argument one.
 */
package com.hihonor.uikit.phone.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hwrecyclerview.widget.RollBackRunnable;

/**
 * The phone list: scrolls back to its top on a status bar tap.
 */
public class HwRecyclerView extends com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView {
    public HwRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public HwRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, com.hihonor.devicemanager.R.attr.hwRecyclerViewStyle);
    }

    public HwRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned only after the parent constructor has run, so nothing the parent does during
        // construction can see this runnable.
        rollBackRunnable = new RollBackRunnable(this);
    }
}

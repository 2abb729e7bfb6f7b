/*
 * RollingView variant whose setNumberQuick rolls to the given number with a fixed duration of 200,
 * in the unit RollingView uses. Both constructors pass their arguments straight through after a
 * non-null context check.
 */
package com.hihonor.devicemanager.mainscreen.view;

import android.content.Context;
import android.util.AttributeSet;

import com.hihonor.library.widget.RollingView;

import kotlin.jvm.internal.Intrinsics;

public final class MainScreenRollingView extends RollingView {
    public MainScreenRollingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public MainScreenRollingView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final void setNumberQuick(int i) {
        setNumberByDuration(i, 200);
    }
}

/*
 * Orders ChildMeasure entries by measuredWidth, smallest first, for the stacked button measure.
 */
package com.hihonor.uikit.hwcardview.widget;

import java.util.Comparator;

/**
 * 按钮宽度比较器
 */
public final class WidthComparator implements Comparator {
    @Override
    public final int compare(Object object1, Object object2) {
        HwCardButtonBarLayout.ChildMeasure first = (HwCardButtonBarLayout.ChildMeasure) object1;
        HwCardButtonBarLayout.ChildMeasure second = (HwCardButtonBarLayout.ChildMeasure) object2;
        // Plain subtraction serves because measured widths are non-negative.
        return first.measuredWidth - second.measuredWidth;
    }
}

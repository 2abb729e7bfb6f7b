/*
 * Lays out card buttons in one horizontal row and chooses their widths while measuring. onMeasure
 * compares each visible button's natural width with an equal share of the content width: when
 * every one exceeds it the buttons get equal weighted widths, when none does they wrap their
 * content, and otherwise the row enters a stacked mode where it assigns widths and measures the
 * buttons itself. onLayout reads the stacked flag set by the latest measure and, in right-to-left
 * layouts, places the buttons itself from the right edge; every other case goes to LinearLayout.
 */
package com.hihonor.uikit.hwcardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 基于Card的按钮布局
 */
public class HwCardButtonBarLayout extends LinearLayout {
    /**
     * Set only by onMeasure's mixed-width branch and reset at the start of every measure; onLayout
     * checks it.
     */
    public boolean stacked;

    /**
     * Height chosen in stacked mode: the larger of the minimum height and the tallest re-measured
     * button plus vertical padding.
     */
    public int stackedHeight;

    /**
     * One comparator reused for sorting the ChildMeasure list in every stacked measure.
     */
    public WidthComparator widthComparator = new WidthComparator();

    public HwCardButtonBarLayout(Context context, AttributeSet attr) {
        super(context, attr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Changes the layout params of the non-GONE children among the first buttonCount: width 0 with
     * weight 1 lets LinearLayout split the row evenly, while wrap content with weight 0 keeps
     * natural widths. Existing params are edited in place, so they take effect in the LinearLayout
     * measure that follows.
     */
    public final void setChildrenEqualWidth(int buttonCount, boolean isEqualWidth) {
        for (int i = 0; i < buttonCount; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            LinearLayout.LayoutParams childParams = null;
            if (child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                childParams = (LinearLayout.LayoutParams) child.getLayoutParams();
            }
            if (childParams == null) {
                childParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            }
            if (isEqualWidth) {
                childParams.width = 0;
                childParams.weight = 1.0F;
            } else {
                childParams.width = LayoutParams.WRAP_CONTENT;
                childParams.weight = 0.0F;
            }
        }
    }

    public String getHonorWidgetName() {
        return HwCardButtonBarLayout.class.getName();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only stacked right-to-left rows are placed here; the start padding sits on the right, so
        // placement runs leftwards from the right edge, skipping GONE children and those without
        // LinearLayout params.
        if (stacked && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            int buttonCount = getChildCount();
            int currentRight = right - left - getPaddingStart();
            int yPosition = getPaddingTop();
            for (int i = 0; i < buttonCount; i++) {
                View button = getChildAt(i);
                if (button == null || button.getVisibility() == View.GONE) {
                    continue;
                }
                ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
                if (!(layoutParams instanceof LinearLayout.LayoutParams)) {
                    continue;
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                // Each button ends at the running right edge less its start margin, and the edge
                // then moves past the button and its end margin. Example: width 300, no padding or
                // margins, buttons 100 and 80 wide land at 200-300 and 120-200.
                int buttonRight = currentRight - params.getMarginStart();
                int buttonWidth = button.getMeasuredWidth();
                int buttonHeight = button.getMeasuredHeight();
                // Centring is triggered only by a gravity exactly equal to CENTER_VERTICAL, since
                // the comparison is with ==, so combined gravity flags don't match.
                if (params.gravity == Gravity.CENTER_VERTICAL) {
                    yPosition = getPaddingTop() + (bottom - top - buttonHeight - getPaddingTop() - getPaddingBottom()) / 2;
                }
                button.layout(buttonRight - buttonWidth, yPosition, buttonRight, buttonHeight + yPosition);
                currentRight = buttonRight - params.getMarginEnd() - buttonWidth;
            }
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size starts as the full spec width and the minimum height; stacked mode
        // reads these back as its width budget and base height.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthSize, getSuggestedMinimumHeight());
        stacked = false;

        int buttonCount = getChildCount();
        // Counts the children that are not GONE and divides the content width by that count: 300
        // px across 3 visible buttons gives a limit of 100 each.
        int hiddenCount = 0;
        for (int i = 0; i < buttonCount; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                hiddenCount++;
            }
        }
        int limitWidth = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        if (hiddenCount != 0) {
            limitWidth = limitWidth / hiddenCount;
        }

        int childWidth;
        int bigWidthCount = 0;
        ArrayList<ChildMeasure> childrenMeasuredWidth = new ArrayList<>(buttonCount);
        int measuredWidthSpec =
            MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
        for (int i = 0; i < buttonCount; i++) {
            View buttonView = getChildAt(i);
            if (buttonView == null || buttonView.getVisibility() == View.GONE) {
                continue;
            }
            // First pass: each button is measured with at most the full width to get its natural
            // width.
            buttonView.measure(measuredWidthSpec, heightMeasureSpec);
            childWidth = buttonView.getMeasuredWidth();
            childrenMeasuredWidth.add(new ChildMeasure(i, childWidth));
            if (childWidth > limitWidth) {
                bigWidthCount += 1;
            }
        }

        // bigWidthCount reaching the visible count, including 0 of 0 when nothing is visible,
        // picks equal widths; no wide button picks wrap content; a mix picks stacked mode.
        if (bigWidthCount >= hiddenCount) {
            setChildrenEqualWidth(buttonCount, true);
        } else if (bigWidthCount != 0) {
            stacked = true;
            stackedHeight = getMeasuredHeight();
            // Ascending sort puts every narrow button before the wide ones, so the narrow ones
            // subtract their width and margins first and each wide one gets an equal split of what
            // is left. Example: 300 px, widths 60, 150, 200, no margins: limit 100, the 60 leaves
            // 240, and both wide buttons get 240 / 2 = 120.
            Collections.sort(childrenMeasuredWidth, widthComparator);
            int spaceAllowed = getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
            int shortChild = 0;
            for (ChildMeasure childMeasuredIter : childrenMeasuredWidth) {
                View buttonView = getChildAt(childMeasuredIter.childIndex);
                if (buttonView == null) {
                    continue;
                }
                LinearLayout.LayoutParams param = null;
                if (buttonView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    param = (LinearLayout.LayoutParams) buttonView.getLayoutParams();
                }
                int horizontalMargin = 0;
                if (param != null) {
                    horizontalMargin = param.leftMargin + param.rightMargin;
                }
                childWidth = childMeasuredIter.measuredWidth;
                if (childWidth <= limitWidth) {
                    shortChild++;
                    spaceAllowed -= childWidth + horizontalMargin;
                } else {
                    int remainChild = hiddenCount - shortChild;
                    if (remainChild == 0) {
                        childMeasuredIter.measuredWidth = spaceAllowed - horizontalMargin;
                    } else {
                        childMeasuredIter.measuredWidth = (spaceAllowed / remainChild) - horizontalMargin;
                    }
                }
            }
            // Second pass: each button is measured at most its assigned width, with an unspecified
            // height hinted at the padded content height, so a narrowed button may report a taller
            // height.
            int measuredHeightSpec =
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                    MeasureSpec.UNSPECIFIED);
            for (ChildMeasure childMeasuredIter : childrenMeasuredWidth) {
                measuredWidthSpec =
                    MeasureSpec.makeMeasureSpec(childMeasuredIter.measuredWidth, MeasureSpec.AT_MOST);
                View buttonView = getChildAt(childMeasuredIter.childIndex);
                if (buttonView == null) {
                    continue;
                }
                buttonView.measure(measuredWidthSpec, measuredHeightSpec);
                // childWidth is reused here to hold a button height plus vertical padding.
                childWidth = buttonView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
                stackedHeight = (childWidth > stackedHeight) ? childWidth : stackedHeight;
            }

            // Returning here skips LinearLayout's measure, which would otherwise measure the
            // buttons again and replace the assigned widths.
            setMeasuredDimension(widthSize, stackedHeight);
            return;
        } else {
            setChildrenEqualWidth(buttonCount, false);
        }
        // Runs after the params change so LinearLayout applies the equal or wrap-content widths.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 内部用于记录当前子控件测量值的对象
     */
    public final class ChildMeasure {
        /**
         * Index for getChildAt, carried through the sort so each entry still finds its button.
         */
        public int childIndex;

        /**
         * Natural width from the first pass; for wide buttons in stacked mode it is overwritten
         * with the assigned width.
         */
        public int measuredWidth;

        public ChildMeasure(int index, int width) {
            childIndex = index;
            measuredWidth = width;
        }
    }
}

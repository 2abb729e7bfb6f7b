/*
 * A LinearLayout that can change the width spec it measures with, based on a column type read from
 * attributes. Before measuring, it gives the type to a LayoutHelper and takes widthConfig from it.
 * That config caps the width and sets the minimum width of a sole child. For type 15 the width
 * also grows by the left and right insets from a SafeInsetsHelper. That helper is given window
 * insets in onApplyWindowInsets and applies pending insets in onLayout before the children are
 * laid out. The setters store the new value and request a new layout.
 */
package com.hihonor.uikit.hwcolumnlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hwbutton.widget.HwButton;

import column.LayoutHelper;

import app.view.insets.SafeInsetsHelper;

import styleable.StyleableAttrs;

public class HwColumnLinearLayout extends LinearLayout {
    /**
     * Integer.MIN_VALUE, the default when the attribute is absent, makes onMeasure fall straight
     * through to LinearLayout.
     */
    public int columnType;

    public LayoutHelper layoutHelper;

    public boolean applyWindowWidth = false;

    /**
     * Used only for a Button or HwButton sole child: 0 picks widthConfig.minWidth and any other
     * value picks buttonMinWidth.
     */
    public int minWidthType;

    /**
     * Built at field initialisation, so it already exists when the constructor body asks it to
     * parse attributes.
     */
    public SafeInsetsHelper columnHelper = new SafeInsetsHelper(this);

    public HwColumnLinearLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HwColumnLinearLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int defStyle) {
        super(context, attributeSet, defStyle);
        layoutHelper = new LayoutHelper(context);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableAttrs.hwColumnLinearLayoutAttrs);
        columnType = typedArray.getInt(2, Integer.MIN_VALUE);
        applyWindowWidth = typedArray.getBoolean(0, false);
        minWidthType = typedArray.getInt(1, 1);
        typedArray.recycle();
        // The insets helper reads its own attributes from the same set, apart from the typed array
        // above.
        columnHelper.parseAttributes(context, attributeSet);
    }

    /**
     * 递归调用整颗布局树进行重新布局
     *
     * @param viewGroup 当前要给重新布局的ViewGroup.
     */
    public static void requestLayoutRecursively(ViewGroup viewGroup) {
        // Only leaf views and childless ViewGroups are asked directly; a parent with children
        // relies on each child's request travelling up through it. Null children are skipped.
        int childCount = viewGroup.getChildCount();
        if (childCount == 0) {
            viewGroup.requestLayout();
            viewGroup.invalidate();
        } else {
            for (int i = 0; i < childCount; i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof ViewGroup) {
                    requestLayoutRecursively((ViewGroup) view);
                } else if (view != null) {
                    view.requestLayout();
                    view.invalidate();
                }
            }
        }
    }

    /**
     * 布局变化
     *
     * @param changed 传递进来的changed
     * @param left    传递进来的left
     * @param top     传递进来的top
     * @param right   传递进来的right
     * @param bottom  传递进来的bottom
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Pending insets are applied before super lays out the children, so the children are
        // placed with them.
        if (columnHelper != null && columnType == 15
                && !columnHelper.isSafeInsetDisabled()) {
            columnHelper.applyPendingInsets();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (!columnHelper.isSafeInsetDisabled()) {
            columnHelper.updateSafeInsets(insets);
        }
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Type 1 is resolved once from the child count: three children turn it into 2, one child
        // keeps 1, and none turns it into MIN_VALUE. The field itself is overwritten, so children
        // added later do not re-run this.
        if (columnType == 1) {
            int childCount = getChildCount();
            columnType = childCount > 1 ? 2 :
                    (childCount == 1 ? 1 : Integer.MIN_VALUE);
        }

        if (columnType == Integer.MIN_VALUE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        Context context = getContext();
        LayoutHelper layoutHelper = this.layoutHelper;
        // The type must be set, and apply run, before widthConfig is read below.
        layoutHelper.setColumnType(columnType);

        layoutHelper.apply(context, applyWindowWidth);

        if (columnType == 1) {
            View view = getChildAt(0);
            if (view != null) {
                // A Button or HwButton gets the minimum chosen by minWidthType; any other child
                // always gets minWidth.
                boolean b = view instanceof Button || view instanceof HwButton;
                int minWidth = minWidthType == 0 ? layoutHelper.widthConfig.minWidth : layoutHelper.widthConfig.buttonMinWidth;
                view.setMinimumWidth(b ? minWidth : layoutHelper.widthConfig.minWidth);
            }
        }

        int size = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);

        final int maxWidth = layoutHelper.widthConfig.maxWidth;
        // A negative maxWidth leaves the size alone. Otherwise it caps it: size 1080 with maxWidth
        // 720 gives 720. The spec mode is kept.
        if (maxWidth >= 0 && maxWidth <= size) {
            size = maxWidth;
        }

        if (columnType == 15) {
            // With size 720 and insets of 40 on each side, the final width is 800. If insets are
            // disabled, they are computed but not added.
            Rect safeRect = columnHelper.computeInsets(columnHelper.windowRect, this);
            if (!columnHelper.isSafeInsetDisabled()) {
                size += safeRect.left + safeRect.right;
            }
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(size, mode), heightMeasureSpec);
    }

    /**
     * 设置当前的Type类型.
     *
     * @param columnType 当前设置的Type类型.
     */
    public void setColumnType(int columnType) {
        // Walks the whole subtree. Setting 1 again makes the next measure resolve it by child
        // count.
        this.columnType = columnType;
        requestLayoutRecursively(this);
    }

    /**
     * 设置是否使用小窗宽度.
     *
     * @param isApplyWidthScreen 是否使用小窗宽度.
     */
    public void setIsApplyWindowWidth(boolean isApplyWidthScreen) {
        this.applyWindowWidth = isApplyWidthScreen;
        requestLayout();
    }

    /**
     * 获取当前点Type类型.
     *
     * @return 当前Type类型.
     */
    public int getColumnType() {
        // Reports a resolved 2 as 1, so callers see the value they set for a multi-child layout.
        if (columnType == 2) {
            return 1;
        }
        return columnType;
    }

    /**
     * 获取当前类名.
     *
     * @return 当前类名
     */
    public String getHonorWidgetName() {
        return HwColumnLinearLayout.class.getName();
    }
}

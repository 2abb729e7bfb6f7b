/*
 * A top bar for the blur base pattern that clips its children to rounded bottom corners. Its
 * outline follows the same path, so shadows and outline clipping match the drawing. getTopPattern
 * lets the pattern find the HnBlurTopPattern that is a direct child. The background set in layout
 * is remembered, or the card color is used when none is given.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.hihonor.devicemanager.R;

import app.roundcorner.RoundUtils;

import app.logging.LogHelper;

public class HnBlurTopContainer extends FrameLayout {

    /**
     * Initialised here but not read by this class; the round type comes from RoundUtils instead.
     */
    public int cornerType = 0;

    /**
     * Number of controllers that currently blur this container, summed by the pattern on layout.
     */
    public int blurFlags;

    public float cornerRadius;

    public Path roundRect = new Path();

    public RectF clipRect = new RectF();
    public ColorDrawable transparentBackground = new ColorDrawable(0);
    /**
     * Field initialisers run after the FrameLayout constructor returns, so this captures any
     * background applied from the layout's attributes.
     */
    public Drawable originalBackground = getBackground();

    public HnBlurTopContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.hnBlurBasePatternStyle);
    }

    /**
     * With no background from layout, the card color is installed and remembered as the original
     * background.
     */
    public HnBlurTopContainer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (this.originalBackground == null) {
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.magic_color_bg_cardview));
            this.originalBackground = colorDrawable;
            setBackground(colorDrawable);
        }
        setClickable(true);
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void dispatchDraw(Canvas canvas) {
        canvas.save();
        this.roundRect.reset();
        // A zero radius draws unclipped and keeps whatever outline provider was set before.
        if (Float.compare(this.cornerRadius, 0.0f) != 0) {
            // only the bottom corners are rounded
            float[] fArr = new float[8];
            fArr[0] = 0.0f;
            fArr[1] = 0.0f;
            fArr[2] = 0.0f;
            fArr[3] = 0.0f;
            float f = this.cornerRadius;
            fArr[4] = f;
            fArr[5] = f;
            fArr[6] = f;
            fArr[7] = f;
            this.clipRect.set(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight());
            RoundUtils.clipRoundRect(getContext(), canvas, this.roundRect, RoundUtils.getWidgetsRoundType(this), this.clipRect, fArr);
            // The provider reads roundRect lazily, so it reflects the path built during the latest
            // draw.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public final void getOutline(View view, Outline outline) {
                    outline.setPath(HnBlurTopContainer.this.roundRect);
                }
            });
            setClipToOutline(true);
        }
        // Children draw inside the save/restore pair, so the clip applies only to them.
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public String getHonorWidgetName() {
        return HnBlurTopContainer.class.getName();
    }

    /**
     * Returns the first direct child that is a HnBlurTopPattern; deeper descendants are not searched.
     * When none is found, the null result is logged and returned.
     */
    public HnBlurTopPattern getTopPattern() {
        HnBlurTopPattern topPattern;
        int i = 0;
        while (true) {
            if (i < getChildCount()) {
                View childAt = getChildAt(i);
                if (childAt instanceof HnBlurTopPattern) {
                    topPattern = (HnBlurTopPattern) childAt;
                    break;
                }
                i++;
            } else {
                topPattern = null;
                break;
            }
        }
        if (topPattern == null) {
            LogHelper.error("HnBlurTopContainer", "getTopPattern is null!", null);
        }
        return topPattern;
    }

    /**
     * Only stored; it is applied on the next draw pass.
     */
    public void setTopCornerRadius(float f) {
        this.cornerRadius = f;
    }
}

/*
 * A CardView that can draw an HnShadow, clip its children to a rounded path, replace its
 * background with a RoundDrawable and show a blur layer. When the shadow shows, outline clipping
 * is turned off and dispatchDraw clips children to clipPath, which onSizeChanged rebuilds from the
 * size and getRadius. Once a RoundDrawable exists, radius and background colour calls go to it
 * instead of CardView. setViewBlurGrade stores a grade that the next setViewBlurEnable uses when
 * it builds a BlurMaskDrawable.
 */
package com.hihonor.uikit.hwcardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.roundcorner.RoundDrawable;
import app.roundcorner.RoundUtils;

import theme.ThemeWrapper;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hweffect.engine.HnShadow;

import blur.BlurMaskDrawable;

import updater.util.SystemAppUtils;

public class HwCardView extends CardView {
    public HnShadow shadow;

    public RectF clipRect = new RectF();

    public Path clipPath = new Path();

    public float borderWidth;

    public int borderColor;

    /**
     * -1 means no grade chosen; setViewBlurEnable then picks one by night mode.
     */
    public int blurGrade = -1;

    /**
     * Alpha of the RoundDrawable saved when blur is turned on; -1 means nothing saved yet.
     */
    public int savedAlpha = -1;

    public BlurMaskDrawable blurDrawable;

    public RoundDrawable roundDrawable;

    public HwCardView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwCardViewStyle);
    }

    public HwCardView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(ThemeWrapper.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HwCardView), attrs,
            defStyleAttr);

        shadow = new HnShadow(this, attrs, defStyleAttr, 0);
        // Outline clipping is dropped while the shadow shows; dispatchDraw clips the children to
        // clipPath instead.
        if (shadow.isShowShadow()) {
            setClipToOutline(false);
        }

        // Attributes are read through the constructor's context argument, not the theme-wrapped
        // one; indices are positions in the SystemAppUtils arrays.
        TypedArray roundArray = context.obtainStyledAttributes(attrs, SystemAppUtils.roundAttrs);
        int roundStyleValue = roundArray.getInteger(0, 0);
        TypedArray cardArray = context.obtainStyledAttributes(attrs, SystemAppUtils.cardViewAttrs);
        borderWidth = cardArray.getDimensionPixelSize(3, 0);
        borderColor = cardArray.getColor(2, 0);
        // Border values are read first because setRoundType hands them to the RoundDrawable it
        // creates.
        setRoundType(roundStyleValue);
        roundArray.recycle();
        cardArray.recycle();
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        if (shadow.isShowShadow()) {
            int width = getWidth();
            int height = getHeight();
            // clipPath is built only in onSizeChanged for a non-zero size, so a zero-size view
            // draws unclipped.
            if (width == 0 || height == 0) {
                super.dispatchDraw(canvas);
                return;
            }
            canvas.save();
            canvas.clipPath(clipPath);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    public String getHonorWidgetName() {
        return HwCardView.class.getName();
    }

    @Override
    public float getRadius() {
        // Reports the RoundDrawable radius once one exists, so onSizeChanged builds the clip path
        // from the radius actually drawn.
        if (roundDrawable != null) {
            return roundDrawable.radius;
        } else {
            return super.getRadius();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shadow.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips zero and unchanged sizes; the clip path is rebuilt only here, so it keeps the
        // radius in effect at the last size change.
        if (w != 0 && h != 0 && (w != oldw || h != oldh)) {
            shadow.onApplyViewSize(w, h);
            clipRect.set(0, 0, w, h);
            RoundUtils.getRoundPath(getContext(), clipPath, RoundUtils.getWidgetsRoundType(this),
                clipRect, getRadius());
        }
    }

    @Override
    public void setCardBackgroundColor(int color) {
        // The RoundDrawable is the view background, so its colour is updated instead of
        // CardView's.
        if (roundDrawable != null) {
            roundDrawable.updateColor(ColorStateList.valueOf(color));
            roundDrawable.invalidateSelf();
        } else {
            super.setCardBackgroundColor(color);
        }
    }

    @Override
    public void setCardBackgroundColor(@Nullable ColorStateList color) {
        if (roundDrawable != null) {
            roundDrawable.updateColor(color);
            roundDrawable.invalidateSelf();
        } else {
            super.setCardBackgroundColor(color);
        }
    }

    @Override
    public void setRadius(float radius) {
        if (shadow != null && shadow.isShowShadow()) {
            // The shadow takes the radius truncated to whole pixels, so 12.7 becomes 12.
            shadow.setCornerRadius((int) radius);
        }

        if (roundDrawable != null) {
            // Bounds are recomputed and redrawn only when the radius actually changes.
            if (radius != roundDrawable.radius) {
                roundDrawable.radius = radius;
                roundDrawable.updateBounds(null);
                roundDrawable.invalidateSelf();
            }
        } else {
            super.setRadius(radius);
        }
    }

    /**
     * 设置圆角的样式
     *
     * @param roundType 圆角类型，1 为圆角
     */
    public void setRoundType(int roundType) {
        // Only type 1 has an effect, and only the first time: later calls never replace or remove
        // the drawable.
        if (roundType == 1 && roundDrawable == null) {
            int bdColor = borderColor;
            float bdWidth = borderWidth;
            roundDrawable = new RoundDrawable(getContext(), bdColor, bdWidth);
            setBackgroundDrawable(roundDrawable);
        }
    }

    public void setViewBlurEnable(boolean blurEnable) {
        Context context = getContext();
        // Without a context or blur support the call does nothing, the alpha changes included.
        if (context != null && BlurMaskDrawable.isBlurSupported(context)) {
            // An unset or rejected grade becomes one value in night mode and another otherwise,
            // and that value is then kept.
            if (blurGrade == -1) {
                int mode = context.getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
                blurGrade = (mode == Configuration.UI_MODE_NIGHT_YES) ? 106 : 102;
            }

            if (roundDrawable != null) {
                // Blur hides the round background by setting its alpha to 0 and remembers the old
                // alpha; turning blur off restores it only if one was saved.
                if (blurEnable) {
                    savedAlpha = roundDrawable.getAlpha();
                    roundDrawable.setAlpha(0);
                } else if (savedAlpha != -1) {
                    roundDrawable.setAlpha(savedAlpha);
                }
                roundDrawable.invalidateSelf();
            }

            // A new BlurMaskDrawable is made on every call with the current grade; the mask colour
            // is set only when enabling.
            blurDrawable = new BlurMaskDrawable(context, this, blurGrade, false);
            if (blurEnable) {
                int maskColor = context.getResources().getColor(R.color.magic_card_bg);
                blurDrawable.setMaskColor(maskColor);
            }
            blurDrawable.setBlurVisible(blurEnable);
        }
    }

    public void setViewBlurGrade(int blurGrade) {
        // Grades from 100 to 107 are kept; any other value resets to -1 so setViewBlurEnable picks
        // one again. The grade is read only when setViewBlurEnable runs, so set it before that
        // call.
        if (100 <= blurGrade && blurGrade <= 107) {
            this.blurGrade = blurGrade;
        } else {
            this.blurGrade = -1;
        }
    }
}

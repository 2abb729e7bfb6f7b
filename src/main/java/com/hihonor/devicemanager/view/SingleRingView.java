/*
 * Draws a circular progress ring: a full background oval with a round-capped arc on top whose
 * length is sweepAngle, optionally shaded with a sweep gradient. onMeasure can force a square size
 * taken from a fraction of the screen. onSizeChanged then builds arcBounds from the size, stroke
 * width and a margin dimension, and onDraw needs those bounds. setValue animates from the current
 * sweepAngle toward a percent and writes the final percent into the attached text view. circleType
 * 0 tracks the view height and shows the percent text; other types use the height given through
 * setCircleHeight.
 */
package com.hihonor.devicemanager.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import app.core.CommonUtils;

import app.common.DisplayUtils;

import app.log.HwLog;

import app.ring.RingAnimatorUpdateListener;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.text.NumberFormat;
import java.util.Locale;

public class SingleRingView extends View {
    public static final int DEFAULT_VALUE = 0;

    public Paint bgPaint = new Paint();

    public Paint ringPaint = new Paint();

    /**
     * Null until onSizeChanged runs; onDraw relies on it being set by then.
     */
    public RectF arcBounds;

    /**
     * For circleType 0 this is overwritten with the view height on every size change.
     */
    public int circleHeight;

    public int circleWidth;

    public float circleSizePercent = 1.0f;

    public int circleType;

    public HwTextView innerView;

    /**
     * Arc length in degrees; 360 is a full ring and is drawn without cap compensation.
     */
    public float sweepAngle;

    public int[] sweepColors;

    /**
     * Stroke width in pixels; half of it also insets arcBounds so the stroke stays inside the
     * view.
     */
    public int circlePathWidth;

    public SingleRingView(@NonNull Context context, AttributeSet attributeSet,
                          int defaultStyleAttr) {
        super(context, attributeSet, defaultStyleAttr);

        TypedArray  tA = context.obtainStyledAttributes(attributeSet,
                CommonUtils.ringStyleables);
        // A null array returns before either paint is configured.
        if(tA == null) {
            return;
        }
        // Attribute index 3 gives the stroke width, defaulting to 55 pixels.
        circlePathWidth = tA.getDimensionPixelOffset(3, 55);
        tA.getColor(1, -1);
        tA.recycle();

        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(circlePathWidth);
        // Round caps stick out half a stroke width past each arc end, which onDraw subtracts from
        // the sweep.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeJoin(Paint.Join.MITER);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(circlePathWidth);
        bgPaint.setAntiAlias(true);
    }

    public SingleRingView(@NonNull Context context, AttributeSet attributeSet) {
        this(context, attributeSet, DEFAULT_VALUE);
    }

    public void setBgColor(int bgColor) {
        bgPaint.setColor(bgColor);
    }

    public void setCircleHeight(int circleHeight) {
        this.circleHeight = circleHeight;
    }

    public void setCirclePathWidth(int circlePathWidth) {
        this.circlePathWidth = circlePathWidth;
        ringPaint.setStrokeWidth(circlePathWidth);
        bgPaint.setStrokeWidth(circlePathWidth);
    }

    /**
     * requestLayout makes onMeasure run again with the new fraction.
     */
    public void setCircleSizePercent(float circleSizePercent) {
        this.circleSizePercent = circleSizePercent;
        requestLayout();
    }

    public void setCircleType(int circleType) {
        this.circleType = circleType;
    }

    public void setColor(int color) {
        ringPaint.setColor(color);
    }

    /**
     * Ease-out cubic, 1 - (1 - t)^3, so motion is fast at first and slows at the end; t = 0.5
     * gives 0.875.
     */
    public static final class EaseOutCubicInterpolator implements Interpolator {

        @Override
        public final float getInterpolation(float input) {
            input = 1.0f - input;
            return 1.0f - input * input * input;
        }
    }

    public void setInnerView(HwTextView hwInnerView) {
        innerView = hwInnerView;
    }

    public void setSweepColors(int[] colors) {
        sweepColors = colors;
    }

    public final void setInnerViewText(String infoStr, String unit,
                                  boolean isShowSmall) {
        // Only circleType 0 shows percent text.
        if(circleType != 0) {
            return;
        }
        if(!isShowSmall) {
            // The percent is recomputed from the current sweepAngle and truncated; 180 degrees
            // gives 50, formatted from 0.5 as the locale's percent string.
            double data = (int) (sweepAngle * 100.0f / 360.0f);
            NumberFormat percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMinimumFractionDigits(0);
            String percentText = percentFormat.format(data / 100);
            String locale = Locale.getDefault().toString();
            // Persian locale: wrap in a left-to-right embedding
            String result1 = locale.startsWith("fa_") ? "\u202a" + percentText + "\u202c" : percentText;
            innerView.setText(result1);
        }else {
            // The last occurrence of unit gets the 12 dip size; for "75%" with unit "%" the span
            // covers 2 to 3.
            int startNum = infoStr.lastIndexOf(unit);
            // Without the unit the text is left unchanged.
            if (startNum < 0) {
                HwLog.logError("SingleRingView", "set inner view text but can not found percent identifier.");
                return;
            }
            int endNum = startNum + unit.length();
            SpannableString spannableString = new SpannableString(infoStr);
            spannableString.setSpan(new AbsoluteSizeSpan(
                            12, true), startNum, endNum,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            innerView.setText(spannableString);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawOval(arcBounds, bgPaint);
        float radian = circlePathWidth/ 2.0f;
        // Angle seen from the centre by half the stroke width: stroke 20 and height 200 give
        // atan(10 / 90), about 6.34 degrees.
        float angle = (float)Math.toDegrees(Math.atan(radian / (circleHeight / 2.0f - radian)));
        if (circleType == 0) {
            // Rotating to -90 puts angle 0 at the top, and the extra angle moves the arc start so
            // the outer edge of the round cap lands at the top.
            canvas.rotate(-90f + angle, arcBounds.centerX(), arcBounds.centerY());
        } else {
            // Other types rotate around the view centre instead of the bounds centre.
            canvas.rotate(-90f + angle, getWidth() / 2, getHeight() / 2);
            if (sweepColors != null) {
                SweepGradient sweepGradient = new SweepGradient(canvas.getWidth() / 2, canvas.getHeight() / 2,
                        sweepColors, null);
                Matrix gradientMatrix = new Matrix();
                // The gradient is turned back by the same angle so its first colour still starts
                // at the top after the canvas rotation.
                gradientMatrix.setRotate(-angle, canvas.getWidth() / 2, canvas.getHeight() / 2);
                sweepGradient.setLocalMatrix(gradientMatrix);
                ringPaint.setShader(sweepGradient);
            }
        }
        float newSweepAngle = sweepAngle;

        // compensate for the round caps at both ends of the arc
        if(sweepAngle != 360) {
            // Both caps are removed: a 90 degree sweep with a 6.34 degree cap angle draws about
            // 77.3 degrees, clamped at 0 for tiny values.
            newSweepAngle = Math.max(0f, sweepAngle - angle * 2);
        }
        // Start angle 0 is the rotated top, because the canvas was already rotated.
        canvas.drawArc(arcBounds, 0, newSweepAngle, false, ringPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a fraction other than 1 the parent's specs are ignored and the view is an exact
        // square: a 1080 by 2340 screen at 0.5 gives 540 pixels.
        if (circleSizePercent != 1.0f) {
            DisplayMetrics dm = DisplayUtils.getDisplayMetrics();
            int circleSize = (int) (Math.min(dm.heightPixels, dm.widthPixels) * circleSizePercent);
            super.onMeasure(MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(circleType == 0) {
            circleHeight = h;
        }
        // Width copies height so the bounds always form a circle.
        circleWidth = circleHeight;
        int left = 0;
        int topInteval = 0;
        // Extra width or height is split evenly to centre the circle.
        if(w > circleWidth) {
            left = (w - circleWidth) / 2;
        }
        if(h > circleHeight) {
            topInteval = (h - circleHeight) / 2;
        }
        int leftOffset = 0;
        Context context = CommonUtils.appContext;
        // Without an app context the margin stays 0.
        if(context == null) {
            HwLog.logInfo("GlobalContext", "getDimensionPixelOffset error");
        }else {
            leftOffset = context.getResources()
                    .getDimensionPixelOffset(R.dimen.single_ring_view_margin);
        }
        arcBounds  = new RectF(circlePathWidth / 2 + leftOffset + left,
                circlePathWidth / 2 + leftOffset + topInteval,
                circleWidth - circlePathWidth / 2 - leftOffset + left,
                circleHeight - circlePathWidth / 2 - leftOffset + topInteval);
    }

    /**
     * Target angle is percent * 360 / 100, so 25 animates toward 90 degrees over 100 ms.
     */
    public void setValue(int percent) {
       final boolean isShowSmall =  CommonUtils.appContext.getResources()
               .getBoolean(R.bool.spaceclean_percent_small_mode);
       final String identifier =  CommonUtils.appContext.getResources().getString(
               R.string.percent_identifier);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(sweepAngle, percent * 360f / 100);
        valueAnimator.setDuration(100L);
        valueAnimator.setInterpolator(new EaseOutCubicInterpolator());
        valueAnimator.addUpdateListener(new RingAnimatorUpdateListener(this, identifier, isShowSmall));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // When the animation ends, the text is percent plus the identifier, such as "25%",
                // so small mode can find the identifier and shrink it.
                setInnerViewText(percent + identifier, identifier, isShowSmall);
            }

        });
        valueAnimator.start();
    }

}

/*
 * Shared geometry and paint state for ring-shaped chart views. onSizeChanged takes the radius from
 * the shorter side and picks a density-snapped ring width. It then sets rect to the circle through
 * the middle of the stroke, so the stroke fits inside the view, and computes arcAngle. Subclasses
 * create bgPaint and fgPaint in their constructors and draw into rect. buildRingPath and
 * applySweepGradient prepare a clipping wedge and a gradient on fgPaint just before an arc is
 * drawn.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 圆环进度条图基类
 *
 */
public class HnCircleProgressBase extends View {
    public Paint bgPaint;

    public Paint fgPaint;

    public RectF rect;

    public int bgColor;

    public int startColor;

    public int endColor;

    public int radius;

    public float progress;

    public float ringWidth;

    public float maxPercent = 90.0f;

    public int innerRadius;

    public float sweepAngle;

    public float arcAngle;

    public Path ringPath;

    public RectF ringRect;

    public float targetPercent = 0.0f;

    public Matrix shaderMatrix;

    public ValueAnimator animator;

    public String getHonorWidgetName() {
        return HnCircleProgressBase.class.getName();
    }

    public HnCircleProgressBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HnCircleProgressBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs rect, which is set only after onSizeChanged. The wedge starts at the center and arcs
     * from the bottom (90 degrees); a negative sweep turns anticlockwise.
     */
    public final void buildRingPath(float sweepAngle) {
        if (ringPath == null) {
            ringPath = new Path();
        } else {
            ringPath.reset();
        }

        // 生成画弧的RectF区域
        if (ringRect == null) {
            // ringRect is rect grown by half the stroke, which is the outer edge of the ring, so
            // the clip covers the whole stroke width.
            ringRect = new RectF(rect.left - ringWidth / 2, rect.top - ringWidth / 2, rect.right + ringWidth / 2,
                    rect.bottom + ringWidth / 2);
        } else {
            ringRect.set(rect.left - ringWidth / 2, rect.top - ringWidth / 2, rect.right + ringWidth / 2,
                    rect.bottom + ringWidth / 2);
        }
        ringPath.moveTo(radius, radius);
        ringPath.arcTo(ringRect, 90.0f, sweepAngle);
        ringPath.close();
    }

    public final void applySweepGradient(float startRate, float endRate, float rotateAngle) {
        if (shaderMatrix == null) {
            shaderMatrix = new Matrix();
        }

        // startRate and endRate are fractions of the full turn. A new shader is built on each
        // call, and colors before startRate and after endRate hold the end colors.
        Shader sweepGradient = new SweepGradient(radius, radius, new int[]{startColor, endColor},
                new float[]{startRate, endRate});
        // Rotates the gradient's zero angle (3 o'clock) about the center by rotateAngle degrees.
        shaderMatrix.setRotate(rotateAngle, radius, radius);
        sweepGradient.setLocalMatrix(shaderMatrix);
        fgPaint.setShader(sweepGradient);
    }

    public void setDefaultRingWidth(int shortBorder) {
        float widthPercent;
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Density steps of 160 dpi, truncated and at least 1. For example, 480 dpi gives 3, so
        // borders of 480 or more use 8.5%, below 240 use 12.5%, and others use 10%.
        int baseDensity = Math.max(1, (int) (densityDpi / 160.0f));
        if (shortBorder >= baseDensity * 160) {
            widthPercent = 0.085f;
        } else if (shortBorder < baseDensity * 80) {
            widthPercent = 0.125f;
        } else {
            widthPercent = 0.1f;
        }
        setRingWidth(shortBorder * widthPercent);
    }

    public void setRingWidth(float ringWidth) {
        if (bgPaint == null || fgPaint == null) {
            // Paints are created by subclass constructors; until then, width changes are ignored.
            return;
        }
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        int baseDensity = Math.max(1, (int) (densityDpi / 160.0f));
        // Rounds the width to a multiple of baseDensity. For example, 40 px at base 3 becomes
        // rint(13.33)*3 = 39.
        this.ringWidth = (float) (Math.rint(ringWidth / baseDensity) * baseDensity);
        bgPaint.setStrokeWidth(this.ringWidth);
        fgPaint.setStrokeWidth(this.ringWidth);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        if (bgPaint != null) {
            bgPaint.setColor(bgColor);
        }
    }

    public final void updateArcAngle() {
        // angle covered by the round cap, as percent of a full circle
        float halfRingWidth = ringWidth / 2.0f;
        // Computes the half-stroke cap angle in degrees times 100/360. For example, radius 100 and
        // ring 20 give asin(10/90) = 6.38 degrees, so arcAngle is about 1.77.
        arcAngle = (float) Math.toDegrees(
                Math.asin(halfRingWidth / (radius - halfRingWidth)) / 360.0 * 100.0);
    }

    @Override
    public void onSizeChanged(int wid, int het, int oldw, int oldh) {
        super.onSizeChanged(wid, het, oldw, oldh);
        // Integer division, so odd sides lose half a pixel.
        radius = Math.min(wid, het) / 2;
        // The ring width must be set before innerRadius and arcAngle, which both read it.
        setDefaultRingWidth(Math.min(wid, het));
        innerRadius = (int) (radius - ringWidth / 2);
        if (rect == null) {
            rect = new RectF(radius - innerRadius, radius - innerRadius, radius + innerRadius, radius + innerRadius);
        } else {
            rect.set(radius - innerRadius, radius - innerRadius, radius + innerRadius, radius + innerRadius);
        }
        updateArcAngle();
    }
}

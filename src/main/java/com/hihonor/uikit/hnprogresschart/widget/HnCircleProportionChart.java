/*
 * Ring chart view that builds the same paints as the progress chart but reads only the background
 * color from its attributes. Sizing comes from the base class. onDraw draws the full background
 * ring and refreshes arcAngle and maxPercent; it draws no foreground arc.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import styleable.BlurBasePatternStyleable;

/**
 * 圆环占比图
 *
 */
public class HnCircleProportionChart extends HnCircleProgressBase {
    @Override
    public String getHonorWidgetName() {
        return HnCircleProportionChart.class.getName();
    }

    public HnCircleProportionChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnCircleProportionChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, BlurBasePatternStyleable.circleProgressChart);
        // Index 0 of the shared circleProgressChart attributes is the background color.
        bgColor = typedArray.getColor(0, Color.parseColor("#CCCED3"));
        typedArray.recycle();
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        // ringWidth is 0 here until onSizeChanged sets the real width through setRingWidth.
        bgPaint.setStrokeWidth(ringWidth);

        fgPaint = new Paint();
        fgPaint.setDither(true);
        fgPaint.setStrokeCap(Paint.Cap.ROUND);
        fgPaint.setStyle(Paint.Style.STROKE);
        fgPaint.setAntiAlias(true);
        fgPaint.setStrokeWidth(ringWidth);
    }

    /**
     * 分配占比
     *
     * @param proportions 元素占比值
     */
    public void setProportion(float[] proportions) {
    }

    /**
     * 设置圆环占比图的前景色渐变
     *
     * @param color 颜色
     */
    private void setFgStartAndEndColor(int color) {
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // rect is null before the first onSizeChanged.
        if (rect == null) {
            return;
        }
        radius = Math.min(getWidth(), getHeight()) / 2;
        // The full circle starts at the top; the start angle does not matter for a 360-degree
        // sweep.
        canvas.drawArc(rect, -90.0f, 360.0f, false, bgPaint);
        updateArcAngle();
        maxPercent = 100.0f - arcAngle * 2;
    }
}

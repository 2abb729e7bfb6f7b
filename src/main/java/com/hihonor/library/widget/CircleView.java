package com.hihonor.library.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.core.CommonUtils;

/**
 * A ring of short tick lines, one every lineDegree degrees, starting at 12 o'clock turned by the
 * angle offset. Subclasses draw progress or a sweep over the background ticks.
 */
public class CircleView extends View {
    private static final int SWEEP_TAIL_TICKS = 30;

    public float lineDegree = 3.0f;
    /**
     * Four floats per tick (x0, y0, x1, y1), from the ring's outer edge inwards.
     */
    public float[] points;
    public Paint thirdBackgroundPaint;
    public Paint progressPaint;
    public float angleOffset;
    public float lineLength;
    public float circleSizePercent;

    public CircleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircleView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Indexes follow CommonUtils.CircleSpinView_attrs.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, CommonUtils.CircleSpinView_attrs, defStyle, 0);
        float density = getResources().getDisplayMetrics().density;
        this.angleOffset = typedArray.getFloat(0, 0.0f);
        this.thirdBackgroundPaint = newTickPaint(typedArray.getColor(1, 0x33000000), typedArray.getDimension(2, density));
        this.circleSizePercent = typedArray.getFloat(4, 1.0f);
        this.lineLength = typedArray.getDimension(7, 8.0f * density);
        this.progressPaint = newTickPaint(typedArray.getColor(11, 0xFF256FFF), typedArray.getDimension(12, density));
        typedArray.recycle();
    }

    private static Paint newTickPaint(int color, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    public Paint getProgressPaint() {
        return this.progressPaint;
    }

    /**
     * One colour per tick around the ring, blended from the start colour to the end colour.
     */
    public int[] getGradientColors(int startColorRes, int endColorRes) {
        int start = getContext().getColor(startColorRes);
        int end = getContext().getColor(endColorRes);
        int count = (int) (360.0f / this.lineDegree);
        ArgbEvaluator evaluator = new ArgbEvaluator();
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            colors[i] = (Integer) evaluator.evaluate(count > 1 ? i / (float) (count - 1) : 0.0f, start, end);
        }
        return colors;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float outer = Math.min(w, h) * this.circleSizePercent / 2.0f - this.progressPaint.getStrokeWidth();
        float inner = outer - this.lineLength;
        float cx = w / 2.0f;
        float cy = h / 2.0f;
        int count = (int) (360.0f / this.lineDegree);
        this.points = new float[count * 4];
        for (int i = 0; i < count; i++) {
            double angle = Math.toRadians(-90.0f + this.angleOffset + i * this.lineDegree);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            this.points[i * 4] = cx + outer * cos;
            this.points[i * 4 + 1] = cy + outer * sin;
            this.points[i * 4 + 2] = cx + inner * cos;
            this.points[i * 4 + 3] = cy + inner * sin;
        }
    }

    /**
     * Draws the ticks trailing behind angle (degrees from the start), fading out over the tail;
     * each shading step lengthens the tail by one tick.
     */
    public void drawSweep(Canvas canvas, float angle, Paint paint, int step) {
        if (this.points == null || paint == null) {
            return;
        }
        int count = this.points.length / 4;
        int head = ((int) (angle / this.lineDegree)) % count;
        int tail = Math.min(count, SWEEP_TAIL_TICKS + step);
        int alpha = paint.getAlpha();
        for (int i = 0; i < tail; i++) {
            int tick = ((head - i) % count + count) % count;
            paint.setAlpha(alpha * (tail - i) / tail);
            canvas.drawLine(this.points[tick * 4], this.points[tick * 4 + 1], this.points[tick * 4 + 2],
                    this.points[tick * 4 + 3], paint);
        }
        paint.setAlpha(alpha);
    }
}

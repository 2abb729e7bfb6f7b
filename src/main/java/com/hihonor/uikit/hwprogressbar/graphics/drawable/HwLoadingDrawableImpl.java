/*
 * Draws a stroked, round-capped arc of 270 degrees inside its bounds, turned by progress.
 * setProgress stores the fraction and asks for a redraw. setAlpha and setColorFilter change the
 * same Paint that the constructor gives its color and stroke width.
 */
package com.hihonor.uikit.hwprogressbar.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * The kit's loading spinner: an arc that turns once as progress runs from 0 to 1.
 */
public class HwLoadingDrawableImpl extends Drawable {
    private static final float ARC_SWEEP = 270.0f;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();
    public float progress;

    public HwLoadingDrawableImpl(int color, float strokeWidth) {
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(strokeWidth);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Half the stroke is inset on each side, so the whole stroke stays inside the bounds.
        float inset = this.paint.getStrokeWidth() / 2.0f;
        this.arcRect.set(getBounds());
        this.arcRect.inset(inset, inset);
        // The start is 12 o'clock (-90 degrees) plus a full turn times progress. For example, 0.25
        // starts the arc at 0 degrees, the 3 o'clock mark, and it runs clockwise for 270 degrees
        // from there.
        canvas.drawArc(this.arcRect, -90.0f + 360.0f * this.progress, ARC_SWEEP, false, this.paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * A LinearLayout that can draw a white rounded-rectangle outline over its own content. The outline
 * is off until setHighLightStrokeEnable(true), and its width and corner radii are read from the
 * fields on every draw. One Path is created lazily and reused across draws.
 */
package com.hihonor.uikit.hntransmode.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LightStrokeLinearLayout extends LinearLayout {

    public boolean highLightStrokeEnable;

    /**
     * Built on first getPath call through PathFactory, then the same Path is returned every time.
     */
    public final Lazy pathLazy = LazyKt.lazy(PathFactory.INSTANCE);

    public int strokeWidthPx;

    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float radiusX;

    public float radiusY;

    public LightStrokeLinearLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public LightStrokeLinearLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    private final Path getPath() {
        return ((Path) pathLazy.getValue());
    }

    @Override
    public final void draw(Canvas canvas) {
        // Runs first so the outline is painted on top of the children.
        super.draw(canvas);
        if (!highLightStrokeEnable) {
            return;
        }
        // Inset by half the stroke width so the stroke stays inside the view bounds
        float f = strokeWidthPx / 2.0f;
        // The shared Path must be cleared, or each draw would add another rectangle to it.
        getPath().reset();
        getPath().addRoundRect(new RectF(f, f, getWidth() - f, getHeight() - f), radiusX, radiusY, Path.Direction.CW);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(strokeWidthPx);
        canvas.drawPath(getPath(), strokePaint);
    }

    public final float getRadiusX() {
        return radiusX;
    }

    public final float getRadiusY() {
        return radiusY;
    }

    public final int getStrokeWidthPx() {
        return strokeWidthPx;
    }

    public final void setHighLightStrokeEnable(boolean z) {
        highLightStrokeEnable = z;
    }

    public final void setRadiusX(float f) {
        radiusX = f;
    }

    public final void setRadiusY(float f) {
        radiusY = f;
    }

    public final void setStrokeWidthPx(int i) {
        strokeWidthPx = i;
    }
}

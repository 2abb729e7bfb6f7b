/*
 * Animated ring view built on CircleView that hands every onDraw to its current RingDrawer. The
 * constructor installs a SweepRingDrawer and loads three gradient colour sets, keeping only the
 * last as mustOptimizeColorSet. The sweep drawer turns its angle 9 degrees per frame and calls
 * invalidate, so the view redraws without stopping. The shading drawer paints the background ring
 * plus an arc coloured from mustOptimizeColorSet. The view and its drawers share the shading flag
 * and shadingStep, and setStatus resets a drawer before making it current.
 */
package com.hihonor.devicemanager.mainscreen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.hihonor.devicemanager.R;
import com.hihonor.library.widget.CircleView;

import app.log.HwLog;

import kotlin.jvm.internal.Intrinsics;

public final class MainCircleProgressView extends CircleView {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Removed from the message queue in onDetachedFromWindow. Its run method does nothing.
     */
    public final Runnable invalidateRunnable;
    public boolean shading;
    public int shadingStep;
    public int[] mustOptimizeColorSet;
    public RingDrawer drawer;

    /**
     * Contract: draw is called once per frame from onDraw, and reset is called just before the
     * drawer becomes current.
     */
    public static abstract class RingDrawer {
        public abstract void draw(Canvas canvas);

        public abstract void reset();
    }

    public MainCircleProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MainCircleProgressView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.drawer = new SweepRingDrawer();
        new ShadingRingDrawer();
        this.invalidateRunnable = new Runnable() {
            @Override
            public final void run() {
                // Does nothing.
            }
        };
        getGradientColors(R.color.main_screen_can_optimize_start, R.color.main_screen_can_optimize_end);
        getGradientColors(R.color.main_screen_need_optimize_start, R.color.main_screen_need_optimize_end);
        this.mustOptimizeColorSet = getGradientColors(R.color.main_screen_must_optimize_start, R.color.main_screen_must_optimize_end);
    }

    /**
     * Every 4 floats in points describe one line segment. The number of segments is the sweep,
     * capped at 360, divided by lineDegree and rounded down. For example, with lineDegree 3 and a
     * sweep of 90, that gives 30 segments, or 120 floats. colors is indexed once per segment, so
     * it needs at least that many entries.
     */
    public final void drawProgressArc(Canvas canvas, float sweepAngle, int[] colors) {
        Paint progressPaint = getProgressPaint();
        if (colors != null && canvas != null && progressPaint != null) {
            float startAngle = Math.max(0.0f, 0.0f);
            int count = (int) ((Math.min(sweepAngle, 360.0f) - startAngle) / lineDegree) * 4;
            float[] linePoints = points;
            if (linePoints != null) {
                // Caps count at the number of floats in points so the loop cannot read past the
                // array.
                if (linePoints.length < count) {
                    HwLog.logWarn("CircleView_5_0", "offset + count > pointCount, adjust it");
                    count = linePoints.length;
                }
                int colorIndex = 0;
                int offset = 0;
                // Stops unless a full 4-float segment remains.
                while (offset <= count - 4) {
                    progressPaint.setColor(colors[colorIndex]);
                    canvas.drawLine(linePoints[offset], linePoints[offset + 1], linePoints[offset + 2], linePoints[offset + 3], progressPaint);
                    offset += 4;
                    colorIndex++;
                }
            }
        }
    }

    /**
     * Resets before the swap so the new drawer starts from its initial state. invalidate then
     * schedules the first frame.
     */
    private void setStatus(RingDrawer ringDrawer) {
        ringDrawer.reset();
        this.drawer = ringDrawer;
        invalidate();
    }

    public final class SweepRingDrawer extends RingDrawer {
        public float angle;

        public SweepRingDrawer() {
        }

        @Override
        public void reset() {
            MainCircleProgressView.this.shadingStep = 0;
        }

        @Override
        public void draw(Canvas canvas) {
            Intrinsics.checkNotNullParameter(canvas, "canvas");
            // The angle wraps past 360. For example, 355 plus 9 is 364, which becomes 4.
            float f = this.angle + 9.0f;
            this.angle = f;
            if (f > 360.0f) {
                this.angle = f - 360.0f;
            }
            // shadingStep is capped at 28 before use and is incremented only while shading is on.
            if (MainCircleProgressView.this.shadingStep > 28) {
                MainCircleProgressView.this.shadingStep = 28;
            }
            MainCircleProgressView.drawBackgroundRing(MainCircleProgressView.this, canvas);
            if (MainCircleProgressView.this.shading) {
                MainCircleProgressView mainCircleProgressView = MainCircleProgressView.this;
                mainCircleProgressView.drawSweep(canvas, this.angle, mainCircleProgressView.getProgressPaint(), MainCircleProgressView.this.shadingStep);
                MainCircleProgressView.this.shadingStep++;
            } else {
                MainCircleProgressView mainCircleProgressView2 = MainCircleProgressView.this;
                mainCircleProgressView2.drawSweep(canvas, this.angle, mainCircleProgressView2.getProgressPaint(), 0);
            }
            // Invalidating from inside draw requests the next frame, which keeps the sweep
            // animating.
            MainCircleProgressView.this.invalidate();
        }
    }

    public final void setShading(boolean shading) {
        this.shading = shading;
    }

    public final class ShadingRingDrawer extends RingDrawer {
        public ShadingRingDrawer() {
        }

        @Override
        public void reset() {
            MainCircleProgressView.this.setShading(false);
        }

        @Override
        public void draw(Canvas canvas) {
            Intrinsics.checkNotNullParameter(canvas, "canvas");
            MainCircleProgressView.drawBackgroundRing(MainCircleProgressView.this, canvas);
            MainCircleProgressView mainCircleProgressView = MainCircleProgressView.this;
            // With a sweep of 0, drawProgressArc computes a count of 0 and draws no segments, so
            // only the background ring appears.
            float sweepAngle = 0 * 360.0f / 100;
            int[] colorSet = mainCircleProgressView.mustOptimizeColorSet;
            if (colorSet == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mustOptimizeColorSet");
                throw null;
            }
            mainCircleProgressView.drawProgressArc(canvas, sweepAngle, colorSet);
        }
    }

    /**
     * Draws the full 360 degrees of segments with thirdBackgroundPaint, starting at offset 0. For
     * example, lineDegree 3 gives 120 segments, or 480 floats. The count is cut down when points
     * is shorter. It throws if the paint was never initialised.
     */
    public static final void drawBackgroundRing(MainCircleProgressView mainCircleProgressView, Canvas canvas) {
        mainCircleProgressView.getClass();
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Paint paint = mainCircleProgressView.thirdBackgroundPaint;
        if (paint == null) {
            Intrinsics.throwUninitializedPropertyAccessException("thirdBackgroundPaint");
            throw null;
        }
        float[] linePoints = mainCircleProgressView.points;
        if (linePoints != null) {
            float degree = mainCircleProgressView.lineDegree;
            int offset = (int) (0.0f / degree) * 4;
            int count = (int) (360.0f / degree) * 4;
            if (offset >= linePoints.length) {
                HwLog.logError("CircleView_5_0", "offset beyond pointCount!");
            } else {
                if (offset + count > linePoints.length) {
                    HwLog.logWarn("CircleView_5_0", "offset + count > pointCount, adjust it");
                    count = linePoints.length - offset;
                }
                canvas.drawLines(linePoints, offset, count, paint);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this.invalidateRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        this.drawer.draw(canvas);
    }
}

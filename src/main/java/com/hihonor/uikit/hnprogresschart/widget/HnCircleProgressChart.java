/*
 * Ring progress chart: a full background ring with a gradient arc drawn clockwise from the top.
 * setProgress and applyProgress clamp the percent. They then either store it in progress and
 * invalidate, or animate toward it with one reused spring-interpolated ValueAnimator whose updates
 * go to CircleProgressUpdateListener. A request made before the view has a size is parked in the
 * pending fields and replayed from onSizeChanged once the base geometry exists. Near full
 * progress, onDraw splits the arc into two clipped halves, each with its own gradient offsets.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import styleable.BlurBasePatternStyleable;
import spring.SpringInterpolator;

/**
 * 圆圈进度条图
 *
 */
public class HnCircleProgressChart extends HnCircleProgressBase {
    /**
     * Set when applyProgress runs at zero size; cleared when onSizeChanged replays the request.
     */
    public boolean pendingUpdate;
    public boolean pendingAnimate;
    public float pendingProgress;
    /**
     * True when the clamped target is below 100.
     */
    public boolean isPartial = false;
    /**
     * True ends the gradient at the progress point; false stretches it over the whole circle, so
     * the arc end shows a color between the two.
     */
    public boolean endColorToRingEnd = true;
    public boolean clockwise;

    @Override
    public String getHonorWidgetName() {
        return HnCircleProgressChart.class.getName();
    }

    public HnCircleProgressChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnCircleProgressChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With no context, the paints stay null, so setRingWidth ignores the later sizing.
        if (context == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, BlurBasePatternStyleable.circleProgressChart);
        // Attribute index 0 is the background, 2 the start color and 1 the end color; the literals
        // apply only when an attribute is absent.
        bgColor = typedArray.getColor(0, Color.parseColor("#CCCED3"));
        startColor = typedArray.getColor(2, Color.parseColor("#7AD9DD"));
        endColor = typedArray.getColor(1, Color.parseColor("#008ACC"));
        clockwise = typedArray.getBoolean(3, true);
        typedArray.recycle();
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        // ringWidth is still 0 here; the real width arrives from onSizeChanged.
        bgPaint.setStrokeWidth(ringWidth);

        fgPaint = new Paint();
        fgPaint.setDither(true);
        fgPaint.setStrokeCap(Paint.Cap.ROUND);
        fgPaint.setStyle(Paint.Style.STROKE);
        fgPaint.setAntiAlias(true);
        fgPaint.setStrokeWidth(ringWidth);
    }

    /**
     * 设置圆圈进度条图的前景色为渐变
     *
     * @param bgColor 背景色
     * @param startColor 渐变起始颜色
     * @param endColor 渐变结束颜色
     */
    public final void setColors(int bgColor, int startColor, int endColor) {
        // Start and end colors are not applied until the next applySweepGradient, and nothing is
        // invalidated here.
        setBgColor(bgColor);
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * 是否从渐变色起点开始
     *
     * @param endFromStart true:表示渐变从起点显示，false表示渐变显示从背景过渡
     */
    public void setIsEndColorToRingEnd(boolean endFromStart) {
        this.endColorToRingEnd = endFromStart;
    }

    /**
     * 是否顺时针渐变
     *
     * @param clockwise true表示顺时针，false表示逆时针
     */
    public void setIsClockwise(boolean clockwise) {
        this.clockwise = clockwise;
    }

    /**
     * 圆圈进度条图是否顺时针
     *
     * @return true表示顺时针，false表示逆时针
     */
    public boolean getIsClockwise() {
        return this.clockwise;
    }

    /**
     * 结束回调接口
     *
     */
    public interface ProgressAnimCallback {
        /**
         * 动画结束执行的操作
         */
        void onProgressAnimEnd();
    }

    /**
     * 设置动画回调接口
     *
     * @param callback 动画回调接口
     */
    public void setProgressAnimCallBack(ProgressAnimCallback callback) {
    }

    /**
     * 获取是否从渐变色起点开始
     *
     * @return true:表示渐变从起点显示，false表示渐变显示从背景过渡
     */
    public boolean getIsEndColorToRingEnd() {
        return this.endColorToRingEnd;
    }

    public final void drawRing(Canvas canvas, float progressSweepAngle, boolean top) {
        // The save and restore keep this half's clip from affecting later drawing.
        canvas.save();
        canvas.clipPath(ringPath);
        float sweepStart;
        float endRate;
        float startRate;

        if (top) {
            // arc drawn from the top of the ring
            if (endColorToRingEnd) {
                // Turns the gradient back by arcAngle percent of a turn (arcAngle*3.6 degrees).
                // For example, arcAngle 1.77 and progress 95 give -96.37 degrees, with startRate
                // 0.1009 and endRate 0.95.
                sweepStart = -90.0f - arcAngle * 3.6f;
                startRate = 6.0f * arcAngle / 100.0f * progress / 100.0f;
                endRate = progress / 100.0f;
            } else {
                sweepStart = -90.0f - arcAngle * 3.6f;
                startRate = 6.0f * arcAngle / 100.0f * progress / 100.0f;
                endRate = 1.0f;
            }
            applySweepGradient(startRate, endRate, sweepStart);
            canvas.drawArc(rect, -90.0f,
                    progressSweepAngle,
                    false, fgPaint);
        } else {
            // arc whose start is moved on by three cap angles
            if (endColorToRingEnd) {
                // Stays positive because this branch runs only when progress is above 100 -
                // 6*arcAngle.
                startRate = (6.0f * progress / 100.0f - 5.0f) * arcAngle /
                        100.0f;
                sweepStart = arcAngle * 7.2f + -90.0f;
                endRate = progress / 100.0f;
            } else {
                startRate = (6.0f * progress / 100.0f - 5.0f) * arcAngle /
                        100.0f;
                sweepStart = arcAngle * 7.2f + -90.0f;
                endRate = 1.0f;
            }
            applySweepGradient(startRate, endRate, sweepStart);
            // This half starts three cap angles past the top (arcAngle*10.8 degrees) and is
            // shortened by the same amount, with the gradient turned forward by two cap angles.
            canvas.drawArc(rect, -90.0f + arcAngle * 10.799999f,
                    progressSweepAngle - arcAngle * 10.799999f, false, fgPaint);
        }
        canvas.restore();
    }

    public final void applyProgress(float progress, boolean withAnim) {
        // Zero size means no geometry yet, so the request is parked for onSizeChanged.
        if (getWidth() == 0 || getHeight() == 0) {
            pendingUpdate = true;
            pendingProgress = progress;
            pendingAnimate = withAnim;
            return;
        }
        updateArcAngle();
        // Leaves two cap widths free; for example, arcAngle 1.77 gives 96.46.
        maxPercent = 100.0f - arcAngle * 2;
        targetPercent = progress / 100.0f * 100.0f;
        if (targetPercent < 0) {
            targetPercent = 0;
        }
        // leastPercent equals arcAngle, so any nonzero value below it, such as 1 with arcAngle
        // 1.77, is raised to 1.77.
        if (targetPercent > 0) {
            float leastPercent = (100.0f - maxPercent) / 2.0f;
            if (targetPercent < leastPercent) {
                targetPercent = leastPercent;
            }
        }
        // Written as a negated less-than, so NaN also becomes 100.
        if (!(targetPercent < 100.0f)) {
            targetPercent = 100.0f;
        }
        if (targetPercent < 100.0f) {
            isPartial = true;
        } else {
            isPartial = false;
        }
        if (withAnim) {
            // Anticlockwise partial targets are scaled by maxPercent/99; for example, 50 becomes
            // 48.72 when maxPercent is 96.46.
            if (!clockwise && isPartial) {
                targetPercent = targetPercent * maxPercent / 99.0f;
            }
            // Built once, with a 700 ms spring. Later calls cancel a running animation and reset
            // the endpoints: clockwise from 0 up, anticlockwise from 100 down.
            if (animator == null) {
                if (clockwise) {
                    animator = ValueAnimator.ofFloat(0, targetPercent);
                } else {
                    animator = ValueAnimator.ofFloat(100.0f, targetPercent);
                }
                animator.addUpdateListener(new CircleProgressUpdateListener(this));
                SpringInterpolator animationInterpolator =
                        new SpringInterpolator(150.0f,
                        20.0f);
                animator.setInterpolator(animationInterpolator);
                animator.setDuration(700L);
            } else {
                if (animator.isRunning()) {
                    animator.cancel();
                }
                if (clockwise) {
                    animator.setFloatValues(0, targetPercent);
                } else {
                    animator.setFloatValues(100.0f, targetPercent);
                }
            }
            animator.start();
        } else {
            this.progress = targetPercent;

            // Without animation, partial values are scaled by maxPercent/99 in both directions.
            if (isPartial) {
                this.progress = targetPercent * maxPercent / 99.0f;
            } else {
                this.progress = targetPercent;
            }
            // postInvalidate, so this path may be called off the UI thread.
            postInvalidate();
        }
    }

    /**
     * 设置圆圈进度条图的进度值
     *
     * @param progress 进度
     */
    public void setProgress(float progress) {
        applyProgress(progress, true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // rect exists only after the first onSizeChanged.
        if (rect == null) {
            return;
        }
        radius = Math.min(getWidth(), getHeight()) / 2;
        // 画背景部分
        canvas.drawArc(rect, -90.0f, 360.0f, false, bgPaint);
        updateArcAngle();
        maxPercent = 100.0f - arcAngle * 2;
        // Progress percent to degrees; 50 gives 180.
        sweepAngle = 360.0f * (progress / 100.0f);

        // For example, arcAngle 1.77 gives a threshold of 89.38.
        if (progress > 100.0f - (6.0f * arcAngle)) {
            // The first wedge runs anticlockwise from the bottom through the right half to
            // arcAngle percent past the top. The second runs clockwise through the left half to
            // two cap angles past the top.
            buildRingPath(
                    -180.0f - arcAngle * 3.6f);
            drawRing(canvas, sweepAngle, true);
            buildRingPath(arcAngle * 7.2f + 180.0f);
            drawRing(canvas, sweepAngle, false);
            return;
        }

        // A single arc from the top, with the gradient turned back by one cap angle as in the top
        // half of drawRing.
        if (endColorToRingEnd) {
            applySweepGradient(6.0f * arcAngle / 100.0f * progress / 100.0f,
                    progress / 100.0f,
                    -90.0f - arcAngle * 3.6f);
        } else {
            applySweepGradient(6.0f * arcAngle / 100.0f * progress / 100.0f,
                    1.0f,
                    -90.0f - arcAngle * 3.6f);
        }
        canvas.drawArc(rect, -90.0f, sweepAngle, false, fgPaint);
    }

    @Override
    public final void onSizeChanged(int wid, int het, int oldw, int oldh) {
        super.onSizeChanged(wid, het, oldw, oldh);
        // The base has now set rect and ringWidth, so the parked request can be applied.
        if (!pendingUpdate) {
            return;
        }

        pendingUpdate = false;
        applyProgress(pendingProgress, pendingAnimate);
    }
}

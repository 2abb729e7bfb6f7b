/*
 * Draws a horizontal bar split into consecutive segments whose widths are shares of a maximum
 * value, and shows a bubble tooltip above the segment the user presses. onTouchEvent finds the
 * segment under the finger through setActiveIndex, starts the push or switch animator sets, and
 * schedules releaseHeight to clear the pressed state two seconds after the finger lifts or the
 * gesture is cancelled. onDraw reads that shared state to paint the bar, the segments and an
 * optional gray flash rectangle, and to place or show the bubble over the pushed segment.
 * resetSegments and calculateMaximum together turn segmentWidths, maximum and barWidth into
 * segment rectangles. setFirstEnter either starts a repeated flash animation or calls
 * startHideAnimation, and touches are refused while that hide animation runs.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import app.talnoro.DownloadStateDispatcher;
import app.talnoro.ChartAlphaListener;
import app.talnoro.ChartCounterListener;
import app.talnoro.ChartEndListener;
import app.talnoro.ChartFloatListener;
import app.talnoro.ChartFractionListener;
import app.talnoro.ChartIntValueListener;
import app.talnoro.ChartIntegerListener;
import app.talnoro.ChartInvalidateListener;
import app.talnoro.ChartProgressListener;
import app.talnoro.ChartResetListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.logging.LogHelper;

import com.hihonor.uikit.hnbubble.widget.BubbleStyleTable;
import com.hihonor.uikit.hnbubble.widget.HnBubbleFrameLayout;
import com.hihonor.uikit.hnbubble.widget.HnBubblePop;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;

import mainscreen.ProgressTouchListener;

import spring.SpringInterpolator;

import styleable.BlurBasePatternStyleable;

import theme.ThemeWrapper;

public class HnHorizontalProgressChart extends FrameLayout {
    /**
     * All-zero corner radii, so the gray flash rectangle is drawn with square corners.
     */
    public static final float[] ZERO_RADII = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * The animator fields are built lazily on first use and reused afterwards; setting an
     * AnimatorSet field to null forces it to be rebuilt on the next touch.
     */
    public ValueAnimator pushAnim;
    public ValueAnimator pushSpringAnim;
    public ValueAnimator pushAlphaAnim;
    public ValueAnimator switchAnim;
    public ValueAnimator switchAlphaInAnim;
    public ValueAnimator switchAlphaOutAnim;
    public AnimatorSet alphaChartAnimation;
    public AnimatorSet currentAnimation;
    public AnimatorSet pushAnimatorSet;
    public AnimatorSet switchAnimatorSet;
    /**
     * Last touch x in view coordinates, written by both the move branch and setActiveIndex.
     */
    public float mTextBound;
    /**
     * When true, onDraw paints the gray flash rectangle and startHideAnimation adds the gray
     * shrink animator to its set.
     */
    public boolean isFirstView;
    /**
     * Read on ACTION_DOWN to decide whether the push animation restarts; it is set to false when
     * the finger moves inside the pushed segment and on release.
     */
    public boolean progressing;
    /**
     * Segment whose defaultBounds anchor the bubble; set by setActiveIndex and cleared by
     * releaseHeight. onDraw dereferences it whenever pushed is true.
     */
    public ChartSegment mCurrentPushedSegment;
    public ChartSegment mCurrentLoadingSegment;
    public float mShrinkGrayRectangleWidth;
    public int mShrinkAlpha;
    /**
     * Index into segments of the segment under the touch, or -1 when the touch hits no segment.
     */
    public int activeIndex;
    public int previousActiveIndex;
    /**
     * Total flash time in milliseconds; it is read only when setFirstEnter(true) builds the flash
     * animator set.
     */
    public long mFlashingTime;
    public float mShrinkScale;
    public ValueAnimator mGrayRectAnimator;
    /**
     * Becomes true once a touch lands on a segment. While true, onDraw stops clipping to the
     * rounded bar and shows the bubble; only releaseHeight sets it back to false.
     */
    public boolean pushed;
    /**
     * Segment sizes in units of maximum, in bar order from the left; read by resetSegments and
     * calculateMaximum.
     */
    public ArrayList<Float> segmentWidths;
    /**
     * Rebuilt from segmentWidths by resetSegments; hit tests and drawing use each entry's bounds.
     */
    public ArrayList<ChartSegment> segments;
    public RectF bounds;
    public Paint backgroundPaint;
    public Path path;
    public Paint flashPaint;
    public Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused buffer for getLocationInWindow, so onDraw allocates nothing per frame.
     */
    public int[] locationInWindow;
    /** Screen location buffer of the bubble window's touch interceptor (ProgressTouchListener). */
    public int[] x = new int[2];
    /**
     * Posted with a 2000 ms delay on finger up or cancel, and removed again on the next finger
     * down, so a quick re-press keeps the bubble open.
     */
    public Runnable releaseHeight;
    public final Runnable progressRun;
    public Context mContext;
    /**
     * Value that a full bar represents; it defaults to 256 when the style leaves it unset.
     */
    public int maximum;
    public int barHeight;
    public float cornerRadius;
    public HnBubblePop mHnBubblePop;
    public float mDensity;
    /**
     * Starts as the screen width minus the start and end margins; onMeasure replaces it with the
     * measured width.
     */
    public int barWidth;
    /**
     * Bar height plus 4dp, used as the view's measured height.
     */
    public int totalHeight;
    /**
     * Eight values, an x and y radius for each of the four corners, in the form Path.addRoundRect
     * expects; all of them equal cornerRadius.
     */
    public float[] cornerRadivii;
    /**
     * 2dp; callers add it to barWidth before passing the result to calculateMaximum.
     */
    public float mExtraPadding;
    /**
     * 8dp tolerance on both sides of the pushed segment, within which a finger move does not
     * switch segments.
     */
    public int pushedWidth;
    /**
     * Its worker field is cast to Interpolator and shared by most of the switch, alpha and flash
     * animators.
     */
    public DownloadStateDispatcher chartAnimationConfig;
    public RectF grayRect;
    public Path grayRectPath;

    public HnHorizontalProgressChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, com.hihonor.devicemanager.R.attr.horizontalProgressChartStyle);
    }

    /**
     * The context is wrapped with the chart theme first, so the style attributes read below
     * resolve against it.
     */
    public HnHorizontalProgressChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(ThemeWrapper.wrapContext(context, defStyleAttr,
                com.hihonor.devicemanager.R.style.Theme_Magic_HnHorizontalProgressChart), attrs, defStyleAttr);
        new ArrayList<>();
        this.pushed = false;
        this.segmentWidths = new ArrayList<>();
        new ArrayList<>();
        this.segments = new ArrayList<>();
        this.bounds = new RectF();
        this.backgroundPaint = new Paint();
        this.path = new Path();
        this.flashPaint = new Paint();
        this.locationInWindow = new int[2];
        // Releases the pushed state once the finger has been lifted for a while.
        this.releaseHeight = new Runnable() {
            @Override
            public final void run() {
                // The sets are ended rather than cancelled, so their animators jump to their final
                // values before the fields are nulled and the next touch rebuilds them.
                AnimatorSet pushSet = HnHorizontalProgressChart.this.pushAnimatorSet;
                if (pushSet != null && pushSet.isRunning()) {
                    HnHorizontalProgressChart.this.pushAnimatorSet.end();
                }
                AnimatorSet switchSet = HnHorizontalProgressChart.this.switchAnimatorSet;
                if (switchSet != null && switchSet.isRunning()) {
                    HnHorizontalProgressChart.this.switchAnimatorSet.end();
                }
                HnBubblePop bubblePop = HnHorizontalProgressChart.this.mHnBubblePop;
                // The bubble only starts its hide animation here; closing the window outright
                // happens in onDetachedFromWindow.
                if (bubblePop.isShowing) {
                    bubblePop.startHideAnimation();
                }
                HnHorizontalProgressChart chart = HnHorizontalProgressChart.this;
                chart.progressing = false;
                chart.pushed = false;
                // Both indexes go back to -1, so the next move compares against a clean state and
                // does not see a stale switch.
                chart.activeIndex = -1;
                chart.previousActiveIndex = -1;
                chart.mCurrentPushedSegment = null;
                chart.mCurrentLoadingSegment = null;
                chart.pushAnimatorSet = null;
                chart.switchAnimatorSet = null;
                chart.invalidate();
            }
        };
        this.progressRun = new Runnable() {
            @Override
            public final void run() {
            }
        };
        this.mContext = context;
        // The styleable indexes map 0 to the corner radius, 1 to the bar height and 2 to the
        // maximum. The fallbacks are 6px, 24px and 256 when neither the attributes nor the default
        // style set them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, BlurBasePatternStyleable.HN_HORIZONTAL_PROGRESS_CHART,
                defStyleAttr, com.hihonor.devicemanager.R.style.Widget_Magic_HnHorizontalProgressChart);
        this.maximum = typedArray.getInteger(2, 256);
        this.barHeight = typedArray.getDimensionPixelSize(1, 24);
        this.cornerRadius = typedArray.getDimension(0, 6.0f);
        // The TypedArray must be recycled once the three values have been read out of it.
        typedArray.recycle();
        int color = this.mContext.getResources().getColor(com.hihonor.devicemanager.R.color.magic_control_normal);
        this.backgroundPaint.setColor(color);
        this.segmentPaint.setColor(this.mContext.getResources()
                .getColor(com.hihonor.devicemanager.R.color.hnhorizontalprogresschart_segment_color));
        // The bubble is assembled by hand: the third bubble layout is inflated into it, a
        // background color is chosen by colorStyle, and its child views are looked up afterwards.
        HnBubblePop bubblePop = new HnBubblePop(this.mContext, null);
        bubblePop.uiModeType = 256;
        bubblePop.colorStyle = 0;
        View.inflate(bubblePop.context, BubbleStyleTable.BUBBLE_LAYOUTS[2], bubblePop);
        int colorStyle = bubblePop.colorStyle;
        Resources resources;
        // colorStyle was set to 0 just above, so this first branch is the one that runs here; 16
        // and 32 select the dark and translucent backgrounds.
        if (colorStyle == 0) {
            resources = bubblePop.getResources();
            bubblePop.bubbleColor = resources.getColor(com.hihonor.devicemanager.R.color.magic_color_tooltips_bg);
            bubblePop.bubblePaint.setColor(bubblePop.bubbleColor);
            bubblePop.invalidate();
        } else if (colorStyle == 16) {
            resources = bubblePop.getResources();
            bubblePop.bubbleColor = resources.getColor(com.hihonor.devicemanager.R.color.magic_color_tooltips_bg_dark);
            bubblePop.bubblePaint.setColor(bubblePop.bubbleColor);
            bubblePop.invalidate();
        } else if (colorStyle == 32) {
            resources = bubblePop.getResources();
            bubblePop.bubbleColor =
                    resources.getColor(com.hihonor.devicemanager.R.color.magic_color_tooltips_bg_translucent);
            bubblePop.bubblePaint.setColor(bubblePop.bubbleColor);
            bubblePop.invalidate();
        }
        // The child views can only be found after the inflate call has added the layout to the
        // bubble.
        bubblePop.messageView = (HwTextView) bubblePop.findViewById(com.hihonor.devicemanager.R.id.hnbubble_message);
        bubblePop.titleView = (HwTextView) bubblePop.findViewById(com.hihonor.devicemanager.R.id.hnbubble_title);
        bubblePop.bubbleImageView = (HwImageView) bubblePop.findViewById(com.hihonor.devicemanager.R.id.hnbubble_image);
        bubblePop.firstButton =
                (HwButton) bubblePop.findViewById(com.hihonor.devicemanager.R.id.hnbubble_first_button);
        bubblePop.secondButton =
                (HwButton) bubblePop.findViewById(com.hihonor.devicemanager.R.id.hnbubble_second_button);
        bubblePop.buttonContainer =
                (LinearLayout) bubblePop.findViewById(com.hihonor.devicemanager.R.id.hnbubble_button_container);
        bubblePop.buttonRowLayout =
                (LinearLayout) bubblePop.findViewById(com.hihonor.devicemanager.R.id.hnbubble_text_button_container);
        bubblePop.cancelButtonView =
                (HwImageView) bubblePop.findViewById(com.hihonor.devicemanager.R.id.hnbubble_cancel_button);
        bubblePop.topSpacerView =
                bubblePop.findViewById(com.hihonor.devicemanager.R.id.hnbubble_center_compensate_view);
        bubblePop.bottomSpacerView =
                bubblePop.findViewById(com.hihonor.devicemanager.R.id.hnbubble_button_compensate_view);
        this.mHnBubblePop = bubblePop;
        // The dismiss callback gets this chart as its owner.
        bubblePop.setOnBubbleDismissListener(new androidx.core.view.inputmethod.OwnerCallback(this));
        // The popup window does not take focus but still receives touches, including touches
        // outside it.
        this.mHnBubblePop.bubbleWindow.setFocusable(false);
        this.mHnBubblePop.bubbleWindow.setTouchable(true);
        this.mHnBubblePop.bubbleWindow.setOutsideTouchable(true);
        HnBubblePop anchoredPop = this.mHnBubblePop;
        anchoredPop.anchorView = this;
        anchoredPop.customAnchorPosition = false;
        anchoredPop.arrowOffset = 0;
        // The bubble window's touches go through ProgressTouchListener with this chart, so a press
        // on the popup can reach the chart.
        this.mHnBubblePop.getBubbleWindow().setTouchInterceptor(new ProgressTouchListener(1, this));
        DisplayMetrics displayMetrics = this.mContext.getResources().getDisplayMetrics();
        this.mDensity = displayMetrics.density;
        // Example: a 1080px-wide screen with 48px start and end margins gives a barWidth of 984
        // until onMeasure runs.
        this.barWidth = (int) (displayMetrics.widthPixels
                - getResources().getDimension(com.hihonor.devicemanager.R.dimen.magic_dimens_max_start)
                - getResources().getDimension(com.hihonor.devicemanager.R.dimen.magic_dimens_max_end));
        // At density 3, 4dp is 12px, so a 24px bar gives a totalHeight of 36.
        this.totalHeight = dpToPx(4, this.mDensity) + this.barHeight;
        float radius = this.cornerRadius;
        this.cornerRadivii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        this.mExtraPadding = 2.0f * this.mDensity;
        // At density 3 this is 24px of tolerance on each side.
        this.pushedWidth = dpToPx(8, this.mDensity);
        this.chartAnimationConfig = new DownloadStateDispatcher(this.mContext);
        this.bounds = new RectF();
        this.grayRect = new RectF();
        new RectF();
        this.grayRectPath = new Path();
        new Path();
        new Path();
        new RectF();
        new RectF();
        new RectF();
        // FrameLayout skips onDraw by default; without this line the bar would never be painted.
        setWillNotDraw(false);
    }

    public interface OnChartInteractionListener {
        void onChartPressed();

        void onChartReleased();

        void onChartClicked();
    }

    /**
     * Rounds to the nearest pixel for positive values: 4dp at density 2.75 is 11.0 + 0.5, which
     * truncates to 11.
     */
    public static int dpToPx(int dp, float density) {
        return (int) ((dp * density) + 0.5f);
    }

    public String getHonorWidgetName() {
        return HnHorizontalProgressChart.class.getName();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        int rtl;
        super.onDraw(canvas);
        // A direction of 1 is right-to-left; the whole view is then mirrored around its vertical
        // axis, so the drawing code below always works left to right.
        if (getLayoutDirection() == 1) {
            rtl = 1;
        } else {
            rtl = 0;
        }
        if (rtl != 0) {
            setRotationY(180.0f);
        }
        // Centers the bar vertically using integer division; a height of 36 with a 24px bar shifts
        // the drawing down by 6.
        canvas.translate(0.0f, (getHeight() - this.barHeight) / 2);
        this.bounds.set(0.0f, 0.0f, this.barWidth, this.barHeight);
        this.path.reset();
        // The path is rebuilt on every draw, so it follows barWidth and barHeight after each new
        // measure.
        this.path.addRoundRect(this.bounds, this.cornerRadivii, Path.Direction.CW);
        RectF rectF = this.bounds;
        float radius = this.cornerRadius;
        canvas.drawRoundRect(rectF, radius, radius, this.backgroundPaint);
        // The clip keeps the segments inside the rounded bar only while nothing is pushed; a
        // pushed segment may draw past the rounded corners.
        if (!this.pushed) {
            canvas.clipPath(this.path);
        }
        // Each segment is drawn over its bounds, one pixel short at its end so neighbours stay apart.
        for (ChartSegment segment : this.segments) {
            RectF segmentBounds = segment.bounds;
            canvas.drawRect(segmentBounds.left, segmentBounds.top, segmentBounds.right - 1.0f, segmentBounds.bottom,
                    this.segmentPaint);
        }
        if (this.isFirstView) {
            // The flashing gray rectangle covers 5% of the bar, but at least 8dp.
            this.mShrinkGrayRectangleWidth = this.barWidth * 0.05f;
            if (this.mShrinkGrayRectangleWidth < dpToPx(8, this.mDensity)) {
                this.mShrinkGrayRectangleWidth = dpToPx(8, this.mDensity);
            }
            this.grayRectPath.reset();
            this.grayRect.set(0.0f, 0.0f, this.mShrinkGrayRectangleWidth, this.barHeight);
            this.grayRectPath.addRoundRect(this.grayRect, ZERO_RADII, Path.Direction.CW);
            canvas.drawPath(this.grayRectPath, this.flashPaint);
        }
        // The outer test lets a non-null pushAnimatorSet pass, but the bubble is only placed when
        // pushed is true.
        if (this.pushed || this.pushAnimatorSet != null) {
            if (this.pushed) {
                getLocationInWindow(this.locationInWindow);
                int anchorX = (int) (0.0f + this.mCurrentPushedSegment.defaultBounds.left);
                // For right-to-left layout the view is mirrored, so the anchor is measured from
                // the right edge and the window x is shifted left by the measured width.
                if (getLayoutDirection() == 1) {
                    this.locationInWindow[0] -= getMeasuredWidth();
                    anchorX = getMeasuredWidth() - anchorX;
                }
                HnBubbleFrameLayout bubbleLayout = this.mHnBubblePop;
                if (bubbleLayout.messageView != null) {
                    // The text passed is null, so the message view is hidden and the bubble shows
                    // no message.
                    if (TextUtils.isEmpty(null)) {
                        bubbleLayout.messageView.setVisibility(View.GONE);
                    } else {
                        bubbleLayout.messageView.setVisibility(View.VISIBLE);
                        bubbleLayout.messageView.setText(null);
                    }
                }
                // The anchor point is in window coordinates. Example: window x 48 plus segment
                // left 250 puts the arrow at x 298, and y is the segment top plus the window y.
                int bubbleX = anchorX + this.locationInWindow[0];
                int bubbleY = (int) this.mCurrentPushedSegment.defaultBounds.top + this.locationInWindow[1];
                HnBubbleFrameLayout positionedLayout = this.mHnBubblePop;
                positionedLayout.customAnchorPosition = true;
                positionedLayout.customCenterX = bubbleX;
                positionedLayout.customCenterY = bubbleY;
                positionedLayout.setArrowDirection(BubbleStyleTable.Direction.BOTTOM);
                positionedLayout.arrowAutoAlign = false;
                HnBubblePop bubblePop = this.mHnBubblePop;
                // While the bubble is open each redraw only moves it; the first draw after a press
                // opens it.
                if (bubblePop.isShowing) {
                    bubblePop.updatePosition();
                } else {
                    bubblePop.show();
                }
            }
        }
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The value 1073741824 is MeasureSpec.EXACTLY. Only exact specs replace barWidth or
        // barHeight; any other mode keeps the values from the constructor.
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int mode2 = View.MeasureSpec.getMode(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mode == 1073741824) {
            this.barWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        }
        if (mode2 == 1073741824) {
            // An exact height becomes the bar height, and the view asks for that height plus 4dp.
            this.barHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            this.totalHeight = View.MeasureSpec.getSize(heightMeasureSpec) + dpToPx(4, this.mDensity);
        }
        setMeasuredDimension(this.barWidth, this.totalHeight);
        // barWidth is re-read from the measured width so that later layout and drawing use exactly
        // what was set.
        this.barWidth = getMeasuredWidth();
    }

    @Override // android.view.View
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        boolean sizeChanged;
        float calculateMaximum;
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width != oldWidth || height != oldHeight) {
            sizeChanged = true;
        } else {
            sizeChanged = false;
        }
        if (sizeChanged) {
            // Segment rectangles scale with barWidth, so they are rebuilt whenever the size
            // changes.
            resetSegments();
            calculateMaximum = calculateMaximum(this.barWidth - (this.mExtraPadding * -1.0f));
            if (calculateMaximum != 0.0f) {
                calculateMaximum(this.barWidth - (this.mExtraPadding * -1.0f));
            }
        }
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // A disabled chart does not consume touches, so they pass on to other views.
        if (!isEnabled()) {
            return false;
        }
        if (motionEvent == null) {
            LogHelper.warning("HorizontalProgressbar", "onTouchEvent: motionEvent is null");
            return false;
        }
        // While the hide animation in currentAnimation runs, touches are refused and a warning is
        // logged; its end listener nulls the field and reopens touch handling.
        AnimatorSet animatorSet = this.currentAnimation;
        if (animatorSet == null || !animatorSet.isRunning()) {
            // Action codes: 0 is ACTION_DOWN, 1 is ACTION_UP, 2 is ACTION_MOVE and 3 is
            // ACTION_CANCEL.
            int action = motionEvent.getAction();
            if (action != 0) {
                if (action != 1) {
                    if (action != 2) {
                        // A cancelled gesture schedules the release just like a lifted finger,
                        // after restarting the 2000 ms delay.
                        if (action == 3) {
                            removeCallbacks(this.releaseHeight);
                            postDelayed(this.releaseHeight, 2000L);
                        }
                    } else {
                        float touchX = motionEvent.getX();
                        this.mTextBound = touchX;
                        // A move outside the view's width is still consumed, but it neither
                        // changes segments nor blocks the parent from intercepting.
                        if (!(touchX < 0.0f) && !(touchX > getWidth())) {
                            ChartSegment chartSegment = this.mCurrentPushedSegment;
                            if (chartSegment != null) {
                                RectF segmentBounds = chartSegment.bounds;
                                if (segmentBounds != null) {
                                    float left = segmentBounds.left;
                                    float padding = this.pushedWidth;
                                    float right = segmentBounds.right + padding;
                                    float currentX = this.mTextBound;
                                    // Example: for a pushed segment spanning 250 to 500 with a
                                    // 24px tolerance, any x from 226 to 524 keeps the same
                                    // segment.
                                    if (currentX >= left - padding && currentX <= right) {
                                        // Still inside the pushed segment.
                                        this.progressing = false;
                                    } else {
                                        // If no segment is active and the finger is past the
                                        // pushed segment's widened right edge, the move is
                                        // consumed with no switch.
                                        if (this.activeIndex == -1 && currentX > right) {
                                            return true;
                                        }
                                        // The segment under the finger is recomputed; the switch
                                        // animation runs only if the index actually changed.
                                        setActiveIndex(motionEvent);
                                        if (this.previousActiveIndex != this.activeIndex) {
                                            // A running switch is cancelled and restarted, so
                                            // every change of segment plays the animation from its
                                            // beginning.
                                            AnimatorSet switchSet = this.switchAnimatorSet;
                                            if (switchSet != null && switchSet.isRunning()) {
                                                this.switchAnimatorSet.cancel();
                                            }
                                            // The set is built once: a 200ms 0 to 1 progress
                                            // animator plus two 150ms alpha ramps between 97 and
                                            // 255 in opposite directions, all played together.
                                            if (this.switchAnimatorSet == null) {
                                                DownloadStateDispatcher config = this.chartAnimationConfig;
                                                ValueAnimator progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                                                progressAnimator.setInterpolator((Interpolator) config.worker);
                                                progressAnimator.setDuration(200L);
                                                this.switchAnim = progressAnimator;
                                                progressAnimator.addUpdateListener(new ChartFractionListener(this));
                                                DownloadStateDispatcher alphaInConfig = this.chartAnimationConfig;
                                                ValueAnimator alphaInAnimator = ValueAnimator.ofInt(97, 255);
                                                alphaInAnimator.setInterpolator((Interpolator) alphaInConfig.worker);
                                                alphaInAnimator.setDuration(150L);
                                                this.switchAlphaInAnim = alphaInAnimator;
                                                alphaInAnimator.addUpdateListener(new ChartIntegerListener(this));
                                                DownloadStateDispatcher alphaOutConfig = this.chartAnimationConfig;
                                                ValueAnimator alphaOutAnimator = ValueAnimator.ofInt(255, 97);
                                                alphaOutAnimator.setInterpolator((Interpolator) alphaOutConfig.worker);
                                                alphaOutAnimator.setDuration(150L);
                                                this.switchAlphaOutAnim = alphaOutAnimator;
                                                alphaOutAnimator.addUpdateListener(new ChartCounterListener(this));
                                                this.switchAnimatorSet = new AnimatorSet();
                                                this.switchAnimatorSet.playTogether(this.switchAnim,
                                                        this.switchAlphaInAnim, this.switchAlphaOutAnim);
                                            }
                                            this.switchAnimatorSet.start();
                                        }
                                    }
                                }
                            }
                            // Once a move inside the view is handled, the parent is told to stop
                            // intercepting, so a scrolling container does not take over the drag.
                            disallowParentIntercept();
                        }
                    }
                } else {
                    // A lifted finger schedules the release 2000 ms later, replacing any release
                    // already pending.
                    removeCallbacks(this.releaseHeight);
                    postDelayed(this.releaseHeight, 2000L);
                }
            } else {
                // A pending release is dropped, so pressing again within two seconds keeps the
                // current state.
                removeCallbacks(this.releaseHeight);
                setActiveIndex(motionEvent);
                boolean isPushed = this.pushed;
                // The press is skipped only when a segment is pushed, progressing is false and a
                // push set already exists; otherwise the push animation, if anything is pushed,
                // starts again.
                if (!isPushed || this.progressing || this.pushAnimatorSet == null) {
                    if (isPushed) {
                        AnimatorSet pushSet = this.pushAnimatorSet;
                        if (pushSet != null && pushSet.isRunning()) {
                            this.pushAnimatorSet.cancel();
                        }
                        // The set is built once: a 200ms fast-out-slow-in 0 to 1 animator, a 150ms
                        // alpha ramp from 255 to 97, and a 500ms spring animator using
                        // SpringInterpolator(150, 18).
                        if (this.pushAnimatorSet == null) {
                            ValueAnimator progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                            progressAnimator.setInterpolator(new FastOutSlowInInterpolator());
                            progressAnimator.setDuration(200L);
                            this.pushAnim = progressAnimator;
                            progressAnimator.addUpdateListener(new ChartInvalidateListener(this));
                            DownloadStateDispatcher config = this.chartAnimationConfig;
                            ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 97);
                            alphaAnimator.setInterpolator((Interpolator) config.worker);
                            alphaAnimator.setDuration(150L);
                            this.pushAlphaAnim = alphaAnimator;
                            alphaAnimator.addUpdateListener(new ChartIntValueListener(this));
                            ValueAnimator springAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                            springAnimator.setInterpolator(new SpringInterpolator(150.0f, 18.0f));
                            springAnimator.setDuration(500L);
                            this.pushSpringAnim = springAnimator;
                            springAnimator.addUpdateListener(new ChartFloatListener(this));
                            this.pushSpringAnim.addListener(new ChartAnimatorEndListener(this));
                            this.pushAnimatorSet = new AnimatorSet();
                            this.pushAnimatorSet.playTogether(this.pushAnim, this.pushAlphaAnim, this.pushSpringAnim);
                        }
                        this.pushAnimatorSet.start();
                        removeCallbacks(this.progressRun);
                    }
                    disallowParentIntercept();
                }
            }
            // Every event reaching this point is consumed, including moves that change nothing.
            return true;
        }
        LogHelper.warning("HorizontalProgressbar", "onTouchEvent: Enter animation is running");
        return false;
    }

    /**
     * Makes the segment under the touch the active, pushed one. A touch outside every segment
     * leaves the active index at -1 and pushes nothing.
     */
    private void setActiveIndex(MotionEvent motionEvent) {
        this.mTextBound = motionEvent.getX();
        motionEvent.getY();
        // The old index is kept so onTouchEvent can tell whether the finger changed segment.
        this.previousActiveIndex = this.activeIndex;
        this.activeIndex = -1;
        for (int index = 0; index < this.segments.size(); index++) {
            RectF segmentBounds = this.segments.get(index).bounds;
            // Both edges are inclusive and the loop stops at the first hit, so a touch exactly on
            // a shared edge picks the earlier segment. A miss leaves pushed and
            // mCurrentPushedSegment as they were.
            if (this.mTextBound >= segmentBounds.left && this.mTextBound <= segmentBounds.right) {
                this.activeIndex = index;
                this.mCurrentPushedSegment = this.segments.get(index);
                this.pushed = true;
                break;
            }
        }
    }

    /**
     * Rebuilds the segments from segmentWidths, laid end to end along the bar. Widths are in units
     * of the maximum, so 64 of 256 on a 1000px bar spans 250px.
     */
    public final void resetSegments() {
        this.segments.clear();
        // Dividing by the possibly enlarged maximum leaves room for the empty tail; a zero
        // barWidth gives a scale of 0, so every segment collapses to zero width.
        float scale = this.barWidth / calculateMaximum(this.barWidth);
        float left = 0.0f;
        for (Float width : this.segmentWidths) {
            ChartSegment segment = new ChartSegment();
            // Segments are laid end to end, each one's left edge being the previous segment's
            // right edge.
            float right = left + width * scale;
            segment.defaultBounds.set(left, 0.0f, right, this.barHeight);
            // bounds starts as a copy of defaultBounds, so changes made for drawing leave the
            // bubble anchor where it was.
            segment.bounds.set(segment.defaultBounds);
            this.segments.add(segment);
            left = right;
        }
    }

    /**
     * Returns the maximum, enlarged when needed so that the unused tail of the bar is at least 4dp
     * wide at the given width.
     */
    public final float calculateMaximum(float width) {
        float currentMaximum = this.maximum;
        // A zero width would divide by zero below, so the unchanged maximum is returned and an
        // error is logged.
        if (width == 0.0f) {
            LogHelper.error("HorizontalProgressbar", "calculateMaximum: width is invalid value", null);
            return this.maximum;
        }
        // Smallest value that still spans 4dp at the given width.
        float minimumRemainder = this.mDensity * 4.0f * currentMaximum * 1.0f / width;
        float usedTotal = 0.0f;
        for (int index = 0; index < this.segmentWidths.size(); index++) {
            usedTotal += this.segmentWidths.get(index).floatValue();
        }
        float maximumValue = this.maximum;
        float remainder = maximumValue - usedTotal;
        // Example: maximum 256, width 1000, density 3 gives a minimum remainder of 3.072. Segments
        // totalling 254 leave 2, so 257.072 is returned. A total above 256 gives a negative
        // remainder and also enlarges the result; a remainder of exactly 0 keeps 256.
        if (remainder != 0.0f && remainder < minimumRemainder) {
            return maximumValue + (minimumRemainder - remainder);
        }
        return maximumValue;
    }

    public final void disallowParentIntercept() {
        ViewParent parent = getParent();
        // Before the view is attached there is no parent, and the request is skipped.
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public final void startHideAnimation() {
        float calculateMaximum;
        resetSegments();
        // The width passed is barWidth plus mExtraPadding.
        float availableWidth = this.barWidth - (this.mExtraPadding * -1.0f);
        calculateMaximum = calculateMaximum(availableWidth);
        if (calculateMaximum != 0.0f) {
            calculateMaximum(availableWidth);
        }
        // Ending a running set fires its end listener, which nulls currentAnimation, so a fresh
        // set is built below.
        AnimatorSet animatorSet = this.currentAnimation;
        if (animatorSet != null && animatorSet.isRunning()) {
            this.currentAnimation.end();
        }
        if (this.currentAnimation == null) {
            this.currentAnimation = new AnimatorSet();
            ArrayList<Animator> arrayList = new ArrayList<>();
            // Clearing the field when the set ends is what lets onTouchEvent accept touches again.
            this.currentAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    HnHorizontalProgressChart.this.currentAnimation = null;
                }
            });
            // Only the first view animates the gray rectangle, shrinking it from 1 to 0 over
            // 350ms; it is cancelled if running and reused after being built once.
            if (this.isFirstView) {
                ValueAnimator grayRectAnimator = this.mGrayRectAnimator;
                if (grayRectAnimator != null && grayRectAnimator.isRunning()) {
                    grayRectAnimator.cancel();
                }
                if (this.mGrayRectAnimator == null) {
                    DownloadStateDispatcher config = this.chartAnimationConfig;
                    ValueAnimator shrinkAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                    shrinkAnimator.setInterpolator((Interpolator) config.worker);
                    shrinkAnimator.setDuration(350L);
                    this.mGrayRectAnimator = shrinkAnimator;
                    shrinkAnimator.addUpdateListener(new ChartProgressListener(this));
                }
                arrayList.add(this.mGrayRectAnimator);
            } else {
                arrayList.remove(this.mGrayRectAnimator);
            }
            this.currentAnimation.playTogether(arrayList);
        }
        this.currentAnimation.start();
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        // A pending release runs now, so the pushed state and the bubble window do not outlive
        // the screen.
        removeCallbacks(this.releaseHeight);
        this.releaseHeight.run();
        // The release only starts the bubble's hide animation; the window is closed here at once.
        if (this.mHnBubblePop.isShowing) {
            this.mHnBubblePop.handler.removeCallbacks(this.mHnBubblePop.dismissRunnable);
            this.mHnBubblePop.resetState();
        }
        super.onDetachedFromWindow();
    }

    public HnBubblePop getBubblePop() {
        return this.mHnBubblePop;
    }

    public int getMaximum() {
        return this.maximum;
    }

    /**
     * Turning the flag on starts the flash animation; turning it off drops the flash set and
     * starts startHideAnimation.
     */
    public void setFirstEnter(boolean firstEnter) {
        this.isFirstView = firstEnter;
        // The segments are rebuilt first so the bar is laid out before either animation starts.
        resetSegments();
        if (firstEnter) {
            this.flashPaint.setColor(this.mContext.getResources()
                    .getColor(com.hihonor.devicemanager.R.color.hnhorizontalprogresschart_gray_rect_color));
            AnimatorSet animatorSet = this.alphaChartAnimation;
            if (animatorSet != null && animatorSet.isRunning()) {
                this.alphaChartAnimation.end();
            }
            // The flash set is rebuilt only after setFirstEnter(false) has nulled it, so a changed
            // mFlashingTime takes effect only from that point.
            if (this.alphaChartAnimation == null) {
                this.alphaChartAnimation = new AnimatorSet();
                ArrayList<Animator> arrayList = new ArrayList<>();
                // One 600ms flash per started period of the flashing time minus 200ms.
                long flashDuration = this.mFlashingTime - 200;
                long remainder = flashDuration % 600;
                long startDelay = 0;
                long flashCount = flashDuration / 600;
                // At exactly 200ms the count is 0 and no flash is added. Below 200ms the last
                // duration is negative, and ValueAnimator.setDuration throws
                // IllegalArgumentException for negative values.
                int count = (int) (remainder != 0 ? flashCount + 1 : flashCount);
                for (int index = 0; index < count; index++) {
                    DownloadStateDispatcher downloadStateDispatcher = this.chartAnimationConfig;
                    // Each flash runs an int from 26 down to 15 and back through
                    // ChartAlphaListener.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(26, 15, 26);
                    valueAnimator.setInterpolator((Interpolator) downloadStateDispatcher.worker);
                    valueAnimator.setDuration(600L);
                    valueAnimator.setStartDelay(startDelay);
                    valueAnimator.addUpdateListener(new ChartAlphaListener(this));
                    // Only the last flash carries the end listener, and its duration is shortened
                    // to the leftover time.
                    if (index == count - 1) {
                        valueAnimator.setDuration(remainder == 0 ? 600L : remainder);
                        valueAnimator.addListener(new ChartEndListener(this));
                    }
                    startDelay += 600;
                    arrayList.add(valueAnimator);
                }
                // A reset listener is attached to the whole set, in addition to the end listener
                // on the last flash.
                this.alphaChartAnimation.addListener(new ChartResetListener(this));
                this.alphaChartAnimation.playTogether(arrayList);
            }
            this.alphaChartAnimation.start();
            return;
        }
        this.alphaChartAnimation = null;
        startHideAnimation();
    }

    /**
     * Must be called before setFirstEnter(true), because the value is read only when the flash set
     * is built.
     */
    public void setFlashingTime(long flashingTime) {
        this.mFlashingTime = flashingTime;
    }

    /**
     * Nothing is laid out again here; the new maximum takes effect at the next resetSegments.
     */
    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public void setOnClickProgressChartListener(OnChartInteractionListener onChartInteractionListener) {
    }
}

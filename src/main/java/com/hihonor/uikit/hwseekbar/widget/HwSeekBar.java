/*
 * Extends the platform SeekBar with several additions: a track that thickens and a thumb that
 * grows on press, optional tick marks drawn from coloured bitmaps, a tip that follows the thumb,
 * haptic feedback at the ends or at a single tick or midpoint, and an optional vertical
 * orientation. Touch input flows from onTouchEvent through startTracking and
 * updateProgressFromEvent into setProgressInternal. That method vibrates, stores the progress,
 * notifies the wrapped listener and moves the tip, and stopTracking closes the gesture. Vertical
 * mode swaps measure and size arguments and rotates the canvas, so the base class still lays out a
 * horizontal bar. Fields such as prevProgress, isTouchDown and the min/max vibrated flags are
 * shared across these calls, so their results depend on the calls arriving in gesture order.
 */
package com.hihonor.uikit.hwseekbar.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.hover.pointer.ConfigLookup;
import app.hover.pointer.VibrationUtils;
import app.logging.LogHelper;
import app.touch.WheelScrollHandler;
import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hnbubble.widget.BubbleStyleTable;
import com.hihonor.uikit.hnbubble.widget.HnBubbleFrameLayout;
import com.hihonor.uikit.hnbubble.widget.HnBubblePop;
import seekbar.SeekBarBinder;
import styleable.BlurBasePatternStyleable;
import theme.ThemeWrapper;

import java.util.Locale;

public class HwSeekBar extends SeekBar {
    public static final int ZERO_PROGRESS = 0;

    private static final String TAG = "HwSeekBar";

    /**
     * Set when forbidTouch mode decides the first move past touch slop ran mostly across the bar;
     * after that every move releases the parent so it can intercept the gesture.
     */
    public boolean parentScrolling;

    public Context context;

    public int touchSlop;

    public Paint shadowPaint = new Paint(1);

    public Path clipPath = new Path();

    public HnBubblePop bubblePop;

    public TextView tipTextView;

    public TipPopupWindow bubbleWindow;

    public Drawable inactiveTickDrawable;

    public Drawable activeTickDrawable;

    public Drawable disabledTickDrawable;

    public Drawable leftShadow;

    public Drawable rightShadow;

    /**
     * Each pair holds the tick image in the start colour at index 0 and the end colour at index 1;
     * onDraw uses index 1 for ticks the progress has reached. Entries stay null when the tick
     * drawable is not a GradientDrawable or cannot be rendered, and onDraw then draws no ticks.
     */
    public Bitmap[] activeBitmaps = new Bitmap[2];

    public Bitmap[] normalBitmaps = new Bitmap[2];

    public Bitmap[] disabledBitmaps = new Bitmap[2];

    public int tipWidth;

    public int tipHeight;

    public int tickCount;

    /**
     * Integer.MIN_VALUE means no single tick is set. onDraw tests singleTick > Integer.MIN_VALUE
     * to choose between one tick and evenly spaced ticks, and isNearStep subtracts in long so this
     * value cannot overflow.
     */
    public int singleTick = Integer.MIN_VALUE;

    public ProgressChangeListener changeListener;

    public Drawable tickDrawable;

    public int[] locationInWindow = new int[2];

    public ValueAnimator progressAnimator;

    /**
     * Target track height of the running animation: twice the captured track height while pressed,
     * the captured height on release.
     */
    public int pressedTrackHeight;

    public float trackHeight;

    public float thumbHeight;

    /**
     * Progress-layer bounds captured by the first startShadowAnimation call that finds it empty;
     * the animation scales around it, and progressRect holds the animated copy that onDraw uses
     * for the side shadows.
     */
    public Rect trackRect;

    public Rect progressRect;

    public Rect thumbRect;

    public RectF thumbRectF;

    /**
     * Animation targets for the thumb: at fraction 0 the update listener yields thumbEndSize, the
     * height when the animation started, and at fraction 1 thumbStartSize, the scaled height on
     * press or the unscaled height on release.
     */
    public float thumbStartSize;

    public float thumbEndSize;

    public float thumbRadius;

    /**
     * Float.MIN_VALUE marks these three as unset; onDraw replaces each with a density-scaled
     * default the first time the thumb shadow is drawn, so a setter call made before that keeps
     * its value.
     */
    public float shadowElevation = Float.MIN_VALUE;

    public float shadowOffsetX = Float.MIN_VALUE;

    public float shadowOffsetY = Float.MIN_VALUE;

    public int shadowColor;

    /**
     * Zero means unset: onDraw loads a resource colour whenever one of these two is 0, so a colour
     * of exactly 0 set through the setters is replaced.
     */
    public int normalShadowColor;

    public int touchShadowColor;

    /**
     * Track height at the moment an animation begins, so a press or release that interrupts
     * another animation resizes from the current height instead of jumping.
     */
    public int trackHeightStart;

    public ValueAnimator.AnimatorUpdateListener progressUpdateListener;

    public float thumbScale;

    public float disabledAlpha;

    public float density;

    /**
     * Set by setTipText; while true, setProgressInternal leaves the tip text alone instead of
     * writing the progress number.
     */
    public boolean tipTextOverridden;

    public boolean showTipText;

    public boolean useBubblePop;

    public int bubbleLayoutRes;

    public int tipBackgroundRes;

    public int tipTextSize;

    public boolean extendProgress;

    public int vibrateType;

    public int bubbleArrowSpace;

    public boolean vertical;

    /**
     * True only while a tap's release is being turned into a progress change; during that time
     * showBubble moves a bubble that is already open but never opens one.
     */
    public boolean fromTouchUp;

    public boolean thumbShadowShow;

    /**
     * When true a press does not move the thumb; tracking starts only after the finger passes
     * touch slop along the bar, and movement across the bar hands the gesture to the parent.
     */
    public boolean forbidTouch;

    public boolean needVibrate;

    public int bubbleWidth;

    public int tipTextColor;

    public int secondaryColor;

    public int activeStartColor;

    public int activeEndColor;

    public int inactiveStartColor;

    public int inactiveEndColor;

    public String minVibratorType;

    public String maxVibratorType;

    /**
     * Progress after the last setProgressInternal call, as clamped by the base class; compared
     * with the next request to decide whether the listener fires.
     */
    public int lastProgress = 0;

    /**
     * Set when an end has vibrated, so staying at or returning to that end does not vibrate again.
     * Cleared when the thumb is between the ends, on release, and after a tick or midpoint
     * vibration.
     */
    public boolean minVibrated;

    public boolean maxVibrated;

    public WheelScrollHandler hoverHelper;

    /**
     * Guards initTipView so that setShowTipText builds the tip views at most once.
     */
    public boolean tipInitialized;

    /**
     * When run, ends the touch, sends the stop-tracking notification, hides whichever tip is in
     * use and then removes itself from the view's queue.
     */
    public Runnable trackingRunnable = new Runnable() {
        @Override
        public final void run() {
            HwSeekBar hwSeekBar = HwSeekBar.this;
            hwSeekBar.isTouchDown = false;
            ProgressChangeListener progressChangeListener = hwSeekBar.changeListener;
            if (progressChangeListener != null) {
                ((ProgressListenerAdapter) progressChangeListener).listener.onStopTrackingTouch(hwSeekBar);
            }
            if (hwSeekBar.showTipText) {
                if (hwSeekBar.useBubblePop) {
                    HnBubblePop hnBubblePop = hwSeekBar.bubblePop;
                    hnBubblePop.animEnabled = true;
                    hnBubblePop.startHideAnimation();
                } else {
                    hwSeekBar.bubbleWindow.dismiss();
                }
            }
            HwSeekBar.this.removeCallbacks(this);
        }
    };

    public boolean isTracking;

    public boolean isTouchDown;

    public boolean isDragging = false;

    public float touchDownX;

    public float touchDownY;

    public float lastTouchY;

    /**
     * True from each press until forbidTouch mode decides, on the first move past touch slop,
     * whether the bar or its parent owns the gesture.
     */
    public boolean touchSlopPending;

    public boolean centerMode = false;

    /**
     * Progress from the previous change, read by isNearStep to tell whether a step was just
     * reached or crossed.
     */
    public int prevProgress = 0;

    public HwSeekBar(@NonNull Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.hwSeekBarStyle);
    }

    /**
     * The theme wrapper is applied before super, so the base class and every styled lookup read
     * the HwSeekBar theme; this.context is taken from super.getContext() afterwards so it refers
     * to that wrapped context.
     */
    public HwSeekBar(@NonNull Context context, AttributeSet attributeSet, int defStyleTheme) {
        super(ThemeWrapper.wrapContext(context, defStyleTheme, R.style.Theme_Magic_HwSeekBar), attributeSet,
                defStyleTheme);
        new Rect();
        this.tipTextOverridden = false;
        this.showTipText = false;
        this.trackRect = new Rect();
        this.progressRect = new Rect();
        this.thumbRect = new Rect();
        this.thumbRectF = new RectF();
        this.extendProgress = true;
        this.vibrateType = 18;
        this.useBubblePop = true;
        this.vertical = false;
        this.fromTouchUp = false;
        this.thumbShadowShow = true;
        this.forbidTouch = false;
        this.needVibrate = true;
        this.locationInWindow = new int[2];
        this.parentScrolling = false;
        this.touchSlopPending = true;
        this.context = super.getContext();
        TypedArray obtainStyledAttributes = this.context.obtainStyledAttributes(attributeSet,
                BlurBasePatternStyleable.HW_SEEK_BAR, defStyleTheme, R.style.Widget_Magic_HwSeekBar);
        this.showTipText = obtainStyledAttributes.getBoolean(13, false);
        this.bubbleWidth = obtainStyledAttributes.getDimensionPixelSize(16, this.bubbleWidth);
        this.tipTextSize = obtainStyledAttributes.getDimensionPixelSize(18, this.tipTextSize);
        this.tipBackgroundRes = obtainStyledAttributes.getResourceId(14, 0);
        this.bubbleLayoutRes = obtainStyledAttributes.getResourceId(0, 0);
        this.tipTextColor = obtainStyledAttributes.getColor(17, this.tipTextColor);
        this.secondaryColor = obtainStyledAttributes.getColor(15, this.secondaryColor);
        this.activeStartColor = obtainStyledAttributes.getColor(4, this.activeStartColor);
        this.activeEndColor = obtainStyledAttributes.getColor(3, this.activeEndColor);
        this.inactiveStartColor = obtainStyledAttributes.getColor(2, this.inactiveStartColor);
        this.inactiveEndColor = obtainStyledAttributes.getColor(1, this.inactiveEndColor);
        this.leftShadow = obtainStyledAttributes.getDrawable(9);
        this.rightShadow = obtainStyledAttributes.getDrawable(10);
        // One drawable instance serves both active and disabled ticks, so createBitmaps below
        // recolours the same object twice and the colour set last stays on it.
        Drawable drawable = obtainStyledAttributes.getDrawable(12);
        this.activeTickDrawable = drawable;
        this.disabledTickDrawable = drawable;
        this.inactiveTickDrawable = obtainStyledAttributes.getDrawable(7);
        // Must run after the four colours above are read, because createBitmaps uses them.
        this.normalBitmaps = createBitmaps(this.inactiveTickDrawable, true);
        this.activeBitmaps = createBitmaps(this.activeTickDrawable, true);
        this.disabledBitmaps = createBitmaps(this.disabledTickDrawable, false);
        this.thumbScale = obtainStyledAttributes.getFloat(6, this.thumbScale);
        this.disabledAlpha = obtainStyledAttributes.getFloat(8, this.disabledAlpha);
        this.forbidTouch = obtainStyledAttributes.getBoolean(5, false);
        obtainStyledAttributes.recycle();
        // The tip is built here only when enabled in XML; otherwise setShowTipText builds it on
        // demand.
        if (this.showTipText) {
            initTipView();
        }
        this.touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        // The wheel handler is given this bar as its target and is consulted by
        // onGenericMotionEvent.
        this.hoverHelper = new WheelScrollHandler(getContext());
        this.hoverHelper.seekBarTarget = new SeekBarBinder(this);
        this.density = getResources().getDisplayMetrics().density;
        this.bubbleArrowSpace = getResources().getDimensionPixelSize(R.dimen.hwseekbar_bubble_arrow_space);
        // Replaces the two scroll accessibility actions with steps routed through
        // setProgressInternal.
        setAccessibilityDelegate(new SeekBarAccessibilityDelegate());
    }

    /**
     * A BitmapDrawable yields its own bitmap. Any other drawable is rendered at its intrinsic
     * size; Bitmap.createBitmap throws IllegalArgumentException for a width or height of zero or
     * less, such as the -1 reported by drawables without an intrinsic size, and null is returned
     * instead.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(createBitmap);
            drawable.setBounds(0, 0, canvas2.getWidth(), canvas2.getHeight());
            drawable.draw(canvas2);
            return createBitmap;
        } catch (IllegalArgumentException unused) {
            return null;
        }
    }

    /**
     * Calls getDisplayDecoMode by reflection through ConfigLookup with this view as argument; any
     * result that is not an Integer, including null, is logged and mapped to -1.
     */
    private int getDecoMode() {
        Object decoMode = ConfigLookup.invokeMethod(null, "getDisplayDecoMode", new Class[]{View.class},
                new Object[]{this}, "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
        if (decoMode == null || !(decoMode instanceof Integer)) {
            LogHelper.error(TAG, "DecoMode is illegal.", null);
            return -1;
        }
        return ((Integer) decoMode).intValue();
    }

    /**
     * Fraction of the range covered by the progress: with min 0, max 100 and progress 25 this
     * gives 0.25. An empty or inverted range gives 0 instead of dividing by zero.
     */
    private float getScale() {
        int max = getMax() - getMin();
        if (max > 0) {
            return ((float) (getProgress() - getMin())) / ((float) max);
        }
        return 0.0f;
    }

    /**
     * Passes the current deco mode to setDisplayDecoMode on a LayoutParamsEx built by reflection
     * around the given params. The one caller, updateTip, passes null, so the cutout mode is not
     * set and a warning is logged first.
     */
    private void setHnSeekbarBubblePopDecoMode(WindowManager.LayoutParams layoutParams) {
        int decoMode = getDecoMode();
        if (layoutParams != null) {
            layoutParams.layoutInDisplayCutoutMode = 3;
        } else {
            LogHelper.warning(TAG, "params is null when setHnSeekbarBubblePopDecoMode");
        }
        ConfigLookup.invokeMethod(ConfigLookup.newInstance("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx",
                new Class[]{WindowManager.LayoutParams.class}, new Object[]{layoutParams}), "setDisplayDecoMode",
                new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(decoMode)},
                "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
    }

    /**
     * Places the thumb by hand along the given track length. Example: length 300, thumb width 40
     * and offset 10 give 300 - 40 + 20 = 280 px of travel; progress 50 of 0..100 gives (int)(0.5 *
     * 280 + 0.5) = 140, and RTL places it at 280 - 140 = 140. Unlike getScale, the range is not
     * checked for zero here.
     */
    private void setThumbPos(int length) {
        Drawable thumb = getThumb();
        if (thumb == null) {
            return;
        }
        int intrinsicWidth = ((length - thumb.getIntrinsicWidth()) + (getThumbOffset() * 2));
        int progress = (int) (((((float) (getProgress() - getMin())) / ((float) (getMax() - getMin())))
                * ((float) intrinsicWidth)) + 0.5f);
        Rect bounds = thumb.getBounds();
        int top = bounds.top;
        int bottom = bounds.bottom;
        int left = isRtl() ? intrinsicWidth - progress : progress;
        thumb.setBounds(left, top, thumb.getIntrinsicWidth() + left, bottom);
    }

    /**
     * Clips the canvas to a track segment with rounded outer corners before a side shadow is
     * drawn. Side 0 pins the left edge to the left padding and rounds the left corners; any other
     * side pins the right edge to width minus right padding and rounds the right corners. The
     * radius is the full track height, and rectF is changed in place.
     */
    public final void clipRoundedRect(Canvas canvas, RectF rectF, int side) {
        this.clipPath.reset();
        float radius = (float) this.trackRect.height();
        float left = rectF.left;
        float rectWidth = rectF.right - left;
        float length = (float) (this.vertical ? getHeight() : getWidth());
        if (side == 0) {
            rectF.left = (float) getPaddingLeft();
            rectF.right += rectWidth;
            float[] radii = {radius, radius, 0.0f, 0.0f, 0.0f, 0.0f, radius, radius};
            this.clipPath.addRoundRect(rectF, radii, Path.Direction.CCW);
        } else {
            rectF.left -= rectWidth;
            rectF.right = length - ((float) getPaddingRight());
            float[] radii = {0.0f, 0.0f, radius, radius, radius, radius, 0.0f, 0.0f};
            this.clipPath.addRoundRect(rectF, radii, Path.Direction.CW);
        }
        canvas.clipPath(this.clipPath);
    }

    public final void logMoveEvent(MotionEvent motionEvent) {
        LogHelper.debug(TAG, "MoveInterpolator is null");
    }

    /**
     * Vibrates for reaching the min end (atMin) or the max end, marking that end as done and
     * clearing the other. When the system haptic setting is off or vibrateByType reports failure,
     * a plain view feedback is performed instead; needVibrate false skips everything, including
     * the flags.
     */
    public final void vibrateOnChange(boolean atMin) {
        if (this.needVibrate) {
            boolean vibrated = false;
            if (atMin) {
                String str = this.minVibratorType;
                if (!(Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 0)
                        == 0)) {
                    vibrated = VibrationUtils.vibrateByType(str);
                }
                this.minVibrated = true;
                this.maxVibrated = false;
            } else {
                String str = this.maxVibratorType;
                if (!(Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 0)
                        == 0)) {
                    vibrated = VibrationUtils.vibrateByType(str);
                }
                this.maxVibrated = true;
                this.minVibrated = false;
            }
            if (!vibrated) {
                VibrationUtils.performFeedback(this, 16);
            }
        }
    }

    /**
     * Dims the bar when disabled: the progress layer drops to alpha 76 and the background layer to
     * disabledAlpha times 255, for example 0.4 giving 102; when enabled both layers get 255.
     * Progress drawables that are not LayerDrawables, or lack either layer, are left unchanged.
     */
    @Override
    public final void drawableStateChanged() {
        int alpha;
        super.drawableStateChanged();
        float backgroundAlpha = this.disabledAlpha;
        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
            Drawable progressLayer = layerDrawable.findDrawableByLayerId(16908301);
            Drawable backgroundLayer = layerDrawable.findDrawableByLayerId(16908288);
            if (!(progressLayer == null || backgroundLayer == null)) {
                if (isEnabled()) {
                    alpha = 255;
                } else {
                    alpha = 76;
                }
                progressLayer.setAlpha(alpha);
                if (isEnabled()) {
                    backgroundAlpha = 1.0f;
                }
                backgroundLayer.setAlpha((int) (backgroundAlpha * 255.0f));
            }
        }
        Drawable drawable = this.tickDrawable;
        if (drawable != null) {
            drawable.setState(getDrawableState());
        }
    }

    /**
     * Renders the tick drawable twice, first in the start colour and then in the end colour of the
     * active or inactive pair, and returns both images. A non-gradient drawable returns two nulls.
     * Because setColor changes the drawable itself, the drawable keeps the end colour afterwards.
     */
    public final Bitmap[] createBitmaps(Drawable drawable, boolean active) {
        int[] colors;
        Bitmap[] bitmapArr = new Bitmap[2];
        int[] activeColors = new int[2];
        int[] inactiveColors = new int[2];
        if (!(drawable instanceof GradientDrawable)) {
            return bitmapArr;
        }
        GradientDrawable gradientDrawable = (GradientDrawable) drawable;
        activeColors[0] = this.activeStartColor;
        activeColors[1] = this.activeEndColor;
        inactiveColors[0] = this.inactiveStartColor;
        inactiveColors[1] = this.inactiveEndColor;
        if (active) {
            colors = activeColors;
        } else {
            colors = inactiveColors;
        }
        gradientDrawable.setColor(colors[0]);
        bitmapArr[0] = drawableToBitmap(gradientDrawable);
        gradientDrawable.setColor(colors[1]);
        bitmapArr[1] = drawableToBitmap(gradientDrawable);
        return bitmapArr;
    }

    /**
     * Stops the parent from intercepting the rest of the gesture; used when tracking starts and on
     * a vertical press inside a scrolling container.
     */
    public final void requestParentNoIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Sets progress and applies the side effects in a fixed order: feedback, the base update, the
     * listener, the tip and the vertical thumb. fromUser is false for setProgress, and every
     * vibration here requires it, so programmatic changes never vibrate.
     */
    public final synchronized void setProgressInternal(int progress, boolean fromUser) {
        // In centre mode a user change that lands on or crosses the midpoint, as isNearStep judges
        // it, vibrates with vibrateType. For min 0 and max 100 the midpoint is 50.
        if (this.centerMode && isNearStep(progress, (getMax() + getMin()) / 2) && fromUser && this.needVibrate) {
            VibrationUtils.performFeedback(this, this.vibrateType);
            this.minVibrated = false;
            this.maxVibrated = false;
        }
        // Compared before super.setProgress so that the request, not the clamped result, decides
        // whether anything changed.
        boolean changed = this.lastProgress != progress;
        // This block runs only when isNearStep reports the single tick was reached or crossed.
        // With no tick set it can never do so, so end vibration then comes only from
        // updateProgressFromEvent.
        if (isNearStep(progress, this.singleTick) && isHapticFeedbackEnabled() && changed && this.needVibrate) {
            if (progress != getMin() && progress != getMax() && fromUser) {
                VibrationUtils.performFeedback(this, this.vibrateType);
                this.minVibrated = false;
                this.maxVibrated = false;
            } else if (progress == getMin() && !this.minVibrated && fromUser) {
                vibrateOnChange(true);
            } else if (progress == getMax() && !this.maxVibrated && fromUser) {
                vibrateOnChange(false);
            }
        }
        super.setProgress(progress);
        // Read back from the base class, so an out-of-range request is stored and reported as the
        // clamped value.
        this.lastProgress = getProgress();
        if (changed && this.changeListener != null) {
            ((ProgressListenerAdapter) this.changeListener).listener.onProgressChanged(this, this.lastProgress,
                    fromUser);
        }
        // Updated after the listener runs, so isNearStep keeps comparing against the value before
        // this change until the whole update is finished.
        this.prevProgress = this.lastProgress;
        // An open bubble or popup is moved to follow the thumb; a closed one stays closed.
        if (this.showTipText) {
            if (!this.tipTextOverridden) {
                this.tipTextView.setText(String.valueOf(this.prevProgress));
            }
            if (this.useBubblePop && this.bubblePop.isShowing) {
                showBubble();
            } else if (!this.useBubblePop && this.bubbleWindow.isShowing()) {
                updateTip();
            }
        }
        // In vertical mode the thumb is positioned by hand along the height, using the same two
        // paddings as updateProgressFromEvent.
        if (this.vertical) {
            setThumbPos(getHeight() - getPaddingLeft() - getPaddingRight());
        }
    }

    public HnBubblePop getBubblePop() {
        return this.bubblePop;
    }

    public String getHonorWidgetName() {
        return HwSeekBar.class.getName();
    }

    /**
     * Begins a drag by pressing the thumb, starting the grow animation, notifying the listener and
     * opening or moving the tip, then applying the event position. Because the tip opens first,
     * setProgressInternal finds it showing and moves it to the new value.
     */
    public final void startTracking(MotionEvent motionEvent) {
        setPressed(true);
        if (getThumb() != null) {
            invalidate(getThumb().getBounds());
        }
        this.isDragging = true;
        startShadowAnimation(true);
        this.isTracking = true;
        ProgressChangeListener progressChangeListener = this.changeListener;
        if (progressChangeListener != null) {
            ((ProgressListenerAdapter) progressChangeListener).listener.onStartTrackingTouch(this);
        }
        if (this.showTipText) {
            if (this.useBubblePop) {
                showBubble();
            } else {
                updateTip();
            }
        }
        updateProgressFromEvent(motionEvent);
        requestParentNoIntercept();
    }

    /**
     * Resizes the thumb around its captured rectangle so its height matches thumbHeight. Example:
     * captured height 20, thumbHeight 24 and current width 20 add 2 px on every side, giving 24 by
     * 24. Before the first press both heights are 0, so unless forced the base class bounds are
     * kept.
     */
    public final void updateThumbBounds(boolean force) {
        Drawable thumb = getThumb();
        if ((force || Float.compare(this.thumbHeight, (float) this.thumbRect.height()) != 0) && thumb != null) {
            Rect bounds = thumb.getBounds();
            Rect rect = new Rect();
            int height = (int) ((this.thumbHeight - ((float) this.thumbRect.height())) / 2.0f);
            int width = (int) ((this.thumbHeight - ((float) bounds.width())) / 2.0f);
            rect.left = bounds.left - width;
            rect.right = bounds.right + width;
            rect.top = this.thumbRect.top - height;
            rect.bottom = this.thumbRect.bottom + height;
            thumb.setBounds(rect);
        }
    }

    /**
     * Reports whether moving from prevProgress to progress reached a step. Landing within 1 of it
     * from farther away counts, and while touching, a jump across it from farther away counts too.
     * Example: step 50, previous 40, new 60 gives true only while touching. An unchanged value
     * gives false. Long arithmetic keeps the Integer.MIN_VALUE sentinel from overflowing.
     */
    public final boolean isNearStep(int progress, int step) {
        if (progress == this.prevProgress) {
            return false;
        }
        long stepValue = (long) step;
        boolean near = Math.abs(((long) progress) - stepValue) <= 1;
        if (near && Math.abs(((long) this.prevProgress) - stepValue) > 1) {
            return true;
        }
        if (!this.isTouchDown) {
            return false;
        }
        boolean crossedUp = progress > step && this.prevProgress < step;
        boolean crossedDown = progress < step && this.prevProgress > step;
        if ((crossedUp || crossedDown) && Math.abs(((long) this.prevProgress) - stepValue) > 1) {
            return true;
        }
        return false;
    }

    /**
     * Maps the touch position to a scale from 0 to 1 along the bar and sets the matching progress
     * as a user change. Example: width 340 with 20 px padding on each side leaves 300 px; x = 170
     * gives (170 - 20) / 300 = 0.5, which is 50 on a 0..100 range.
     */
    public final void updateProgressFromEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        int width = getWidth();
        int height = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int available = width - paddingLeft - paddingRight;
        // In vertical mode the left padding is the bottom inset and the right padding the top
        // inset, and y is measured up from the bottom; touches beyond either end clamp to 0 or 1.
        int bottomLimit = height - paddingLeft;
        int verticalAvailable = bottomLimit - paddingRight;
        float scale;
        if (this.vertical) {
            if (y < paddingRight) {
                available = verticalAvailable;
                scale = 1.0f;
            } else if (!(y > bottomLimit)) {
                scale = (height - y - paddingLeft) / verticalAvailable;
                available = verticalAvailable;
            } else {
                available = verticalAvailable;
                scale = 0.0f;
            }
        } else if (isRtl()) {
            if (!(width - paddingRight < x)) {
                if (x < paddingLeft) {
                    scale = 1.0f;
                } else {
                    // RTL measures from the right edge: with the numbers above, x = 70 gives (300
                    // - 70 + 20) / 300 = 0.83.
                    scale = (available - x + paddingLeft) / available;
                }
            } else {
                scale = 0.0f;
            }
        } else {
            if (!(x < paddingLeft)) {
                if (x > width - paddingRight) {
                    scale = 1.0f;
                } else {
                    scale = (x - paddingLeft) / available;
                }
            } else {
                scale = 0.0f;
            }
        }
        // A bar no larger than its padding goes through setProgress, so no vibration or user flag
        // applies, and the end checks below are skipped.
        if (available <= 0) {
            setProgress(getMin());
            return;
        }
        float base = getMin() != 0 ? getMin() : 0.0f;
        // getMin() is added back and Math.round picks the nearest step: scale 0.333 on 0..10 gives
        // 3.
        setProgressInternal(Math.round((getMax() - getMin()) * scale + base), true);
        // Ends vibrate only at an exact scale of 0 or 1, which happens when the touch reaches or
        // passes the padded edge; any scale in between re-arms both ends.
        if (isHapticFeedbackEnabled()) {
            if (Float.compare(scale, 0.0f) == 0 && !this.minVibrated) {
                vibrateOnChange(true);
            } else if (Float.compare(scale, 1.0f) == 0 && !this.maxVibrated) {
                vibrateOnChange(false);
            } else if (Float.compare(scale, 0.0f) != 0 && Float.compare(scale, 1.0f) != 0) {
                this.minVibrated = false;
                this.maxVibrated = false;
            }
        }
        // Action 1, the release that onTouchEvent sends here, re-arms both ends for the next
        // gesture.
        if (motionEvent.getAction() == 1) {
            this.minVibrated = false;
            this.maxVibrated = false;
        }
    }

    /**
     * Builds one of two tips. With the bubble pop, a layout is inflated and anchored to this bar
     * with its arrow at the bottom; it takes no focus and has no shadow. Without it, a single-line
     * centred TextView uses the tip background, is sized to that drawable's intrinsic size when it
     * has one, and sits in a TipPopupWindow.
     */
    public final void initTipView() {
        if (this.useBubblePop) {
            this.bubblePop = (HnBubblePop) LayoutInflater.from(this.context).inflate(this.bubbleLayoutRes, null);
            this.tipTextView = (TextView) this.bubblePop.findViewById(R.id.hnbubble_message);
            HnBubbleFrameLayout hnBubbleFrameLayout = this.bubblePop;
            hnBubbleFrameLayout.anchorView = this;
            hnBubbleFrameLayout.customAnchorPosition = false;
            hnBubbleFrameLayout.arrowPointSpace = 0;
            hnBubbleFrameLayout.setArrowDirection(BubbleStyleTable.Direction.BOTTOM);
            this.bubblePop.bubbleWindow.setFocusable(false);
            this.bubblePop.setApplySafeInsets(false);
            this.bubblePop.setShadowLevel(0);
        } else {
            this.tipTextView = new TextView(this.context);
            this.tipTextView.setTextColor(this.tipTextColor);
            this.tipTextView.setTextSize(0, (float) this.tipTextSize);
            this.tipTextView.setTypeface(Typeface.SANS_SERIF);
            Drawable drawable = ContextCompat.getDrawable(this.context, this.tipBackgroundRes);
            if (drawable != null) {
                this.tipTextView.setLayoutParams(
                        new ViewGroup.LayoutParams(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
            } else {
                this.tipTextView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            }
            this.tipTextView.setBackgroundResource(this.tipBackgroundRes);
            this.tipTextView.setGravity(17);
            this.tipTextView.setSingleLine(true);
            this.bubbleWindow = new TipPopupWindow(this.tipTextView);
            this.bubbleWindow.setAnimationStyle(0);
        }
        this.tipInitialized = true;
    }

    /**
     * Animates the track height and thumb size over 200 ms toward the pressed state or back. The
     * animator, its end listener and the update listener are created once and reused, so the
     * update listener keeps the layer references from the first call.
     */
    public final void startShadowAnimation(boolean pressed) {
        if (this.progressAnimator == null) {
            this.progressAnimator = new ValueAnimator();
            this.progressAnimator.setInterpolator(new FastOutSlowInInterpolator());
            this.progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationCancel(Animator animator) {
                }

                @Override
                public final void onAnimationEnd(Animator animator) {
                    // The forced resize at the end applies the final thumbHeight even when the
                    // last frame left the compared heights equal.
                    HwSeekBar.this.updateThumbBounds(true);
                }

                @Override
                public final void onAnimationRepeat(Animator animator) {
                }

                @Override
                public final void onAnimationStart(Animator animator) {
                }
            });
            this.progressAnimator.setDuration(200L);
        }
        // A press that arrives mid-release, or the reverse, cancels the old run; the new one then
        // starts from the current trackHeight and thumbHeight.
        if (this.progressAnimator.isRunning()) {
            this.progressAnimator.cancel();
        }
        // The track and thumb rectangles are captured once, from the progress layer or else the
        // whole drawable; later calls reuse them as the fixed base that every frame scales around.
        if (this.trackRect.isEmpty()) {
            this.trackRect = new Rect();
            Drawable progressDrawable = getProgressDrawable();
            if (!(progressDrawable instanceof LayerDrawable)) {
                LogHelper.warning(TAG, "initAnimator drawable is not layerDrawable.");
            } else {
                Drawable progressLayer = ((LayerDrawable) progressDrawable).findDrawableByLayerId(16908301);
                if (progressLayer != null) {
                    this.trackRect.set(progressLayer.getBounds());
                } else {
                    this.trackRect.set(progressDrawable.getBounds());
                }
                this.progressRect.set(this.trackRect);
                this.trackHeight = (float) this.trackRect.height();
                Drawable thumb = getThumb();
                if (thumb != null) {
                    this.thumbRect.set(thumb.getBounds());
                    this.thumbHeight = (float) this.thumbRect.height();
                }
            }
        }
        final Drawable progressDrawable2 = getProgressDrawable();
        if (!(progressDrawable2 instanceof LayerDrawable)) {
            LogHelper.warning(TAG, "downUpAnimator drawable is not layerDrawable.");
            return;
        }
        LayerDrawable layerDrawable = (LayerDrawable) progressDrawable2;
        final Drawable progressLayer2 = layerDrawable.findDrawableByLayerId(16908301);
        final Drawable backgroundLayer = layerDrawable.findDrawableByLayerId(16908288);
        int height = this.trackRect.height();
        // Example: a captured track height of 4 animates to 8 on press and back to 4 on release.
        this.pressedTrackHeight = pressed ? height * 2 : height;
        this.trackHeightStart = (int) this.trackHeight;
        float thumbSize = (float) this.thumbRect.height();
        // Example: thumb height 20 with thumbScale 1.2 gives 24 on press; on release the target is
        // the unscaled 20.
        this.thumbStartSize = pressed ? thumbSize * this.thumbScale : thumbSize;
        this.thumbEndSize = this.thumbHeight;
        this.progressAnimator.setFloatValues(0.0f, 1.0f);
        if (this.progressUpdateListener == null) {
            this.progressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float animatedFraction = valueAnimator.getAnimatedFraction();
                    HwSeekBar hwSeekBar = HwSeekBar.this;
                    hwSeekBar.trackHeight =
                            ((float) hwSeekBar.trackHeightStart) + (((float) (hwSeekBar.pressedTrackHeight
                                    - hwSeekBar.trackHeightStart)) * animatedFraction);
                    float delta = (hwSeekBar.trackHeight - ((float) hwSeekBar.trackRect.height())) / 2.0f;
                    Rect rect = hwSeekBar.trackRect;
                    int top = (int) (((float) rect.top) - delta);
                    int bottom = (int) (((float) rect.bottom) + delta);
                    hwSeekBar.progressRect.set(rect.left, top, rect.right, bottom);
                    if (progressLayer2 != null && backgroundLayer != null) {
                        progressLayer2.setBounds(progressLayer2.getBounds().left, top,
                                progressLayer2.getBounds().right, bottom);
                        backgroundLayer.setBounds(backgroundLayer.getBounds().left, top,
                                backgroundLayer.getBounds().right, bottom);
                    } else {
                        progressDrawable2.setBounds(progressDrawable2.getBounds().left, top,
                                progressDrawable2.getBounds().right, bottom);
                    }
                    // Moves the thumb size from its size at animation start toward the target size.
                    hwSeekBar.thumbHeight = (hwSeekBar.thumbStartSize - hwSeekBar.thumbEndSize) * animatedFraction
                            + hwSeekBar.thumbEndSize;
                    hwSeekBar.updateThumbBounds(false);
                    HwSeekBar.this.invalidate();
                }
            };
        }
        // Removing listeners first stops repeated presses from stacking copies of the same
        // listener.
        this.progressAnimator.removeAllUpdateListeners();
        this.progressAnimator.addUpdateListener(this.progressUpdateListener);
        this.progressAnimator.start();
    }

    /**
     * Layout direction 1 counts as right-to-left only when the default locale language is not
     * "ur".
     */
    public final boolean isRtl() {
        return getLayoutDirection() == 1 && !"ur".equals(Locale.getDefault().getLanguage());
    }

    /**
     * Ends tracking and notifies the listener, then hides the tip: the bubble starts its hide
     * animation, while the popup window is dismissed at once.
     */
    public final void stopTracking() {
        this.isTracking = false;
        ProgressChangeListener progressChangeListener = this.changeListener;
        if (progressChangeListener != null) {
            ((ProgressListenerAdapter) progressChangeListener).listener.onStopTrackingTouch(this);
        }
        if (this.showTipText) {
            if (this.useBubblePop) {
                HnBubblePop hnBubblePop = this.bubblePop;
                hnBubblePop.animEnabled = true;
                hnBubblePop.startHideAnimation();
                return;
            }
            this.bubbleWindow.dismiss();
        }
    }

    /**
     * Draws the layers in order: the progress drawable, the tick marks, the side shadows while
     * dragging and then the thumb with its shadow. Each layer restores the canvas save it makes.
     */
    @Override
    public final synchronized void onDraw(Canvas canvas) {
        if (canvas == null) {
            LogHelper.warning(TAG, "onDraw canvas is null");
            return;
        }
        // Rotating by -90 degrees and shifting by the height lets the rest of onDraw draw a
        // horizontal bar that appears vertical.
        if (this.vertical) {
            canvas.rotate(-90.0f);
            canvas.translate((float) (-getHeight()), 0.0f);
        }
        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null) {
            int save = canvas.save();
            // RTL mirrors only the progress drawable, about the right padding edge.
            if (isRtl()) {
                canvas.translate(((float) getWidth()) - ((float) getPaddingRight()), (float) getPaddingTop());
                canvas.scale(-1.0f, 1.0f);
            } else {
                canvas.translate((float) getPaddingLeft(), (float) getPaddingTop());
            }
            progressDrawable.draw(canvas);
            canvas.restoreToCount(save);
        }
        // Ticks appear only after setSingleTick or setCenterModeEnable has set a tick drawable;
        // the drawable chosen here supplies only the tick size.
        if (this.tickDrawable != null) {
            this.tickDrawable = this.isDragging ? this.inactiveTickDrawable : this.activeTickDrawable;
            if (!isEnabled()) {
                this.tickDrawable = this.disabledTickDrawable;
            }
            int intrinsicHeight = this.tickDrawable.getIntrinsicHeight();
            int length;
            int thickness;
            if (this.vertical) {
                length = getHeight();
                thickness = getWidth();
            } else {
                length = getWidth();
                thickness = getHeight();
            }
            // Ticks are centred across the padded thickness of the bar.
            int tickTop = (thickness - getPaddingTop() - getPaddingBottom()) / 2 - intrinsicHeight / 2;
            float trackLength = (float) (length - getPaddingLeft() - getPaddingRight());
            int count = this.tickCount;
            // With a tick count of 2 or more, spacing is the padded length divided by the count.
            if (count > 1) {
                float tickSpacing = trackLength / ((float) count);
                if (this.singleTick > Integer.MIN_VALUE) {
                    int tickWidth = this.tickDrawable.getIntrinsicWidth();
                    int paddingLeft = getPaddingLeft();
                    Bitmap[] bitmaps = this.isDragging ? this.activeBitmaps : this.normalBitmaps;
                    if (!isEnabled()) {
                        bitmaps = this.disabledBitmaps;
                    }
                    if (bitmaps[0] != null) {
                        float tickOffset;
                        Bitmap bitmap;
                        if (isRtl()) {
                            // The single tick is placed in proportion to the range. Example: 300
                            // px track, range 0..100, tick 30 gives 90 px from the left padding in
                            // LTR and 210 px in RTL; it uses the end-colour image once progress
                            // passes the tick.
                            tickOffset = trackLength * (getMax() - this.singleTick) / (getMax() - getMin());
                            bitmap = getProgress() > this.singleTick ? bitmaps[1] : bitmaps[0];
                        } else {
                            tickOffset = trackLength * (this.singleTick - getMin()) / (getMax() - getMin());
                            bitmap = getProgress() > this.singleTick ? bitmaps[1] : bitmaps[0];
                        }
                        canvas.drawBitmap(bitmap, paddingLeft + tickOffset - tickWidth / 2, (float) tickTop,
                                (Paint) null);
                    }
                } else {
                    int tickWidth = this.tickDrawable.getIntrinsicWidth();
                    int paddingLeft = getPaddingLeft();
                    Bitmap[] bitmaps = this.isDragging ? this.activeBitmaps : this.normalBitmaps;
                    if (!isEnabled()) {
                        bitmaps = this.disabledBitmaps;
                    }
                    if (bitmaps[0] != null) {
                        if (isRtl()) {
                            // Only interior ticks 1 to count - 1 are drawn, never the ends.
                            // Example LTR: count 4, range 0..100, progress 50 gives 50 / 25 = 2,
                            // so ticks 1 and 2 use the end-colour image and tick 3 the start
                            // colour. Centre mode always uses the start colour.
                            for (int index = count - 1; index > 0; index--) {
                                float position = (float) index;
                                Bitmap bitmap = position >= (getMax() - getProgress()) / ((getMax() - getMin()) / (float) count) ? bitmaps[1]
                                        : bitmaps[0];
                                if (this.centerMode) {
                                    bitmap = bitmaps[0];
                                }
                                canvas.drawBitmap(bitmap, position * tickSpacing + paddingLeft - tickWidth / 2,
                                        (float) tickTop, (Paint) null);
                            }
                        } else {
                            for (int index = 1; index < count; index++) {
                                float position = (float) index;
                                Bitmap bitmap = position <= (getProgress() - getMin()) / ((getMax() - getMin()) / (float) count) ? bitmaps[1]
                                        : bitmaps[0];
                                if (this.centerMode) {
                                    bitmap = bitmaps[0];
                                }
                                canvas.drawBitmap(bitmap, position * tickSpacing + paddingLeft - tickWidth / 2,
                                        (float) tickTop, (Paint) null);
                            }
                        }
                    }
                }
            }
        }
        // The side shadows need both shadow drawables and a thumb, and they are drawn only while
        // dragging.
        if (this.leftShadow != null && this.rightShadow != null && getThumb() != null) {
            int save2 = canvas.save();
            int shadowWidth = this.leftShadow.getIntrinsicWidth();
            Rect rect = this.progressRect;
            int top = rect.top;
            int bottom = rect.bottom;
            int thumbLeft = getThumb().getBounds().left;
            int center = getPaddingLeft() + thumbLeft;
            int shadowLeft = center - shadowWidth;
            int shadowRight = center + shadowWidth;
            // Example: progress 0.25 gives an offset of 0.5 times the usable width, which shifts
            // the mirrored RTL canvas.
            float progress = ((float) (getProgress() - getMin())) / (getMax() - getMin());
            float offset = (1.0f - progress * 2.0f)
                    * (getWidth() - getPaddingLeft() - getPaddingRight() - getThumbOffset() * 2);
            if (isRtl()) {
                canvas.scale(-1.0f, 1.0f);
                canvas.translate(-canvas.getWidth() - offset, 0.0f);
            }
            if (this.isDragging) {
                // Near the start, when the shadow is at least as wide as the thumb's distance from
                // the left, the left shadow is clipped to the rounded track end.
                if (shadowWidth >= getThumb().getBounds().left) {
                    clipRoundedRect(canvas, new RectF((float) shadowLeft, (float) top, (float) center, (float) bottom),
                            0);
                }
                // Above 85 percent progress the right shadow is clipped to the rounded right end.
                if (progress > 0.85f) {
                    clipRoundedRect(canvas, new RectF((float) center, (float) top, (float) shadowRight, (float) bottom),
                            1);
                }
                this.leftShadow.setBounds(shadowLeft, top, center, bottom);
                this.rightShadow.setBounds(center, top, shadowRight, bottom);
                this.leftShadow.draw(canvas);
                this.rightShadow.draw(canvas);
            }
            canvas.restoreToCount(save2);
        }
        Drawable thumb = getThumb();
        if (thumb != null) {
            int save3 = canvas.save();
            // The thumb bounds are relative to the padded track, so the canvas moves by the left
            // padding minus the thumb offset before drawing.
            canvas.translate((float) (getPaddingLeft() - getThumbOffset()), (float) getPaddingTop());
            updateThumbBounds(false);
            if (this.vertical) {
                Rect bounds = thumb.getBounds();
                // Rotating the thumb 90 degrees about its centre undoes the vertical canvas
                // rotation for the thumb alone.
                canvas.rotate(90.0f, (float) (thumb.getMinimumWidth() / 2 + bounds.left),
                        (float) (thumb.getIntrinsicHeight() / 2 + bounds.top));
            }
            if (this.thumbShadowShow) {
                this.thumbRectF.set(thumb.getBounds());
                if (Float.compare(this.shadowOffsetX, Float.MIN_VALUE) == 0) {
                    this.shadowOffsetX = this.density * 0.0f;
                }
                if (Float.compare(this.shadowOffsetY, Float.MIN_VALUE) == 0) {
                    this.shadowOffsetY = this.density * 1.0f;
                }
                if (Float.compare(this.shadowElevation, Float.MIN_VALUE) == 0) {
                    this.shadowElevation = this.density * 2.0f;
                }
                if (this.normalShadowColor == 0) {
                    this.normalShadowColor = getResources().getColor(R.color.hnseekbar_shadow_right_start_color);
                }
                if (this.touchShadowColor == 0) {
                    this.touchShadowColor = getResources().getColor(R.color.hnseekbar_outline_color);
                }
                this.shadowColor = this.isDragging ? this.touchShadowColor : this.normalShadowColor;
                this.thumbRadius = this.thumbRectF.width() / 2.0f;
                // A transparent fill with a shadow layer draws only the shadow, shaped as a
                // rounded rectangle with radius half the thumb width; it is skipped when disabled.
                this.shadowPaint.setColor(0);
                this.shadowPaint.setShadowLayer(this.shadowElevation, this.shadowOffsetX, this.shadowOffsetY,
                        this.shadowColor);
                if (isEnabled()) {
                    canvas.drawRoundRect(this.thumbRectF, this.thumbRadius, this.thumbRadius, this.shadowPaint);
                }
            }
            thumb.draw(canvas);
            canvas.restoreToCount(save3);
        }
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent motionEvent) {
        // Wheel handling is bypassed entirely when setExtendProgressEnabled(false) was called.
        if (!this.extendProgress) {
            return super.onGenericMotionEvent(motionEvent);
        }
        WheelScrollHandler handler = this.hoverHelper;
        if (handler != null && handler.handleWheelMotion(motionEvent)) {
            return true;
        }
        return super.onGenericMotionEvent(motionEvent);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are swapped, and so are the measured sizes, so the base class measures a
        // horizontal bar. Example: 48 wide and 300 high is measured as 300 by 48 and reported as
        // 48 by 300.
        if (this.vertical) {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The swap makes the base class lay out its track along the view's height.
        if (this.vertical) {
            super.onSizeChanged(height, width, oldHeight, oldWidth);
        } else {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
        }
    }

    /**
     * Consumes every event while enabled. Tracking starts at once on a plain press, or is deferred
     * in scrolling containers and in forbidTouch mode until the move passes slop or the finger
     * lifts.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }
        if (motionEvent == null) {
            LogHelper.warning(TAG, "onTouchEvent: motionEvent is null");
            return false;
        }
        int action = motionEvent.getAction();
        // Action 0 resets the per-gesture state and records where the gesture started.
        if (action == 0) {
            this.isTouchDown = true;
            this.touchSlopPending = true;
            this.touchDownX = motionEvent.getX();
            this.touchDownY = motionEvent.getY();
            this.lastTouchY = motionEvent.getY();
            // Any ancestor that delays child pressed state, as the ViewGroup contract has
            // scrolling containers do, makes the press a possible scroll, so tracking is deferred.
            boolean inScrollingContainer = false;
            for (ViewParent viewParent = getParent(); viewParent instanceof ViewGroup;
                    viewParent = viewParent.getParent()) {
                if (((ViewGroup) viewParent).shouldDelayChildPressedState()) {
                    inScrollingContainer = true;
                    break;
                }
            }
            if (inScrollingContainer) {
                Drawable thumb = getThumb();
                if (thumb != null) {
                    int thumbLeft = thumb.getBounds().left;
                    // Touch area around the thumb, widened to 40dp.
                    int touchStart = (int) (getThumbOffset() + thumbLeft
                            - ((this.density * 40.0f) - thumb.getIntrinsicWidth()) / 2.0f);
                    // The far edge uses the thumb rectangle's height as the thumb's width.
                    // Example: density 2, thumb 24 px wide, offset 12, left 100 and height 24 give
                    // the range 84 to 164.
                    int thumbEnd = this.thumbRect.height() + thumbLeft;
                    float thumbOffset = (float) (getThumbOffset() + thumbEnd);
                    int touchEnd = (int) (((this.density * 40.0f) - thumb.getIntrinsicWidth()) / 2.0f + thumbOffset);
                    if (this.vertical) {
                        if (this.touchDownX >= 0.0f && this.touchDownX <= ((float) getWidth())
                                && ((float) getHeight()) - this.touchDownY >= ((float) touchStart)
                                && ((float) getHeight()) - this.touchDownY <= ((float) touchEnd)) {
                            this.isDragging = true;
                            startShadowAnimation(true);
                        }
                    } else if (this.touchDownY >= 0.0f && this.touchDownY <= ((float) getHeight())
                            && this.touchDownX >= ((float) touchStart) && this.touchDownX <= ((float) touchEnd)) {
                        this.isDragging = true;
                        startShadowAnimation(true);
                    }
                }
                // A vertical bar blocks parent interception at once, so the parent cannot take
                // this gesture.
                if (this.vertical) {
                    requestParentNoIntercept();
                }
                return true;
            }
            if (!this.forbidTouch) {
                startTracking(motionEvent);
            }
            return true;
        } else if (action == 1) {
            this.isDragging = false;
            startShadowAnimation(false);
            logMoveEvent(motionEvent);
            this.isTouchDown = false;
            if (this.isTracking) {
                updateProgressFromEvent(motionEvent);
                stopTracking();
                setPressed(false);
            } else if (!this.forbidTouch) {
                this.isTracking = true;
                ProgressChangeListener progressChangeListener = this.changeListener;
                if (progressChangeListener != null) {
                    ((ProgressListenerAdapter) progressChangeListener).listener.onStartTrackingTouch(this);
                }
                // Keeps showBubble from opening a bubble that stopTracking would hide straight
                // away.
                this.fromTouchUp = true;
                updateProgressFromEvent(motionEvent);
                this.fromTouchUp = false;
                stopTracking();
            } else {
                stopTracking();
                return true;
            }
            invalidate();
            return true;
        } else if (action == 2) {
            // Action 2: the move is measured against the press point, not against the previous
            // move.
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            float deltaX = Math.abs(x - this.touchDownX);
            float deltaY = Math.abs(y - this.touchDownY);
            logMoveEvent(motionEvent);
            boolean forbid = this.forbidTouch;
            // Until movement passes touch slop on both axes the move is swallowed; the first move
            // beyond it decides the owner once per gesture.
            if (forbid && this.touchSlopPending) {
                if (Float.compare(deltaX, (float) this.touchSlop) <= 0
                        && Float.compare(deltaY, (float) this.touchSlop) <= 0) {
                    return true;
                }
                this.touchSlopPending = false;
                boolean scrollParent;
                // Movement across the bar goes to the parent: for a horizontal bar, 5 px along and
                // 20 px across lets the parent scroll. Otherwise the code falls through to
                // startTracking.
                if (this.vertical ? Float.compare(deltaX, deltaY) > 0 : Float.compare(deltaX, deltaY) < 0) {
                    scrollParent = true;
                } else {
                    scrollParent = false;
                }
                this.parentScrolling = scrollParent;
                if (scrollParent) {
                    if (getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);
                    }
                    return true;
                }
            } else {
                if (forbid && this.parentScrolling) {
                    if (getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);
                    }
                    return true;
                }
                // Once tracking, each move updates the progress directly.
                if (this.isTracking) {
                    updateProgressFromEvent(motionEvent);
                    return true;
                }
                // Not yet tracking, as after a press in a scrolling container, so the move must
                // pass touch slop along the bar's own axis before a drag starts.
                if (this.vertical) {
                    if (!(Math.abs(y - this.touchDownY) > ((float) this.touchSlop))) {
                        return true;
                    }
                } else if (!(Math.abs(x - this.touchDownX) > ((float) this.touchSlop))) {
                    return true;
                }
            }
            startTracking(motionEvent);
            return true;
        } else if (action != 3) {
            return true;
        } else {
            // Action 3 resets everything the way a release does but applies no position.
            this.isDragging = false;
            startShadowAnimation(false);
            this.isTouchDown = false;
            if (this.isTracking) {
                stopTracking();
                setPressed(false);
            }
            invalidate();
            return true;
        }
    }

    /**
     * Computes the thumb centre in window coordinates and anchors the bubble there. Horizontal
     * example: window x 0, padding 20, thumb offset 10, a 24 by 24 thumb and width 340 give 22 +
     * round(296 * 0.5) = 170 at the bar's top. Vertically the x is the view centre and the y is
     * measured up from the bottom, less the arrow space.
     */
    public final void showBubble() {
        int centerX;
        int centerY;
        getLocationInWindow(this.locationInWindow);
        Drawable thumb = getThumb();
        if (thumb != null) {
            if (this.vertical) {
                int height = ((getHeight() - getPaddingLeft()) - getPaddingRight())
                        - (thumb.getIntrinsicHeight() - (getThumbOffset() * 2));
                float scale = getScale();
                int paddingLeft = (getPaddingLeft() - getThumbOffset()) + thumb.getIntrinsicHeight();
                centerX = getWidth() / 2 + this.locationInWindow[0];
                centerY = (this.locationInWindow[1] + getHeight()
                        - paddingLeft)
                        - Math.round(((float) height) * scale)
                        - this.bubbleArrowSpace;
            } else {
                int paddingLeft2 = getPaddingLeft() - getThumbOffset();
                int intrinsicHeight = this.locationInWindow[0] + paddingLeft2 + (thumb.getIntrinsicHeight() / 2);
                float scale2 = isRtl() ? 1.0f - getScale() : getScale();
                int intrinsicWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
                centerX = intrinsicHeight
                        + Math.round(((float) (intrinsicWidth - (thumb.getIntrinsicWidth() - (getThumbOffset() * 2))))
                        * scale2);
                centerY = this.locationInWindow[1];
            }
            HnBubblePop hnBubblePop = this.bubblePop;
            hnBubblePop.customAnchorPosition = true;
            hnBubblePop.customCenterX = centerX;
            hnBubblePop.customCenterY = centerY;
            // A bubble still showing has its pending dismissal and hide animation cancelled and is
            // moved, which keeps it steady during a drag.
            if (hnBubblePop.isShowing) {
                hnBubblePop.isDismissing = false;
                hnBubblePop.handler.removeCallbacks(hnBubblePop.dismissRunnable);
                this.bubblePop.cancelHideAnimation();
                this.bubblePop.updatePosition();
                return;
            }
            // A new bubble appears without animation, except while a tap's release is being
            // processed.
            if (!this.fromTouchUp) {
                hnBubblePop.animEnabled = false;
                hnBubblePop.show();
            }
        }
    }

    /**
     * Measures the popup tip at its natural size and places it for showAsDropDown, whose offsets
     * are relative to the bar's bottom-left corner; a visible tip is only moved.
     */
    public final void updateTip() {
        int offsetX;
        int offsetY;
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        this.tipTextView.measure(makeMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
        this.tipWidth = this.tipTextView.getMeasuredWidth();
        this.tipHeight = this.tipTextView.getMeasuredHeight();
        Drawable thumb = getThumb();
        if (thumb != null) {
            if (this.vertical) {
                int height = ((getHeight() - getPaddingLeft()) - getPaddingRight())
                        - (thumb.getIntrinsicHeight() - (getThumbOffset() * 2));
                float scale = getScale();
                offsetX = (getWidth() - this.tipWidth) / 2;
                int round = ((-getPaddingLeft()) - Math.round(((float) height) * scale))
                        - this.tipHeight - (thumb.getIntrinsicHeight() - getThumbOffset());
                offsetY = round - this.bubbleArrowSpace;
            } else {
                float scale2 = isRtl() ? 1.0f - getScale() : getScale();
                int intrinsicWidth = getWidth() - getPaddingLeft() - getPaddingRight()
                        - (thumb.getIntrinsicWidth() - (getThumbOffset() * 2));
                int paddingLeft = thumb.getIntrinsicWidth() / 2 - getThumbOffset() + getPaddingLeft();
                // Example: travel 296, scale 0.5, thumb 24 px wide, offset 10 and padding 20 give
                // 148 + 22 = 170 as the tip centre; half the tip width is then subtracted.
                offsetX = Math.round(((float) intrinsicWidth) * scale2) + paddingLeft - (this.tipWidth / 2);
                // Moving up by the bar's measured height and then the tip height places the tip
                // just above the bar.
                offsetY = (0 - getMeasuredHeight()) - this.tipHeight;
            }
            if (this.bubbleWindow.isShowing()) {
                this.bubbleWindow.update(this, offsetX, offsetY, this.tipWidth, this.tipHeight);
                return;
            }
            this.bubbleWindow.showAsDropDown(this, offsetX, offsetY);
            setHnSeekbarBubblePopDecoMode(null);
        }
    }

    /**
     * Both enabling and disabling set a tick count of 2, which draws one interior tick at the
     * midpoint, use the active tick drawable and move the progress to (max + min) / 2 without
     * vibrating; with 0..5 that is 2.
     */
    public void setCenterModeEnable(boolean enable) {
        this.centerMode = enable;
        this.tickCount = 2;
        this.tickDrawable = this.activeTickDrawable;
        setProgress((getMax() + getMin()) / 2);
    }

    public void setEnableForbidTouch(boolean forbid) {
        this.forbidTouch = forbid;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling during a drag first hides the tip and ends tracking as a cancelled gesture
        // would, because onTouchEvent ignores events once the bar is disabled.
        if (!enabled && this.isDragging) {
            if (this.showTipText) {
                if (this.useBubblePop) {
                    HnBubblePop hnBubblePop = this.bubblePop;
                    hnBubblePop.animEnabled = true;
                    hnBubblePop.startHideAnimation();
                } else {
                    this.bubbleWindow.dismiss();
                }
            }
            this.isDragging = false;
            startShadowAnimation(false);
            this.isTouchDown = false;
            if (this.isTracking) {
                stopTracking();
                setPressed(false);
            }
            invalidate();
        }
        super.setEnabled(enabled);
    }

    public void setExtendProgressEnabled(boolean enabled) {
        this.extendProgress = enabled;
    }

    public void setMaxVibratorType(String str) {
        this.maxVibratorType = str;
    }

    public void setMinVibratorType(String str) {
        this.minVibratorType = str;
    }

    public void setMoveInterpolator(MoveInterpolator moveInterpolator) {
    }

    public void setNeedVibrate(boolean needVibrate) {
        this.needVibrate = needVibrate;
    }

    public void setNormalShadowColor(int color) {
        this.normalShadowColor = color;
        invalidate();
    }

    /**
     * Wraps a standard listener; null clears any listener.
     */
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        if (onSeekBarChangeListener == null) {
            this.changeListener = null;
            return;
        }
        this.changeListener = new ProgressListenerAdapter(onSeekBarChangeListener);
    }

    /**
     * Each notification casts the listener to ProgressListenerAdapter, so only instances of that
     * class are usable here.
     */
    public void setOnSeekBarChangeListener(ProgressChangeListener progressChangeListener) {
        this.changeListener = progressChangeListener;
    }

    /**
     * Routes through setProgressInternal as a non-user change.
     */
    @Override
    public synchronized void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    /**
     * Negative values are logged and ignored; setShadowOffsetX below accepts any value.
     */
    public void setShadowElevation(float elevation) {
        if (elevation < 0.0f) {
            LogHelper.error(TAG, "elevation must >= 0", null);
            return;
        }
        this.shadowElevation = elevation;
        invalidate();
    }

    public void setShadowOffsetX(float offsetX) {
        this.shadowOffsetX = offsetX;
        invalidate();
    }

    public void setShadowOffsetY(float offsetY) {
        if (offsetY < 0.0f) {
            LogHelper.error(TAG, "offsetY must >= 0", null);
            return;
        }
        this.shadowOffsetY = offsetY;
        invalidate();
    }

    /**
     * Turning the tip off leaves the built views in place for a later re-enable.
     */
    public void setShowTipText(boolean show) {
        this.showTipText = show;
        if (show && !this.tipInitialized) {
            initTipView();
        }
    }

    /**
     * Only a tick strictly inside the range is accepted: with 0..10, values 0 and 10 are ignored
     * and the previous setting stays.
     */
    public void setSingleTick(int tick) {
        if (tick > getMin() && tick < getMax()) {
            this.tickCount = 2;
            this.singleTick = tick;
            this.tickDrawable = this.activeTickDrawable;
        }
    }

    public void setThumbShadowShow(boolean show) {
        this.thumbShadowShow = show;
    }

    /**
     * Custom text applies only to a shown bubble pop. Null, or any other mode, clears the override
     * so the next progress change writes the number again.
     */
    public void setTipText(String str) {
        if (!this.useBubblePop || !this.showTipText || str == null) {
            this.tipTextOverridden = false;
            return;
        }
        this.tipTextView.setText(str);
        this.tipTextOverridden = true;
        if (this.bubblePop.isShowing) {
            showBubble();
        }
    }

    public void setTouchShadowColor(int color) {
        this.touchShadowColor = color;
        invalidate();
    }

    /**
     * Forcing layout direction 0 makes isRtl, which requires direction 1, return false for
     * vertical bars; turning vertical off leaves the direction as it is.
     */
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        if (vertical) {
            setLayoutDirection(0);
        }
    }

    /**
     * Feedback constant used for tick and midpoint vibrations.
     */
    public void setVibrateType(int type) {
        this.vibrateType = type;
    }

    /**
     * Popup sized to wrap the tip TextView and created without focus.
     */
    public final class TipPopupWindow extends PopupWindow {
        public TipPopupWindow(TextView textView) {
            super(textView, -2, -2, false);
        }
    }

    /**
     * Marker type; HwSeekBar stores it but reaches the callbacks only by casting it to
     * ProgressListenerAdapter.
     */
    public interface ProgressChangeListener {
    }

    public interface MoveInterpolator {
        float getMoveRatio();
    }

    /**
     * Handles the two scroll actions only while the bar is enabled; every other action, and every
     * action on a disabled bar, goes to the default handling.
     */
    public final class SeekBarAccessibilityDelegate extends View.AccessibilityDelegate {
        @Override
        public final boolean performAccessibilityAction(View host, int action, Bundle arguments) {
            if (!HwSeekBar.this.isEnabled()) {
                return super.performAccessibilityAction(host, action, arguments);
            }
            if (action != 4096 && action != 8192) {
                return super.performAccessibilityAction(host, action, arguments);
            }
            // Scroll forward/backward by a twentieth of the range, at least one step.
            int step = Math.max(1, Math.round(((float) (HwSeekBar.this.getMax() - HwSeekBar.this.getMin())) / 20.0f));
            // Example: range 0..100 gives a step of 5; 0..10 rounds 0.5 up to 1; 0..5 rounds to 0
            // and is raised to 1. Action 8192 steps down.
            int delta = action == 8192 ? -step : step;
            HwSeekBar hwSeekBar = HwSeekBar.this;
            // Going through setProgressInternal as a user change means the base class clamps the
            // result and the same feedback and listener rules as a drag apply.
            hwSeekBar.setProgressInternal(hwSeekBar.getProgress() + delta, true);
            return true;
        }
    }
}

/*
 * Draws a rounded bubble with a pointer arrow next to an anchor view or a custom anchor point. It
 * picks the side the arrow goes on, sizes the bubble to the room left around the anchor and on the
 * screen, and works out where the host should place it (bubbleX, bubbleY) and the scale pivot at
 * the arrow. The constructor reads style attributes, dimension resources and animation parameters,
 * and builds the paints and the four animators. A caller sets the anchor and options first, then
 * calls updateLayoutMetrics. That method reads window size, rotation, insets and fold deco-region
 * data, picks the direction, and then calls remeasureBubble and updateBubbleLayout; the latter
 * builds bubblePath, which onDraw and the outline use. The public fields are the state these steps
 * share, and the per-call arrow shifts and pivot flags are cleared at the end of
 * updateBubbleLayout.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import w0.HnBubbleAlphaListener;
import w0.HnBubbleAlphaUpdateListener;
import w0.HnBubbleScaleListener;
import w0.HnBubbleScaleUpdateListener;
import app.brarovio.BraroVio;
import app.brarovio.BraroVioException;
import styleable.BlurBasePatternStyleable;
import blur.BlurMaskDrawable;
import grid.ScreenHelper;
import grid.ScreenUtils;
import app.logging.LogHelper;
import app.hover.pointer.ConfigLookup;
import app.roundcorner.RoundUtils;
import spring.SpringInterpolator;
import theme.ThemeWrapper;

public class HnBubbleFrameLayout extends FrameLayout implements BubbleStyleTable {
    private static final String TAG = "HnBubbleFrameLayout";

    /**
     * Sentinel meaning a size, center or minimum was not supplied by the caller; code compares
     * against it rather than against 0, so 0 stays a usable value.
     */
    private static final int LAYOUT_NOT_SET = -1;

    /**
    * Config with arrow offset, when arrow center equals to anchor center
    */
    private static final int ARROW_OFFSET_FOR_CENTER = 0;

    /**
     * Bubble force value
     */
    private static final float FORCE_VALUE = 600f;

    /**
     * Bubble rebound value
     */
    private static final float REBOUND_VALUE = 36f;

    /**
     * Scene for parsing animation parameters.
     */
    public BraroVio animParser;

    /**
     * bubble animation start alpha.
     */
    public float fromAlpha;

    /**
     * bubble animation end alpha.
     */
    public float toAlpha;

    /**
     * bubble animation start scale.
     */
    public float fromScale;

    /**
     * bubble animation end scale.
     */
    public float toScale;

    /**
     * bubble long animation duration.
     */
    public int longDuration;

    /**
     * bubble animation duration.
     */
    public int animDuration;

    /**
     * bubble animation scale exit interpolator
     */
    public Interpolator scaleExitInterpolator;

    /**
     * bubble animation alpha exit interpolator
     */
    public Interpolator alphaExitInterpolator;

    /**
     * bubble show scale animator
     */
    public ValueAnimator showScaleAnimator;

    /**
     * bubble show alpha animator
     */
    public ValueAnimator showAlphaAnimator;

    /**
     * bubble hide scale animator
     */
    public ValueAnimator hideScaleAnimator;

    /**
     * Plays toAlpha back to fromAlpha over animDuration with alphaExitInterpolator;
     * startHideAnimation starts it together with hideScaleAnimator.
     */
    public ValueAnimator hideAlphaAnimator;

    /**
     * Curve for both show animators; its own duration becomes animFrameDuration.
     */
    public SpringInterpolator springInterpolator;

    /**
     * Length of the show animation, taken from springInterpolator; the hide animations use
     * animDuration instead.
     */
    public int animFrameDuration;

    /**
     * When false, the show and hide calls jump the animators straight to their end values instead
     * of playing them.
     */
    public boolean animEnabled = true;

    /**
     * Only read for the layout direction in updateLayoutMetrics; when null, the bubble's own
     * layout direction is used.
     */
    public FrameLayout parentView;

    /**
     * The context passed to the constructor, not the themed wrapper that getContext returns;
     * window services, resources and style attributes are read from it.
     */
    public Context context;

    public float density;

    /**
     * Paint refs.
     */
    public Paint bubblePaint;

    /**
     * Its color is transparent, so drawing bubblePath with it shows only the shadow layer set on
     * it.
     */
    public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Paths refs.
     */
    public Path arrowPath;

    /**
     * Rounded body plus arrow, rebuilt by setArrowOffsetInternal and updateBubbleLayout; onDraw
     * fills it and the outline provider follows it.
     */
    public Path bubblePath;

    /**
     * Only tested for null in onDraw, where it helps pick the clipped-shadow branch.
     */
    public Path blurPath;

    /**
     * Column grid whose column count, gutter and suggested width decide the bubble width; it is
     * set to column type 16 in the constructor, onConfigurationChanged and onMeasure.
     */
    public ScreenHelper screenHelper;

    /**
     * Side the arrow is drawn on. requestedDirection may also hold AUTO, START or END, which
     * updateLayoutMetrics resolves into this field.
     */
    public Direction arrowDirection = Direction.BOTTOM;

    public Direction requestedDirection;

    /**
     * Arrow offset used for the current path, in pixels from the center of its edge, positive
     * toward the right or the bottom; it is saved and restored with the instance state.
     */
    public int arrowOffsetValue;

    public int nightModeFlags;

    /**
     * Distance the bubble is moved along x so it stays on screen while the arrow still meets the
     * anchor; set during updateBubbleLayout and reset to 0 at its end.
     */
    public int horizontalArrowShift;

    /**
     * Same as horizontalArrowShift, along y for LEFT and RIGHT arrows.
     */
    public int verticalArrowShift;

    /**
     * Window width and height in pixels, as the system reports them, read in updateLayoutMetrics;
     * screenSize holds the ordered and adjusted version.
     */
    public int screenWidth;

    public int screenHeight;

    /**
     * Surface rotation value from 0 to 3, read in updateLayoutMetrics; the fold deco-region checks
     * compare it against these raw values.
     */
    public int rotation;

    /**
     * Anchor center in window coordinates, or customCenterX and customCenterY when
     * customAnchorPosition is set.
     */
    public int anchorCenterX;

    public int anchorCenterY;

    /**
     * Top-left of the bubble in window coordinates, computed by updateBubbleLayout for the host to
     * place the view.
     */
    public int bubbleX;

    public int bubbleY;

    /**
     * Measured size copied at the start of updateBubbleLayout; the arrow limits, body rect and
     * positions are derived from it.
     */
    public int bubbleWidth;

    public int bubbleHeight;

    /**
     * Set in updateLayoutMetrics from the portrait override, the embedded width/height comparison,
     * or rotation 0 or 180; when true, screenSize puts the shorter side first.
     */
    public boolean horizontalLayout;

    /**
     * Anchor bounds in window coordinates, used for bubble positions and the deco-region tests;
     * remeasureBubble uses anchorScreenRect instead.
     */
    public RectF anchorWindowRect;

    public RectF anchorScreenRect = new RectF();

    /**
     * True for TOP and BOTTOM arrows, which sit on a horizontal edge and move along x.
     */
    public boolean verticalArrow;

    /**
     * Arrow width across its base: verticalArrowWidth or horizontalArrowWidth, depending on the
     * side.
     */
    public int arrowSize;

    /**
     * Bounds of the rounded body inside the view, leaving a defaultArrowHeight strip free on the
     * arrow side; set in updateBubbleLayout.
     */
    public int arrowLeft;

    public int arrowTop;

    public int arrowRight;

    public int arrowBottom;

    /**
     * Actual arrow offset value. In case offset beyond max limit,
     * the max limit offset value is given.
     */
    public int arrowOffset;

    /**
     * Fraction of the available offset. Any nonzero value replaces arrowOffset in
     * updateBubbleLayout; for example, 0.5 with 106 px of room gives 53.
     */
    public float arrowOffsetRatio;

    /**
     * Content and related attributes.
     */
    public HwTextView titleView;

    public HwTextView messageView;

    public HwImageView cancelButtonView;

    public View topSpacerView;

    public HwImageView bubbleImageView;

    public View bottomSpacerView;

    public HwButton firstButton;

    public HwButton secondButton;

    public LinearLayout buttonContainer;

    public LinearLayout buttonRowLayout;

    /**
     * View the bubble points at; isAnchorAvailable needs it to be visible and attached unless
     * customAnchorPosition is set.
     */
    public View anchorView;

    /**
     * Content layout mode; the values 256, 512 and 768 pick different button margins, spacer
     * balancing and column width in the code below.
     */
    public int uiModeType;

    public int colorStyle;

    /**
     * Created either by setBlurGrade or, on first use, by setViewBlurEnable.
     */
    public BlurMaskDrawable blurHelper;

    /**
     * While true, setBubbleAlpha also multiplies by backgroundAlpha, setIsPressed only changes the
     * overlay alpha, and onDraw clips the shadow out of the body.
     */
    public boolean blurStatus;

    /**
     * Set when setBlurGrade created the helper; this stops setViewBlurEnable from replacing the
     * mask color.
     */
    public boolean blurHelperCreated = false;

    /**
     * -1 means no grade was chosen; setViewBlurEnable then picks 105 or 101 from the night mode.
     */
    public int blurGrade = -1;

    /**
     * Extra alpha factor applied in setBubbleAlpha, only while blur is on.
     */
    public float backgroundAlpha = 0.0f;

    /**
     * Window cutout mode; updateLayoutMetrics overwrites it from the Activity window when the
     * context is an Activity.
     */
    public int cutoutMode = 0;

    /**
     * Minimums set by setMinWidth and setMinHeight; when set, they replace the resource minimums
     * in onMeasure.
     */
    public int setMinWidthValue = LAYOUT_NOT_SET;

    public int setMinHeightValue = LAYOUT_NOT_SET;

    /**
     * Custom width and height of the area the bubble is laid out in.
     */
    public int customWidth = LAYOUT_NOT_SET;

    /**
     * If customWidth or customHeight is set, screenSize takes both custom values and the system
     * insets are not applied.
     */
    public int customHeight = LAYOUT_NOT_SET;

    /**
     * Upper bound for the width in remeasureBubble and onMeasure; ignored when not positive.
     */
    public int maxWidth = LAYOUT_NOT_SET;

    /**
     * Exact width, used only when it is larger than the minimum width and smaller than the width
     * otherwise allowed.
     */
    public int fixedWidth = LAYOUT_NOT_SET;

    /**
     * Custom anchor center values.
     */
    public int customCenterX = LAYOUT_NOT_SET;

    /**
     * Window-coordinate values that replace the anchor edges and center when customAnchorPosition
     * is set.
     */
    public int customCenterY = LAYOUT_NOT_SET;

    /**
     * Room beside the anchor for LEFT and RIGHT arrows, computed in remeasureBubble and reused by
     * onMeasure; -1 means no limit.
     */
    public int maxContentWidth = LAYOUT_NOT_SET;

    /**
     * Height allowed above or below the anchor, or the full usable height for side arrows; when
     * the content reaches it, remeasureBubble measures to it exactly.
     */
    public int maxContentHeight = LAYOUT_NOT_SET;

    /**
     * Skips the anchor view check and uses customCenterX and customCenterY as the anchor.
     */
    public boolean customAnchorPosition;

    /**
     * When set, the screen size is taken as reported instead of ordered by orientation.
     */
    public boolean configChangeRebuild = false;

    /**
     * indicates an anchor close to a screen corner,
     * and the pivot offset will be used for calculate the right pivot value.
     */
    public boolean hasPivotOffset = false;

    /**
     * only valid if {@link #hasPivotOffset} is true. True when the corner is on the left side, false for right.
     */
    public boolean pivotOnLeftSide = false;

    /**
     * When false, no system insets are kept as margins unless setSafeInsets supplied explicit
     * ones.
     */
    public boolean applySafeInsets = true;

    /**
     * Set by setSafeInsets; the supplied rect then takes priority over the system insets in every
     * rotation.
     */
    public boolean hasSafeInsets = false;

    /**
     * Snapshot of the grid state taken by getColumnSuggestWidth.
     */
    public int screenColumnType;

    public float columnRatio;

    public int columnGutter;

    /**
     * indicate how the paint and draw the colors.
     */
    public int bubbleColor;

    /**
     * Pressed-state color: blended with bubbleColor when blur is off, drawn at alpha 12 when blur
     * is on.
     */
    public int clickEffectColor;

    /**
     * Blend mode given to the color filter when setIsPressed builds the pressed color.
     */
    public PorterDuff.Mode colorBlendMode = PorterDuff.Mode.SRC_OVER;

    /**
     * indicates if the bubble have an automatic measure behavior.
     */
    public boolean autoMeasure;

    /**
     * With an RTL layout, lets START and END swap sides and mirrors an explicit offset for top and
     * bottom arrows.
     */
    public boolean arrowAutoAlign;

    /**
     * indicates whether the arrow should be centered relative to the anchor.
     */
    public boolean arrowInCenter;

    /**
     * the space of the arrow to the anchor.
     */
    public int arrowPointSpace;

    /**
     * Minimum space from the bubble to the screen edges.
     */
    public int bubbleEdgeSpace;

    /**
     * Minimum width and height for the bubble
     */
    public int horizontalMinWidth;

    public int verticalMinWidth;

    public int minHeight;

    /**
     * Arrow base widths for top/bottom and left/right arrows; they also reduce the room the arrow
     * may move in.
     */
    public int verticalArrowWidth;

    public int horizontalArrowWidth;

    /**
     * Depth of the arrow strip; used as padding on the arrow side and to inset the body rect.
     */
    public int defaultArrowHeight;

    /**
     * Shadow style: 1 uses the light styles table, any other value the default one.
     */
    public int shadowStyle;

    /**
     * Shadow layer parameters; setShadowLevel resets them from the style tables.
     */
    public int shadowElevation;

    public int shadowOffsetX;

    public int shadowOffsetY;

    public int shadowColor;

    public int shadowStartColor;

    /**
     * Top byte of shadowColor, which setBubbleAlpha scales to fade the shadow.
     */
    public int shadowAlpha;

    public boolean shadowEnabled;

    /**
     * Same value as density; the dp entries of the shadow tables are multiplied by it.
     */
    public float displayDensity;

    /**
     * Whether the view layout is Right to Left.
     */
    public boolean rtl;

    /**
     * Window attributes of the hosting activity.
     */
    public WindowManager.LayoutParams windowParams;

    /**
     * Reflective window-extension object built from windowParams; updateLayoutMetrics reads the
     * display deco region through it.
     */
    public Object layoutParamsEx;

    /**
     * Reflective fold manager. When it is null, verticalInwardFold stays false and getDisplayMode
     * returns -1.
     */
    public Object foldScreenManager;

    /**
     * Results of reflective calls refreshed in updateLayoutMetrics; they are read through
     * getDecoRegion and getDecoMode, which fall back when the type is unexpected.
     */
    public Object displayDecoRegion;

    public Object decoMode;

    public Object decoRegion;

    public Object decoSafeInset;

    public Rect safeInsets;

    /**
     * Two entries, width then height, of the area the bubble must fit in, after orientation and
     * cutout adjustments.
     */
    public int[] screenSize;

    /**
     * Margins kept from the screen sides, in left, top, right, bottom order, rotated from
     * screenInsets to match the current rotation.
     */
    public int[] decoInsets;

    /**
     * Insets in natural orientation, in left, top, right, bottom order, seeded from ScreenUtils;
     * top and bottom are refreshed when a fold deco region is active.
     */
    public int[] screenInsets;

    /**
     * Radius value for the bubble.
     */
    public int bubbleRadius;

    /**
     * Extra distance kept between the arrow and the rounded corners.
     */
    public int arrowOffsetLimit;

    /**
     * Distance from a screen side, beyond horizontalArrowThreshold, within which a TOP or BOTTOM
     * arrow is drawn skewed at the bubble corner.
     */
    public int skewArrowThreshold;

    /**
     * Distance from a screen side below which AUTO puts the arrow on the LEFT or RIGHT.
     */
    public int horizontalArrowThreshold;

    /**
     * Offsets of the quadratic control and target points that shape a centered TOP or BOTTOM
     * arrow, relative to its start point.
     */
    public int verticalControlX1;

    public int verticalControlX2;

    public int verticalControlY2;

    public int verticalControlX3;

    public int verticalTargetX1;

    public int verticalTargetY1;

    public int verticalTargetX2;

    public int verticalTargetY2;

    public int verticalTargetX3;

    public int verticalTargetY3;

    public int verticalTargetX4;

    public int verticalTargetY4;

    public int verticalTargetX5;

    /**
     * Offsets of the control and target points for LEFT and RIGHT arrows, relative to their start
     * point.
     */
    public int horizontalControlY1;

    public int horizontalControlX2;

    public int horizontalControlY2;

    public int horizontalControlX3;

    public int horizontalControlY3;

    public int horizontalTargetX1;

    public int horizontalTargetY1;

    public int horizontalTargetX2;

    public int horizontalTargetY2;

    public int horizontalTargetX3;

    public int horizontalTargetY3;

    public int horizontalTargetX4;

    public int horizontalTargetY4;

    public int horizontalTargetY5;

    /**
     * Offsets for the corner arrow drawn when the pivot offset applies.
     */
    public int skewControlX1;

    public int skewControlX2;

    public int skewControlY2;

    public int skewControlX3;

    public int skewTargetX1;

    public int skewTargetY1;

    public int skewTargetX2;

    public int skewTargetY2;

    public int skewTargetX3;

    public int skewTargetY3;

    public int skewTargetX4;

    public int skewTargetY4;

    public int skewTargetX5;

    /**
     * Explicit orientation from setWhetherPortrait; once portraitSet is true it overrides both
     * rotation and embedding.
     */
    public boolean portrait;

    public boolean portraitSet;

    /**
     * When set and no explicit orientation is given, horizontalLayout compares window width and
     * height instead of using rotation.
     */
    public boolean activityEmbedded;

    /**
     * Whether the device is a vertical inward fold device.
     */
    public boolean verticalInwardFold = false;

    /**
     * Indicates whether the bottom arrow is kept out of the deco region.
     */
    public boolean hiddenBottomArrow = false;

    /**
     * Indicates whether the top arrow is kept out of the deco region.
     */
    public boolean hiddenTopArrow = false;

    /**
     * Instantiates a new Hn bubble frame layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public HnBubbleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnBubbleStyle);
    }

    /**
     * A view that draws bubbles.
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle style
     */
    public HnBubbleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        // Wraps the context in the bubble theme, so getContext and inflated children see that
        // theme.
        super(ThemeWrapper.wrapContext(context, defStyle, R.style.Theme_Magic_HnBubble), attrs, defStyle);
        this.context = context;
        density = getResources().getDisplayMetrics().density;
        bubblePaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        arrowPath = new Path();
        bubblePath = new Path();
        blurPath = new Path();
        // The grid starts with column type 16 and the current configuration;
        // onConfigurationChanged and onMeasure repeat the same two calls.
        screenHelper = new ScreenHelper(context);
        screenHelper.setColumnType(16);
        screenHelper.updateConfiguration(context, false);
        // FrameLayout skips onDraw by default; without this call the bubble path would never be
        // painted.
        setWillNotDraw(false);
        // Attributes are read from the unwrapped context, with Widget_Magic_HnBubble as the
        // fallback style, and looked up by index in the styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, BlurBasePatternStyleable.HN_BUBBLE_FRAME_LAYOUT,
                defStyle, R.style.Widget_Magic_HnBubble);
        Resources res = getResources();
        shadowStartColor = res.getColor(R.color.shadow_paint_start_color);
        displayDensity = res.getDisplayMetrics().density;
        // Index 0 holds the requested direction, which is AUTO when the attribute is absent.
        requestedDirection = Direction.getDirection(typedArray.getInt(0, Direction.AUTO.value));
        // Integer.MAX_VALUE as the default means no explicit offset. It always exceeds the
        // available room, so updateBubbleLayout takes the automatic path, moving the arrow only as
        // far as the screen edges require.
        arrowOffset = typedArray.getDimensionPixelOffset(2, Integer.MAX_VALUE);
        arrowOffsetRatio = typedArray.getFloat(3, 0.0f);
        bubbleColor = typedArray.getColor(5, res.getColor(R.color.magic_color_tooltips_bg));
        maxWidth = typedArray.getDimensionPixelOffset(7, -1);
        fixedWidth = typedArray.getDimensionPixelOffset(6, -1);
        arrowInCenter = typedArray.getBoolean(1, false);
        arrowPointSpace = typedArray.getDimensionPixelSize(4,
                res.getDimensionPixelSize(R.dimen.hnbubble_arrow_point_space));
        // Centering overrides any offset attribute read above.
        if (arrowInCenter) {
            arrowOffset = ARROW_OFFSET_FOR_CENTER;
            setArrowOffsetInternal(ARROW_OFFSET_FOR_CENTER);
        }
        autoMeasure = typedArray.getBoolean(8, true);
        arrowAutoAlign = typedArray.getBoolean(17, true);
        shadowEnabled = typedArray.getBoolean(13, true);
        typedArray.getInt(14, 2);
        shadowStyle = typedArray.getInt(10, 0);
        // Row 2 of the default shadow table seeds the elevation, Y offset and color. As
        // setShadowParams also reads them, a row holds the Y offset in dp, the elevation in dp and
        // a color resource.
        int[][] shadowStyles = SHADOW_STYLES_DEFAULT;
        shadowElevation = typedArray.getDimensionPixelOffset(12, (int) (shadowStyles[2][1] * displayDensity));
        shadowOffsetX = typedArray.getDimensionPixelOffset(15, 0);
        shadowOffsetY = typedArray.getDimensionPixelOffset(16, (int) (shadowStyles[2][0] * displayDensity));
        shadowColor = typedArray.getColor(11, res.getColor(shadowStyles[2][2]));
        // Keeps the top byte of the color for setBubbleAlpha to scale.
        shadowAlpha = shadowColor >> 24;
        typedArray.recycle();
        // Body and arrow geometry in pixels; these values feed getArrowAvailableOffset, the
        // direction thresholds and the minimum size checks.
        bubbleRadius = res.getDimensionPixelOffset(R.dimen.hnbubble_bubble_radius);
        arrowOffsetLimit = res.getDimensionPixelSize(R.dimen.hnbubble_arrow_offset_limit_value);
        skewArrowThreshold = res.getDimensionPixelSize(R.dimen.hnbubble_bubble_offset_limit_value);
        horizontalArrowThreshold = res.getDimensionPixelSize(R.dimen.hnbubble_skew_bubble_offset_limit_value);
        verticalArrowWidth = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_arrow_width);
        horizontalArrowWidth = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_arrow_width);
        defaultArrowHeight = res.getDimensionPixelSize(R.dimen.hnbubble_default_arrow_height);
        bubbleEdgeSpace = res.getDimensionPixelSize(R.dimen.hnbubble_bubble_edge_space);
        verticalMinWidth = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_min_width);
        horizontalMinWidth = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_min_width);
        minHeight = res.getDimensionPixelSize(R.dimen.hnbubble_min_height);
        res.getDimensionPixelSize(R.dimen.hnbubble_threshold_height);
        res.getDimensionPixelSize(R.dimen.hnbubble_hot_rect_plus);
        clickEffectColor = res.getColor(R.color.magic_clickeffic_default_color);
        // Control and target offsets for the three arrow shapes. The path code adds them to, or
        // subtracts them from, a start point depending on the side.
        verticalControlX1 = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_x1);
        res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_y1);
        verticalControlX2 = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_x2);
        verticalControlY2 = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_y2);
        verticalControlX3 = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_x3);
        res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_y3);
        verticalTargetX1 = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x1);
        verticalTargetY1 = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y1);
        verticalTargetX2 = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x2);
        verticalTargetY2 = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y2);
        verticalTargetX3 = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x3);
        verticalTargetY3 = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y3);
        verticalTargetX4 = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x4);
        verticalTargetY4 = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y4);
        verticalTargetX5 = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x5);
        res.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y5);
        res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_x1);
        horizontalControlY1 = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_y1);
        horizontalControlX2 = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_x2);
        horizontalControlY2 = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_y2);
        horizontalControlX3 = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_x3);
        horizontalControlY3 = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_y3);
        horizontalTargetX1 = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x1);
        horizontalTargetY1 = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y1);
        horizontalTargetX2 = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x2);
        horizontalTargetY2 = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y2);
        horizontalTargetX3 = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x3);
        horizontalTargetY3 = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y3);
        horizontalTargetX4 = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x4);
        horizontalTargetY4 = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y4);
        res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x5);
        horizontalTargetY5 = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y5);
        skewControlX1 = res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_x1);
        res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_y1);
        skewControlX2 = res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_x2);
        skewControlY2 = res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_y2);
        skewControlX3 = res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_x3);
        res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_y3);
        skewTargetX1 = res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x1);
        skewTargetY1 = res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y1);
        skewTargetX2 = res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x2);
        skewTargetY2 = res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y2);
        skewTargetX3 = res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x3);
        skewTargetY3 = res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y3);
        skewTargetX4 = res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x4);
        skewTargetY4 = res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y4);
        skewTargetX5 = res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x5);
        res.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y5);

        // Initial body color; setIsPressed and setArrowOffsetInternal may reset it later.
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(bubbleColor);
        shadowPaint.setColor(Color.TRANSPARENT);
        // Starts with shadowStartColor; setShadowParams and startShowAnimation switch it to
        // shadowColor.
        shadowPaint.setShadowLayer(shadowElevation, shadowOffsetX, shadowOffsetY, shadowStartColor);

        // Seeds screenInsets from ScreenUtils; decoInsets and screenSize stay zero until
        // updateLayoutMetrics runs.
        Rect safeInset = ScreenUtils.getSafeInsets();
        screenInsets = new int[4];
        decoInsets = new int[4];
        screenSize = new int[2];
        // Initial screen insets: left, top, right, bottom.
        screenInsets[0] = safeInset.left;
        screenInsets[1] = safeInset.top;
        screenInsets[2] = safeInset.right;
        screenInsets[3] = safeInset.bottom;

        // Must run before the animators below are built, because they capture the parsed from/to
        // values and interpolators; if parsing fails, those fields stay at 0 and null.
        getParameters();

        // The show animators use the spring curve and its duration; the hide animators use the
        // parsed exit curves and animDuration. Each animator has its own listener class, which is
        // given this view.
        springInterpolator = new SpringInterpolator(FORCE_VALUE,
                REBOUND_VALUE);
        animFrameDuration = (int) springInterpolator.getDuration();
        showScaleAnimator = ValueAnimator.ofFloat(fromScale, toScale);
        showScaleAnimator.setDuration(animFrameDuration);
        showScaleAnimator.setInterpolator(springInterpolator);
        showScaleAnimator.addUpdateListener(new HnBubbleScaleListener(this));
        showAlphaAnimator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        showAlphaAnimator.setDuration(animFrameDuration);
        showAlphaAnimator.setInterpolator(springInterpolator);
        showAlphaAnimator.addUpdateListener(new HnBubbleAlphaListener(this));
        hideScaleAnimator = ValueAnimator.ofFloat(toScale, fromScale);
        hideScaleAnimator.setDuration(animDuration);
        hideScaleAnimator.setInterpolator(scaleExitInterpolator);
        hideScaleAnimator.addUpdateListener(new HnBubbleScaleUpdateListener(this));
        hideAlphaAnimator = ValueAnimator.ofFloat(toAlpha, fromAlpha);
        hideAlphaAnimator.setDuration(animDuration);
        hideAlphaAnimator.setInterpolator(alphaExitInterpolator);
        hideAlphaAnimator.addUpdateListener(new HnBubbleAlphaUpdateListener(this));

        // Window attributes exist only for an Activity context; otherwise windowParams stays null
        // and is passed to the reflective constructor as it is.
        if (this.context instanceof Activity) {
            windowParams = ((Activity) this.context).getWindow().getAttributes();
        }

        layoutParamsEx = ConfigLookup.newInstance("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx",
                new Class[] {WindowManager.LayoutParams.class}, new Object[] {windowParams});
        // A missing fold manager leaves verticalInwardFold false; a reply that is not a Boolean is
        // logged and treated as false.
        foldScreenManager = ConfigLookup.newInstance("com.hihonor.android.fsm.HwFoldScreenManagerEx", null, null);
        if (foldScreenManager != null) {
            Object inwardFold = ConfigLookup.invoke(foldScreenManager, "isVerticalInwardFoldDevice",
                    null, null, "com.hihonor.android.fsm.HwFoldScreenManagerEx");
            if (inwardFold instanceof Boolean) {
                verticalInwardFold = (Boolean) inwardFold;
            } else {
                verticalInwardFold = false;
                LogHelper.error(TAG, " No reflection successful.", null);
            }
        }
    }

    /**
     * If the button has been ellipsized, return true.
     *
     * @param button button to check
     * @return true if the last line of this button is ellipsized
     */
    public static boolean isButtonEllipsized(HwButton button) {
        // A button that has not been laid out has no Layout and counts as not ellipsized;
        // otherwise only the ellipsis count of the last line is checked.
        Layout layout = button.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineCount();
        return line > 0 && layout.getEllipsisCount(line - 1) > 0;
    }

    /**
     * Maximum distance the arrow may move away from the bubble center.
     */
    private int getArrowAvailableOffset() {
        // Half of the free edge beside the arrow, minus the corner radius and the extra limit,
        // measured along the arrow's edge. Example: width 300, arrow 40, radius 16 and limit 8
        // give (300 - 40) / 2 - 16 - 8 = 106. A small bubble can give a negative result.
        int offsetLimit;
        if (verticalArrow) {
            offsetLimit = (bubbleWidth - verticalArrowWidth) / 2 - bubbleRadius - arrowOffsetLimit;
        } else {
            offsetLimit = (bubbleHeight - horizontalArrowWidth) / 2 - bubbleRadius - arrowOffsetLimit;
        }
        return offsetLimit;
    }

    /**
     * Height of the deco region; 0 when the reflective result is not a Rect.
     */
    private int getDecoHeight() {
        return getDecoRegion().bottom - getDecoRegion().top;
    }

    /**
     * Returns -1 when the reflective call gave no Integer, which makes isFoldDecoActive false.
     */
    private int getDecoMode() {
        if (decoMode instanceof Integer) {
            return (Integer) decoMode;
        } else {
            LogHelper.error(TAG, "DecoMode is illegal.", null);
            return -1;
        }
    }

    /**
     * Returns a new empty Rect on failure, so the width and height derived from it are 0.
     */
    private Rect getDecoRegion() {
        if (decoRegion instanceof Rect) {
            return (Rect) decoRegion;
        } else {
            LogHelper.error(TAG, "DecoMode is illegal.", null);
            return new Rect();
        }
    }

    private int getDecoWidth() {
        return getDecoRegion().right - getDecoRegion().left;
    }

    /**
     * Returns -1 when the fold manager is missing or answers with something other than an Integer.
     */
    private int getDisplayMode() {
        if (foldScreenManager == null) {
            LogHelper.error(TAG, "mHwFoldScreenManagerEx is null.", null);
            return -1;
        } else {
            Object displayMode = ConfigLookup.invoke(foldScreenManager, "getDisplayMode",
                    null, null, "com.hihonor.android.fsm.HwFoldScreenManagerEx");
            if (displayMode instanceof Integer) {
                return (Integer) displayMode;
            } else {
                LogHelper.error(TAG, "DisplayMode can not instanceof Integer.", null);
                return -1;
            }
        }
    }

    /**
     * Reads the show and dismiss parameters from the named animation scene; the casts expect boxed
     * Float, Integer and Interpolator results.
     */
    private void getParameters() {
        // animDuration copies longDuration. An BraroVioException is logged and leaves the
        // remaining fields at their previous values.
        try {
            animParser = new BraroVio(context, "anim_bubble_show_and_dismiss");
            fromAlpha = (float) animParser.getParameter(
                    "bubble", "bubbleAnim", "fromAlpha", BraroVio.ParamType.TYPE_FLOAT);
            toAlpha = (float) animParser.getParameter(
                    "bubble", "bubbleAnim", "toAlpha", BraroVio.ParamType.TYPE_FLOAT);
            fromScale = (float) animParser.getParameter(
                    "bubble", "bubbleAnim", "fromScale", BraroVio.ParamType.TYPE_FLOAT);
            toScale = (float) animParser.getParameter(
                    "bubble", "bubbleAnim", "toScale", BraroVio.ParamType.TYPE_FLOAT);
            longDuration = (int) animParser.getParameter(
                    "bubble", "bubbleAnim", "longDuration", BraroVio.ParamType.TYPE_INT);
            scaleExitInterpolator = (Interpolator) animParser.getParameter(
                    "bubble", "bubbleAnim", "scaleExitInterpolator", BraroVio.ParamType.TYPE_INTERPOLATOR);
            alphaExitInterpolator = (Interpolator) animParser.getParameter(
                    "bubble", "bubbleAnim", "alphaExitInterpolator", BraroVio.ParamType.TYPE_INTERPOLATOR);
            animDuration = longDuration;
        } catch (BraroVioException exception) {
            LogHelper.error(TAG, exception.getMessage(), null);
        }
    }

    /**
     * Start coordinate of the arrow along its edge, in view pixels. An offset within the limit
     * moves the start away from the centered position; a zero or out-of-range offset gives the
     * centered start. Example: width 300, arrow 40, offset 20 and arrowLeft 0 give 150 - 20 + 20 =
     * 150; with offset 0 it is 130.
     */
    private int getReferencePosition() {
        int reference;
        int offsetLimit = getArrowAvailableOffset();
        if (Math.abs(arrowOffsetValue) <= offsetLimit && arrowOffsetValue != 0) {
            if (verticalArrow) {
                reference = bubbleWidth / 2 - arrowSize / 2 + arrowOffsetValue + arrowLeft;
            } else {
                reference = bubbleHeight / 2 - arrowSize / 2 + arrowOffsetValue + arrowTop;
            }
        } else {
            reference = (verticalArrow ? bubbleWidth : bubbleHeight) / 2 - arrowSize / 2
                    + (verticalArrow ? arrowLeft : arrowTop);
        }
        return reference;
    }

    /**
     * Set arrow direction internally.
     *
     * @param value new direction to set
     */
    private void setArrowDirectionInternal(Direction value) {
        // verticalArrow, arrowSize and the padding all follow the side, so every direction change
        // needs to go through here. START and END fall into the else branch and get no padding.
        arrowDirection = value;
        if (value == Direction.BOTTOM || value == Direction.TOP) {
            verticalArrow = true;
            arrowSize = verticalArrowWidth;
        } else {
            verticalArrow = false;
            arrowSize = horizontalArrowWidth;
        }
        setArrowPadding(defaultArrowHeight);
    }

    /**
     * Set arrow offset internally and rebuild the bubble path.
     *
     * @param offset new offset of the arrow
     */
    private void setArrowOffsetInternal(int offset) {
        // The offset is stored first because getReferencePosition reads it.
        arrowOffsetValue = offset;
        // Also undoes any pressed color left by setIsPressed.
        bubblePaint.setColor(bubbleColor);
        arrowPath.reset();
        int start;
        start = getReferencePosition();
        // Each case traces the arrow outward from its start point: LEFT subtracts x offsets, RIGHT
        // adds them, TOP subtracts y offsets and BOTTOM adds them, so the same resource values
        // mirror onto every side. Any other direction leaves the arrow empty.
        switch (arrowDirection) {
            case LEFT: {
                arrowPath.moveTo(arrowLeft, start);
                arrowPath.quadTo(arrowLeft, start + horizontalControlY1, arrowLeft - horizontalTargetX1,
                        start + horizontalTargetY1);
                arrowPath.lineTo(arrowLeft - horizontalTargetX2, start + horizontalTargetY2);
                arrowPath.quadTo(arrowLeft - horizontalControlX2, start + horizontalControlY2,
                        arrowLeft - horizontalTargetX3, start + horizontalTargetY3);
                arrowPath.lineTo(arrowLeft - horizontalTargetX4, start + horizontalTargetY4);
                arrowPath.quadTo(arrowLeft - horizontalControlX3, start + horizontalControlY3, arrowLeft,
                        start + horizontalTargetY5);
                break;
            }
            case TOP: {
                arrowPath.moveTo(start, arrowTop);
                arrowPath.quadTo(start + verticalControlX1, arrowTop, start + verticalTargetX1,
                        arrowTop - verticalTargetY1);
                arrowPath.lineTo(start + verticalTargetX2, arrowTop - verticalTargetY2);
                arrowPath.quadTo(start + verticalControlX2, arrowTop - verticalControlY2,
                        start + verticalTargetX3, arrowTop - verticalTargetY3);
                arrowPath.lineTo(start + verticalTargetX4, arrowTop - verticalTargetY4);
                arrowPath.quadTo(start + verticalControlX3, arrowTop, start + verticalTargetX5,
                        arrowTop);
                break;
            }
            case RIGHT: {
                arrowPath.moveTo(arrowRight, start);
                arrowPath.quadTo(arrowRight, start + horizontalControlY1, arrowRight + horizontalTargetX1,
                        start + horizontalTargetY1);
                arrowPath.lineTo(arrowRight + horizontalTargetX2, start + horizontalTargetY2);
                arrowPath.quadTo(arrowRight + horizontalControlX2, start + horizontalControlY2,
                        arrowRight + horizontalTargetX3, start + horizontalTargetY3);
                arrowPath.lineTo(arrowRight + horizontalTargetX4, start + horizontalTargetY4);
                arrowPath.quadTo(arrowRight + horizontalControlX3, start + horizontalControlY3, arrowRight,
                        start + horizontalTargetY5);
                break;
            }
            case BOTTOM: {
                arrowPath.moveTo(start, arrowBottom);
                arrowPath.quadTo(start + verticalControlX1, arrowBottom, start + verticalTargetX1,
                        arrowBottom + verticalTargetY1);
                arrowPath.lineTo(start + verticalTargetX2, arrowBottom + verticalTargetY2);
                arrowPath.quadTo(start + verticalControlX2, arrowBottom + verticalControlY2,
                        start + verticalTargetX3, arrowBottom + verticalTargetY3);
                arrowPath.lineTo(start + verticalTargetX4, arrowBottom + verticalTargetY4);
                arrowPath.quadTo(start + verticalControlX3, arrowBottom, start + verticalTargetX5,
                        arrowBottom);
                break;
            }
            default:
                break;
        }
        arrowPath.close();
        // The body rect leaves out the arrow strip; the rounded body and the arrow are merged into
        // the one path that onDraw fills.
        RectF rect = new RectF(arrowLeft, arrowTop, arrowRight, arrowBottom);
        bubblePath = RoundUtils.getRoundPath(context, null,
                RoundUtils.getWidgetsRoundType(this), rect, bubbleRadius);
        bubblePath.addPath(arrowPath);
        invalidate();
    }

    /**
     * Change padding for the arrow.
     *
     * @param offset padding to set.
     */
    private void setArrowPadding(int offset) {
        // Padding equals the arrow strip, so children lay out inside the body rect and not under
        // the arrow.
        switch (arrowDirection) {
            case LEFT: {
                setPadding(offset, 0, 0, 0);
                break;
            }
            case TOP: {
                setPadding(0, offset, 0, 0);
                break;
            }
            case RIGHT: {
                setPadding(0, 0, offset, 0);
                break;
            }
            case BOTTOM: {
                setPadding(0, 0, 0, offset);
                break;
            }
            default:
                setPadding(0, 0, 0, 0);
                break;
        }
    }

    // enable title, message and icon color enhance.
    private void setColorContrastEnhance(boolean enabled) {
        // Does nothing until a blur helper exists; each content view found in the layout is
        // toggled.
        if (blurHelper == null) {
            return;
        }
        if (titleView != null) {
            blurHelper.setViewColorEnhance(titleView, enabled);
        }
        if (messageView != null) {
            blurHelper.setViewColorEnhance(messageView, enabled);
        }
        if (cancelButtonView != null) {
            blurHelper.setViewColorEnhance(cancelButtonView, enabled);
        }
        if (bubbleImageView != null) {
            blurHelper.setViewColorEnhance(bubbleImageView, enabled);
        }
    }

    /**
     * Modifies the shadow parameters according to the level.
     */
    private void setShadowParams(int level) {
        // Picks the row for level from the light table when shadowStyle is 1, otherwise from the
        // default table. Entries are the Y offset in dp, the elevation in dp and a color resource
        // id; the X offset is not changed.
        int[] params;
        if (shadowStyle != 1) {
            params = SHADOW_STYLES_DEFAULT[level];
            shadowOffsetY = (int) (params[0] * displayDensity);
            shadowElevation = (int) (params[1] * displayDensity);
            shadowColor = getResources().getColor(SHADOW_STYLES_DEFAULT[level][2]);
        } else {
            params = SHADOW_STYLES_LIGHT[level];
            shadowOffsetY = (int) (params[0] * displayDensity);
            shadowElevation = (int) (params[1] * displayDensity);
            shadowColor = getResources().getColor(SHADOW_STYLES_LIGHT[level][2]);
        }
        // Applies the new values at once and refreshes shadowAlpha for later fades.
        shadowPaint.setShadowLayer(shadowElevation, shadowOffsetX, shadowOffsetY, shadowColor);
        shadowAlpha = shadowColor >> 24;
    }

    /**
     * Update the bubble shift needed to keep it inside the screen.
     */
    public final void updateArrowOffsets() {
        // Computes the bubble shift for an explicit arrow offset. The base shift is the negated
        // offset, so the bubble moves opposite to the arrow and the tip stays on the anchor; any
        // overflow past an edge is then added. Example: anchorCenterX 100, width 300, offset 0, no
        // insets and edge space 16 give left = 100 - 150 - 16 = -66, so the shift is 66 and the
        // bubble starts at x = 16. Only the left overflow counts when both sides overflow.
        if (verticalArrow) {
            int arrowCenter = bubbleWidth / 2 + arrowOffsetValue;
            int left = anchorCenterX - arrowCenter - decoInsets[0] - bubbleEdgeSpace;
            int right = screenSize[0] - anchorCenterX - (bubbleWidth - arrowCenter)
                    - decoInsets[2] - bubbleEdgeSpace;
            horizontalArrowShift = - arrowOffsetValue;
            if (left < 0) {
                horizontalArrowShift = - arrowOffsetValue + (- left);
            } else if (right < 0) {
                horizontalArrowShift = - arrowOffsetValue + (right);
            }
        } else {
            int arrowCenter = bubbleHeight / 2 + arrowOffsetValue;
            int top = anchorCenterY - arrowCenter - decoInsets[1] - bubbleEdgeSpace;
            int bottom = screenSize[1] - anchorCenterY - (bubbleHeight - arrowCenter)
                    - decoInsets[3] - bubbleEdgeSpace;
            verticalArrowShift = - arrowOffsetValue;
            if (top < 0) {
                verticalArrowShift = - top - arrowOffsetValue;
            } else if (bottom < 0) {
                verticalArrowShift = bottom - arrowOffsetValue;
            }
        }
    }

    /**
     * Method called to start the hide animation of the view.
     */
    public void startHideAnimation() {
        // The show animators are finished first, so the hide animation starts from the fully shown
        // state.
        if (showAlphaAnimator != null && showAlphaAnimator.isRunning()) {
            showAlphaAnimator.end();
        }
        if (showScaleAnimator != null && showScaleAnimator.isRunning()) {
            showScaleAnimator.end();
        }
        // A hide already in progress is not restarted. With animations off, end() moves the hide
        // animators straight to their final values.
        if (animEnabled && !isHideAnimationRunning()) {
            // The duration is set again here because animDuration is a public field that may
            // change after construction.
            hideScaleAnimator.setDuration(animDuration);
            hideAlphaAnimator.setDuration(animDuration);
            hideScaleAnimator.start();
            hideAlphaAnimator.start();
        } else if (!animEnabled) {
            hideScaleAnimator.end();
            hideAlphaAnimator.end();
        }
    }

    /**
     * Method to end the hide animation of the view.
     */
    public final void cancelHideAnimation() {
        // Jumps any running hide animation to its end; startShowAnimation calls this before
        // showing.
        if (hideAlphaAnimator != null && hideAlphaAnimator.isRunning()) {
            hideAlphaAnimator.end();
        }
        if (hideScaleAnimator != null && hideScaleAnimator.isRunning()) {
            hideScaleAnimator.end();
        }
    }

    public final boolean isAnchorAvailable() {
        // A custom anchor point needs no view; otherwise the anchor view must exist, be VISIBLE
        // and be attached to a window.
        if (customAnchorPosition) {
            return true;
        }
        if (anchorView != null && anchorView.getVisibility() == View.VISIBLE
                && anchorView.isAttachedToWindow()) {
            return true;
        }
        LogHelper.error(TAG, "anchor view is null or view is gone,do not show bubble", null);
        return false;
    }

    /**
     * Determine if the bubble hide animation is running.
     *
     * @return true if has started and does not finish, otherwise false
     * @see ValueAnimator
     */
    public final boolean isHideAnimationRunning() {
        return hideAlphaAnimator.isRunning() || hideScaleAnimator.isRunning();
    }

    /**
     * Determine if the bubble show animation is running.
     *
     * @return true if has started and does not finish, otherwise false
     * @see ValueAnimator
     */
    public final boolean isShowAnimationRunning() {
        return showAlphaAnimator.isRunning() || showScaleAnimator.isRunning();
    }

    /**
     * Gets anchor view.
     *
     * @return anchor view
     */
    public View getAnchorView() {
        return anchorView;
    }

    /**
     * Gets anim duration.
     *
     * @return return animation duration
     */
    public int getAnimDuration() {
        return animDuration;
    }

    /**
     * Gets arrow direction.
     *
     * @return current arrow direction
     */
    public Direction getArrowDirection() {
        return arrowDirection;
    }

    /**
     * Gets arrow offset value.
     *
     * @return current offset to arrow
     */
    public int getArrowOffset() {
        return arrowOffsetValue;
    }

    /**
     * Gets arrow point outside space.
     *
     * @return current space of the arrow
     */
    public int getArrowPointSpace() {
        return arrowPointSpace;
    }

    /**
     * Gets bubble blur status.
     *
     * @return blur status
     */
    public boolean getBlurStatus() {
        return blurStatus;
    }

    /**
     * Gets bubble BlurMaskDrawable.
     *
     * @return return BlurMaskDrawable
     */
    public BlurMaskDrawable getBlurSwitch() {
        return blurHelper;
    }

    /**
     * Gets bubble color.
     *
     * @return return color of bubble
     */
    public int getBubbleColor() {
        return bubbleColor;
    }

    /**
     * Gets bubble image view.
     *
     * @return return bubble image view
     */
    public HwImageView getBubbleImageView() {
        return bubbleImageView;
    }

    /**
     * Gets bubble text view.
     *
     * @return return bubble text view
     */
    public HwTextView getBubbleMessageView() {
        return messageView;
    }

    /**
     * Get bubble offset dx.
     *
     * @return offset value
     */
    public int getBubbleOffsetX() {
        return 0;
    }

    /**
     * Get bubble offset dy.
     *
     * @return offset value
     */
    public int getBubbleOffsetY() {
        return 0;
    }

    /**
     * Gets bubble path.
     *
     * @return return bubble path
     */
    public Path getBubblePath() {
        return bubblePath;
    }

    /**
     * Gets bubble radius.
     *
     * @return bubble radius
     */
    public int getBubbleRadius() {
        return bubbleRadius;
    }

    /**
     * Gets bubble title view.
     *
     * @return bubble title view
     */
    public HwTextView getBubbleTitleView() {
        return titleView;
    }

    /**
     * Gets cancel button view.
     *
     * @return cancel button view
     */
    public HwImageView getCancelButtonView() {
        return cancelButtonView;
    }

    /**
     * Suggested bubble width from the column grid. It depends on screenSize, so its result is only
     * meaningful after updateLayoutMetrics has filled that array.
     */
    public int getColumnSuggestWidth() {
        columnRatio = (float) screenSize[0] / screenSize[1];
        screenColumnType = screenHelper.columnCount;
        columnGutter = screenHelper.gutter;
        int columnWidth = (int) screenHelper.getColumnWidth(1);
        // With 8 columns, a width/height ratio above 1.33 and uiModeType 768, the width is three
        // columns plus the two gutters between them. Example: column 80 and gutter 24 give 3 * 80
        // + 2 * 24 = 288.
        if (screenColumnType == 8
                && columnRatio > 1.33F
                && uiModeType == 768) {
            return 3 * columnWidth + 2 * columnGutter;
        } else {
            // Leave the deco region out of the width the columns are computed for.
            if (isBubbleInDecoRegion()) {
                screenHelper.calculateColumns(getContext(),
                        screenSize[0] - getDecoWidth(), screenSize[1], density);
            } else {
                screenHelper.calculateColumns(getContext(), screenSize[0], screenSize[1], density);
            }
            // Otherwise the helper recomputes its layout for the given size, and its suggested
            // width is returned.
            return screenHelper.layoutInfo.suggestWidth;
        }
    }

    /**
     * Gets cutout mode.
     *
     * @return cutout mode
     */
    public int getCutoutMode() {
        return cutoutMode;
    }

    /**
     * Gets first button view.
     *
     * @return the button view
     */
    public HwButton getFirstButton() {
        return firstButton;
    }

    /**
     * Gets honor widget name.
     *
     * @return the honor widget name
     */
    public String getHonorWidgetName() {
        return HnBubbleFrameLayout.class.getName();
    }

    /**
     * Gets min height.
     *
     * @return the min height
     */
    public int getMinHeight() {
        return minHeight;
    }

    /**
     * Gets min width.
     *
     * @return the min width
     */
    public int getMinWidth() {
        // Depends on the arrow side, because a top or bottom arrow uses a different minimum width.
        return verticalArrow ? verticalMinWidth : horizontalMinWidth;
    }

    /**
     * Gets second button view.
     *
     * @return the second button
     */
    public HwButton getSecondButton() {
        return secondButton;
    }

    /**
     * Get bubble shadow elevation.
     *
     * @return elevation value
     */
    public int getShadowElevation() {
        return shadowElevation;
    }

    /**
     * Get bubble shadow x position.
     *
     * @return x position shadow
     */
    public int getShadowOffsetX() {
        return shadowOffsetX;
    }

    /**
     * Get bubble shadow y position.
     *
     * @return y position shadow
     */
    public int getShadowOffsetY() {
        return shadowOffsetY;
    }

    /**
     * This method checks whether the fold device shows a deco region.
     *
     * @return Whether the deco region is active.
     */
    public final boolean isFoldDecoActive() {
        // All three reflective answers must match: the device folds vertically inward, the display
        // mode is 2 and the deco mode is 1. Any failed lookup makes this false.
        return verticalInwardFold && getDisplayMode() == 2 && getDecoMode() == 1;
    }

    /**
     * Sets arrow direction.
     *
     * @param dIndex the direction
     */
    public final void setArrowDirection(Direction dIndex) {
        // Null is ignored. AUTO is only stored, and the drawn direction stays as it is until
        // updateLayoutMetrics resolves it; any other value is applied at once.
        if (dIndex == null) {
            return;
        }
        requestedDirection = dIndex;
        if (dIndex != Direction.AUTO) {
            setArrowDirectionInternal(dIndex);
        }
    }

    /**
     * Sets shadow level.
     *
     * @param level the level
     * @throws IllegalArgumentException when wrong value of the level is set.
     */
    public void setShadowLevel(int level) {
        // Levels outside 0 to 3 are rejected before they can index the shadow tables.
        if (level < 0 || level >= 4) {
            throw new IllegalArgumentException("Level not valid");
        }
        setShadowParams(level);
    }

    /**
     * Method called to start the show animation of the view.
     */
    public void startShowAnimation() {
        // Any running hide is jumped to its end first, so the show and hide animations never run
        // together.
        cancelHideAnimation();
        if (animEnabled && !isShowAnimationRunning()) {
            showScaleAnimator.setDuration(animFrameDuration);
            showAlphaAnimator.setDuration(animFrameDuration);
            showScaleAnimator.start();
            showAlphaAnimator.start();
        } else if (!animEnabled) {
            showScaleAnimator.end();
            showAlphaAnimator.end();
            // With animations off, the shadow layer is reset to shadowColor, replacing any faded
            // color left by setBubbleAlpha.
            shadowPaint.setShadowLayer(shadowElevation, shadowOffsetX, shadowOffsetY, shadowColor);
        }
    }

    /**
     * This method check whether the bubble shows in DecoRegion
     *
     * @return Whether the bubble shows in DecoRegion.
     */
    public final boolean isBubbleInDecoRegion() {
        // Can only be true while the fold deco region is active. At rotation 0 or 1, the bubble is
        // in the region when the anchor center lies in the bottom strip. At rotation 2 or 3 it
        // depends on the arrow side: a BOTTOM arrow whose bubble, at minimum height, would reach
        // into the top strip; a TOP arrow whose anchor ends inside it; or a RIGHT arrow whose
        // measured height or top margin overlaps it.
        if (isFoldDecoActive()) {
            if (anchorCenterY > screenHeight - getDecoHeight() && (rotation == 0 || rotation == 1)) {
                return true;
            }
            if (arrowDirection == Direction.BOTTOM
                    && anchorWindowRect.top - arrowPointSpace - bubbleEdgeSpace - minHeight < getDecoHeight()
                    && (rotation == 3 || rotation == 2)) {
                return true;
            }
            if (arrowDirection == Direction.TOP && anchorWindowRect.bottom < getDecoHeight()
                    && (rotation == 3 || rotation == 2)) {
                return true;
            }
            if (arrowDirection == Direction.RIGHT
                    && (rotation == 3 || rotation == 2)
                    && (getMeasuredHeight() > getDecoHeight()
                    || anchorWindowRect.top - bubbleEdgeSpace < getDecoHeight())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Update layout metrics.
     * Calculate the anchor centers, the screen size and the window bounds
     * for the bubble calculations.
     */
    public final void updateLayoutMetrics() {
        // Call this after the anchor or custom anchor is set. It ends by calling remeasureBubble
        // and updateBubbleLayout, so bubbleX, bubbleY and bubblePath are current when it returns.
        // On API 30 and above the insets come from the current window metrics; below that they
        // come from the view's root insets, which are null while the view is detached.
        WindowManager systemWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int sdkInt = Build.VERSION.SDK_INT;
        WindowInsets rootWindowInsets;
        if (sdkInt >= Build.VERSION_CODES.R) {
            rootWindowInsets = systemWindowManager.getCurrentWindowMetrics().getWindowInsets();
        } else {
            rootWindowInsets = getRootWindowInsets();
        }
        // The deco region lookups are reflective. When the extension is unavailable,
        // displayDecoRegion is null and decoRegion, decoSafeInset and decoMode keep their previous
        // values.
        displayDecoRegion = ConfigLookup.invoke(layoutParamsEx, "getDisplayDecoRegion",
                new Class[] {WindowInsets.class}, new Object[] {rootWindowInsets},
                "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
        if (displayDecoRegion != null) {
            decoRegion = ConfigLookup.invoke(displayDecoRegion, "getDecoRegion",
                    null, null, "com.hihonor.android.view.DisplayDecoRegionEx");
            decoSafeInset = ConfigLookup.invoke(displayDecoRegion, "getDecoSafeInset",
                    null, null, "com.hihonor.android.view.DisplayDecoRegionEx");
            decoMode = ConfigLookup.invoke(null, "getDisplayDecoMode",
                    new Class[] {View.class}, new Object[] {anchorView},
                    "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");

            // Get screenInsets after fold.
            if (isFoldDecoActive() && rootWindowInsets != null && sdkInt >= Build.VERSION_CODES.R) {
                // With the deco region active, the top inset becomes the largest of the
                // system-window, status bar and (at rotations 0 and 180) cutout tops, and the
                // bottom inset becomes the navigation bar height; left and right are not changed.
                Insets statusBarInsets = rootWindowInsets.getInsets(WindowInsets.Type.statusBars());
                Insets navigationBarInsets = rootWindowInsets.getInsets(WindowInsets.Type.navigationBars());
                Insets displayCutoutInsets = rootWindowInsets.getInsets(WindowInsets.Type.displayCutout());
                Insets systemWindowInsets = rootWindowInsets.getSystemWindowInsets();
                int screenRotation = Surface.ROTATION_0;
                if (context != null) {
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager != null) {
                        screenRotation = windowManager.getDefaultDisplay().getRotation();
                    }
                }
                switch (screenRotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        screenInsets[1] = Math.max(systemWindowInsets.top,
                                Math.max(statusBarInsets.top, displayCutoutInsets.top));
                        screenInsets[3] = navigationBarInsets.bottom;
                        break;
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        screenInsets[1] = Math.max(systemWindowInsets.top, statusBarInsets.top);
                        screenInsets[3] = navigationBarInsets.bottom;
                        break;
                    default:
                        break;
                }
            }
        }
        // Window width and height come from the window bounds on API 30 and above, from the
        // display metrics below that, and are 0 without a context.
        int width;
        if (context == null) {
            width = 0;
        } else if (sdkInt >= Build.VERSION_CODES.R) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                width = windowManager.getCurrentWindowMetrics().getBounds().width();
            } else {
                width = context.getResources().getDisplayMetrics().widthPixels;
            }
        } else {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        screenWidth = width;
        int height;
        if (context == null) {
            height = 0;
        } else {
            if (context instanceof Activity) {
                // The cutout mode follows the Activity window, replacing any value given to
                // setCutoutMode.
                cutoutMode = ((Activity) context).getWindow().getAttributes().layoutInDisplayCutoutMode;
            }
            if (sdkInt >= Build.VERSION_CODES.R) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    height = windowManager.getCurrentWindowMetrics().getBounds().height();
                } else {
                    height = context.getResources().getDisplayMetrics().heightPixels;
                }
            } else {
                height = context.getResources().getDisplayMetrics().heightPixels;
            }
        }
        screenHeight = height;
        int currentRotation = Surface.ROTATION_0;
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                currentRotation = windowManager.getDefaultDisplay().getRotation();
            }
        }
        rotation = currentRotation;
        // Without an anchor view both rects become empty, so the anchor is treated as sitting at
        // the origin unless a custom position is used.
        if (anchorView == null) {
            LogHelper.error(TAG, "you need set an anchor view", null);
            anchorWindowRect = new RectF();
        } else {
            int[] coords = new int[2];
            anchorView.getLocationInWindow(coords);
            anchorWindowRect = new RectF(
                    coords[0],
                    coords[1],
                    coords[0] + anchorView.getWidth(),
                    coords[1] + anchorView.getHeight());
        }

        if (anchorView == null) {
            LogHelper.error(TAG, "you need set an anchor view", null);
            anchorScreenRect = new RectF();
        } else {
            int[] coords = new int[2];
            anchorView.getLocationOnScreen(coords);
            anchorScreenRect = new RectF(
                    coords[0],
                    coords[1],
                    coords[0] + anchorView.getWidth(),
                    coords[1] + anchorView.getHeight());
        }

        if (parentView != null) {
            rtl = parentView.getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        } else {
            rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        }

        // Order of precedence: explicit orientation, then the embedded width/height comparison,
        // then rotation 0 or 180.
        if (portraitSet) {
            horizontalLayout = portrait;
        } else if (activityEmbedded) {
            if (screenWidth <= screenHeight) {
                horizontalLayout = true;
            } else {
                horizontalLayout = false;
            }
        } else {
            horizontalLayout = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180);
        }
        // Center of the anchor rect unless custom centers are set; for example, left 100 and right
        // 200 give 150.
        anchorCenterX = customAnchorPosition ? customCenterX
                : (int) (anchorWindowRect.right + anchorWindowRect.left) / 2;
        anchorCenterY = customAnchorPosition ? customCenterY
                : (int) (anchorWindowRect.bottom + anchorWindowRect.top) / 2;
        // Without a custom area, the size is ordered by horizontalLayout unless
        // configChangeRebuild keeps it as reported. Example: a reported 2400 x 1080 window with
        // horizontalLayout true gives screenSize {1080, 2400}.
        if (customWidth == LAYOUT_NOT_SET && customHeight == LAYOUT_NOT_SET) {
            if (configChangeRebuild) {
                screenSize[0] = screenWidth;
                screenSize[1] = screenHeight;
            } else if (horizontalLayout) {
                screenSize[0] = Math.min(screenWidth, screenHeight);
                screenSize[1] = Math.max(screenWidth, screenHeight);
            } else {
                screenSize[0] = Math.max(screenWidth, screenHeight);
                screenSize[1] = Math.min(screenWidth, screenHeight);
            }
            // These cutout adjustments subtract decoInsets[1], which still holds the previous
            // call's value here (zero on the first call), because decoInsets is recomputed only
            // below.
            if (cutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER) {
                if (horizontalLayout) {
                    screenSize[1] -= decoInsets[1];
                } else if (!verticalInwardFold || getDisplayMode() != 2) {
                    screenSize[0] -= decoInsets[1];
                }
            } else if (cutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                    && !horizontalLayout && (!verticalInwardFold || getDisplayMode() != 2)) {
                screenSize[0] -= decoInsets[1];
            }
        } else {
            screenSize[0] = customWidth;
            screenSize[1] = customHeight;
        }
        // decoInsets are resolved in priority order: the caller's insets, then the system insets
        // rotated to the current rotation (only without a custom area), otherwise zeros.
        if (hasSafeInsets && safeInsets != null) {
            decoInsets[0] = safeInsets.left;
            decoInsets[1] = safeInsets.top;
            decoInsets[2] = safeInsets.right;
            decoInsets[3] = safeInsets.bottom;
        } else if (applySafeInsets && customWidth == LAYOUT_NOT_SET
                && customHeight == LAYOUT_NOT_SET) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    for (int i = 0; i < 4; i++) {
                        decoInsets[i] = screenInsets[i];
                    }
                    // In natural orientation, cutout mode NEVER drops the top margin.
                    if (cutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER) {
                        decoInsets[1] = 0;
                    }
                    break;
                // Rotation 90 shifts the natural insets by one step, so decoInsets[i] takes
                // screenInsets[i + 1]; natural {0, 80, 0, 40} becomes {80, 0, 40, 0}. Unless the
                // window draws into the cutout, the new left margin is then cleared, giving {0, 0,
                // 40, 0}.
                case Surface.ROTATION_90:
                    for (int i = 0; i < 4; i++) {
                        decoInsets[i] = screenInsets[(i + 1) % 4];
                    }
                    if (cutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                            && cutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                        decoInsets[0] = 0;
                    }
                    break;
                // Rotation 270 takes screenInsets[i + 3], shifting the other way, and clears the
                // right margin unless the window draws into the cutout.
                case Surface.ROTATION_270:
                    for (int i = 0; i < 4; i++) {
                        decoInsets[i] = screenInsets[(i + 3) % 4];
                    }
                    if (cutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                            && cutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                        decoInsets[2] = 0;
                    }
                    break;
                // Rotation 180 swaps opposite sides and drops the bottom margin for cutout mode
                // NEVER.
                case Surface.ROTATION_180:
                    for (int i = 0; i < 4; i++) {
                        decoInsets[i] = screenInsets[(i + 2) % 4];
                    }
                    if (cutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER) {
                        decoInsets[3] = 0;
                    }
                    break;
                default:
                    break;
            }
        } else {
            for (int i = 0; i < 4; i++) {
                decoInsets[i] = 0;
            }
        }
        // AUTO resolution. Near either screen side the bubble gets either a side arrow or a
        // vertical arrow drawn at its corner (pivot offset); away from the sides, TOP or BOTTOM is
        // chosen from the vertical room.
        Direction requested = requestedDirection;
        if (requested == Direction.AUTO) {
            // Each side has two bands: closer than horizontalArrowThreshold gives a side arrow,
            // and between that and skewArrowThreshold gives the corner arrow. Example with no
            // insets, skew 100 and horizontal 40 on a 1080-wide area: x = 30 gets LEFT, x = 70 the
            // left corner arrow, x = 500 neither, and x = 1050 RIGHT. The fold variants repeat the
            // tests after taking off the deco width, at rotations where the anchor lies beside the
            // deco strip.
            final int leftThreshold = decoInsets[0] + skewArrowThreshold;
            final int leftSecondThreshold = decoInsets[0] + horizontalArrowThreshold;
            final int rightThreshold = screenSize[0] - skewArrowThreshold - decoInsets[2];
            final int rightSecondThreshold = screenSize[0] - horizontalArrowThreshold - decoInsets[2];
            boolean sideArrowSet = false;
            if (anchorCenterX >= leftSecondThreshold
                    && anchorCenterX <= leftThreshold
                    || (isFoldDecoActive() && rotation == 0
                    && anchorCenterY > screenHeight - getDecoHeight()
                    && anchorCenterX - getDecoWidth() >= leftSecondThreshold
                    && anchorCenterX - getDecoWidth() <= leftThreshold)
                    || (isFoldDecoActive() && rotation == 3 && isBubbleInDecoRegion()
                    && anchorCenterX - getDecoWidth() >= leftSecondThreshold
                    && anchorCenterX - getDecoWidth() <= leftThreshold)) {
                // The corner case sets only the pivot flags; the arrow still goes through the
                // vertical choice below, because sideArrowSet stays false.
                hasPivotOffset = true;
                pivotOnLeftSide = true;
            } else if (anchorCenterX >= rightThreshold
                    && anchorCenterX <= rightSecondThreshold
                    || (isFoldDecoActive() && rotation == 1
                    && anchorCenterY > screenHeight - getDecoHeight()
                    && anchorCenterX >= rightThreshold - getDecoWidth()
                    && anchorCenterX <= rightSecondThreshold - getDecoWidth())
                    || (isFoldDecoActive() && rotation == 2
                    && isBubbleInDecoRegion()
                    && anchorCenterX >= rightThreshold - getDecoWidth()
                    && anchorCenterX <= rightSecondThreshold - getDecoWidth())) {
                hasPivotOffset = true;
                pivotOnLeftSide = false;
            } else if (anchorCenterX < leftSecondThreshold
                    || (isFoldDecoActive() && rotation == 0
                    && anchorCenterY > screenHeight - getDecoHeight()
                    && anchorCenterX - getDecoWidth() < leftSecondThreshold)
                    || (isFoldDecoActive() && rotation == 3
                    && anchorCenterY < getDecoHeight()
                    && anchorCenterX - getDecoWidth() <= leftSecondThreshold)) {
                setArrowDirectionInternal(Direction.LEFT);
                sideArrowSet = true;
            } else if (anchorCenterX > rightSecondThreshold
                    || (isFoldDecoActive() && rotation == 1
                    && anchorCenterY > screenHeight - getDecoHeight()
                    && anchorCenterX >= rightSecondThreshold - getDecoWidth())
                    || (isFoldDecoActive() && rotation == 2
                    && anchorCenterY < getDecoHeight()
                    && anchorCenterX >= rightSecondThreshold - getDecoWidth())) {
                setArrowDirectionInternal(Direction.RIGHT);
                sideArrowSet = true;
            }
            if (!sideArrowSet) {
                // Screens at least 480dp high place the arrow by the anchor's position on screen.
                boolean tallScreen = screenSize[1]
                        >= (int) (480 * context.getResources().getDisplayMetrics().density + 0.5f);
                // 480dp is rounded to pixels, for example 1440 px at density 3. A short screen
                // starts from the current vertical side, or from BOTTOM if the arrow was on a
                // side. It moves to whichever of the room above (available) and below (available2)
                // is larger, but only when the current side's room is positive; a TOP arrow places
                // the bubble below the anchor.
                if (!tallScreen) {
                    Direction current = verticalArrow ? arrowDirection : Direction.BOTTOM;
                    setArrowDirectionInternal(current);
                    float available = anchorWindowRect.top - decoInsets[1] - bubbleEdgeSpace;
                    float available2 = screenSize[1] - anchorWindowRect.bottom - bubbleEdgeSpace;
                    // When the deco strip is active but the bubble is outside it, the strip is
                    // taken off the top room at rotations 2 and 3, and off the bottom room at
                    // rotations 0 and 1.
                    if (!isBubbleInDecoRegion() && isFoldDecoActive()) {
                        if (rotation == 3 || rotation == 2) {
                            available = anchorWindowRect.top - getDecoHeight() - bubbleEdgeSpace;
                        } else if (rotation == 0 || rotation == 1) {
                            available2 = screenSize[1] - anchorWindowRect.bottom - getDecoHeight() - bubbleEdgeSpace;
                        }
                    }
                    if (available > 0 && arrowDirection == Direction.BOTTOM) {
                        if (available < available2) {
                            setArrowDirectionInternal(Direction.TOP);
                        } else {
                            setArrowDirectionInternal(Direction.BOTTOM);
                        }
                    } else if (available2 > 0 && arrowDirection == Direction.TOP) {
                        if (available < available2) {
                            setArrowDirectionInternal(Direction.TOP);
                        } else {
                            setArrowDirectionInternal(Direction.BOTTOM);
                        }
                    }
                } else {
                    // On tall screens, an anchor in the top third gets a TOP arrow (bubble below
                    // it) and anything lower gets a BOTTOM arrow. Example: with height 2400 the
                    // cut is 800, so anchorCenterY 600 gives TOP.
                    setArrowDirectionInternal(anchorCenterY >= screenSize[1] / 3
                            ? Direction.BOTTOM : Direction.TOP);
                }
            }
        } else if (verticalArrow) {
            // When the current arrow is vertical and the request is not AUTO, the side is kept and
            // only the corner-arrow flags are set, for an anchor between horizontalArrowThreshold
            // and skewArrowThreshold from either side.
            final int left = decoInsets[0];
            final int leftThreshold = left + horizontalArrowThreshold;
            final int leftSecondThreshold = left + skewArrowThreshold;
            final int rightThreshold = screenSize[0] - skewArrowThreshold - decoInsets[2];
            final int rightSecondThreshold = screenSize[0] - horizontalArrowThreshold - decoInsets[2];
            if (anchorCenterX >= leftThreshold && anchorCenterX <= leftSecondThreshold) {
                hasPivotOffset = true;
                pivotOnLeftSide = true;
            } else if (anchorCenterX >= rightThreshold && anchorCenterX <= rightSecondThreshold) {
                hasPivotOffset = true;
                pivotOnLeftSide = false;
            }
        } else if (rtl && arrowAutoAlign) {
            // START and END map to sides by layout direction; with RTL and arrowAutoAlign, START
            // becomes RIGHT.
            if (requested == Direction.START) {
                setArrowDirectionInternal(Direction.RIGHT);
            } else if (requested == Direction.END) {
                setArrowDirectionInternal(Direction.LEFT);
            }
        } else {
            if (requested == Direction.START) {
                setArrowDirectionInternal(Direction.LEFT);
            } else if (requested == Direction.END) {
                setArrowDirectionInternal(Direction.RIGHT);
            }
        }
        // The bubble is measured with the resolved direction, because the space limits depend on
        // which side of the anchor it lies.
        remeasureBubble();
        // With uiModeType 512 and a visible image, spacers pad the text column so it sits centered
        // against a taller image. The bubble is measured again afterwards, because the spacer
        // heights changed.
        if (uiModeType == 512
                && bubbleImageView != null && bubbleImageView.getVisibility() == VISIBLE) {
            int bucketHeight = 0;
            int imageHeight = bubbleImageView.getMeasuredHeight();
            int titleHeight = 0;
            if (titleView != null && titleView.getVisibility() == VISIBLE) {
                titleHeight = titleView.getMeasuredHeight()
                        + getResources().getDimensionPixelSize(R.dimen.hnbubble_text_vertical_margin);
            }
            int messageHeight = 0;
            if (messageView != null && messageView.getVisibility() == VISIBLE) {
                messageHeight = messageView.getMeasuredHeight();
            }
            int buttonHeight = 0;
            int buttonContainerMargin = 0;
            if (firstButton != null && firstButton.getVisibility() == VISIBLE) {
                buttonContainerMargin = getResources().getDimensionPixelSize(
                        R.dimen.hnbubble_button_container_vertical_margin);
                buttonHeight = firstButton.getMeasuredHeight() - 2 * buttonContainerMargin;
            }
            int contentHeight = imageHeight;
            int contentIdealHeight = titleHeight + messageHeight + buttonHeight + 2 * buttonContainerMargin;
            // No padding is added when the text is at least as tall as the image or a spacer is
            // missing. Example: image 300, title 60, message 100, and button 80 with margin 10
            // give buttonHeight 60 and an ideal height of 240; the top spacer becomes (300 - 240 +
            // 20) / 2 = 40 and the bottom one 40 - 20 = 20, floored at 0.
            if (contentIdealHeight >= contentHeight
                    || topSpacerView == null || bottomSpacerView == null) {
                if (topSpacerView != null && bottomSpacerView != null) {
                    topSpacerView.setVisibility(GONE);
                    bottomSpacerView.setVisibility(GONE);
                }
            } else {
                bucketHeight = (contentHeight - contentIdealHeight + 2 * buttonContainerMargin) / 2;
                LinearLayout.LayoutParams topLp = (LinearLayout.LayoutParams) topSpacerView.getLayoutParams();
                topLp.height = bucketHeight;
                topSpacerView.setVisibility(VISIBLE);
                topSpacerView.setLayoutParams(topLp);
                bucketHeight += - 2 * buttonContainerMargin;
                LinearLayout.LayoutParams bottomLp = (LinearLayout.LayoutParams) bottomSpacerView.getLayoutParams();
                bottomLp.height = bucketHeight <= 0 ? 0 : bucketHeight;
                bottomSpacerView.setVisibility(VISIBLE);
                bottomSpacerView.setLayoutParams(bottomLp);
            }
            remeasureBubble();
        }
        updateBubbleLayout();
    }

    /**
     * Turns the measured size into the final bubble: it balances two ellipsized buttons, sets the
     * body rect, builds the arrow path and computes bubbleX, bubbleY and the pivot. It relies on
     * the direction, anchor center, screenSize and decoInsets from updateLayoutMetrics, and clears
     * the per-call shifts and pivot flags before returning.
     */
    public final void updateBubbleLayout() {
        bubbleWidth = getMeasuredWidth();
        bubbleHeight = getMeasuredHeight();
        // Remeasure range between two buttons
        if (null != firstButton && null != secondButton
                && firstButton.getVisibility() != GONE
                && secondButton.getVisibility() != GONE) {
            boolean firstButtonDoesEllipsis = isButtonEllipsized(firstButton);
            boolean secondButtonDoesEllipsis = isButtonEllipsized(secondButton);
            // To learn the second button's natural width, the first is hidden, the container is
            // remeasured at the full row width, and the first is shown again. Both buttons get
            // half the container when both ellipsize or both need at least half; otherwise the
            // narrower keeps its width and the other gets the rest. Example: container 400, first
            // 120 and second 300 cap the second at 280.
            if (firstButtonDoesEllipsis || secondButtonDoesEllipsis) {
                int availableWidth;
                int firstButtonWidthUsed = firstButton.getMeasuredWidth();
                firstButton.setVisibility(GONE);
                // The row width depends on uiModeType and on whether the cancel button is visible,
                // each case using its own margin resource.
                if (uiModeType == 512) {
                    availableWidth = buttonRowLayout.getMeasuredWidth()
                            - getResources().getDimensionPixelSize(R.dimen.hnbubble_button_total_margin_horizontal);
                } else if (uiModeType == 256) {
                    availableWidth = bubbleWidth
                            - getResources().getDimensionPixelSize(R.dimen.hnbubble_button_total_margin);
                } else if (cancelButtonView != null && cancelButtonView.getVisibility() == VISIBLE) {
                    availableWidth = bubbleWidth
                            - getResources().getDimensionPixelSize(R.dimen.hnbubble_button_total_margin_vertical2);
                } else {
                    availableWidth = bubbleWidth
                            - getResources().getDimensionPixelSize(R.dimen.hnbubble_button_total_margin_vertical);
                }
                int widthSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(
                        buttonContainer.getMeasuredHeight(), MeasureSpec.EXACTLY);
                buttonContainer.measure(widthSpec, heightSpec);
                secondButtonDoesEllipsis = isButtonEllipsized(secondButton);
                int secondButtonWidthUsed = secondButton.getMeasuredWidth();
                firstButton.setVisibility(VISIBLE);
                int containerWidth = buttonContainer.getMeasuredWidth();
                int maxAvailableWidth = containerWidth / 2;
                if ((firstButtonDoesEllipsis && secondButtonDoesEllipsis)
                        || (firstButtonWidthUsed >= maxAvailableWidth && secondButtonWidthUsed >= maxAvailableWidth)) {
                    secondButton.setMaxWidth(maxAvailableWidth);
                    firstButton.setMaxWidth(maxAvailableWidth);
                } else if (firstButtonWidthUsed < secondButtonWidthUsed) {
                    secondButton.setMaxWidth(containerWidth - firstButtonWidthUsed);
                } else {
                    firstButton.setMaxWidth(containerWidth - secondButtonWidthUsed);
                }
            }
        }
        // Body rect inside the view, leaving the arrow strip free. Example: a 300 x 150 bubble
        // with a BOTTOM arrow and a 12 px strip gives (0, 0, 300, 138).
        arrowLeft = arrowDirection == Direction.LEFT ? defaultArrowHeight : 0;
        arrowTop = arrowDirection == Direction.TOP ? defaultArrowHeight : 0;
        arrowRight = bubbleWidth - (arrowDirection == Direction.RIGHT ? defaultArrowHeight : 0);
        arrowBottom = bubbleHeight - (arrowDirection == Direction.BOTTOM ? defaultArrowHeight : 0);
        // Corner-arrow case: the arrow starts one corner radius in from the bubble's side. The
        // bubble is placed so that this start lies over the anchor center, but no closer to the
        // screen edge than bubbleEdgeSpace plus the inset. Example: anchorCenterX 70, radius 16
        // and edge space 16 give bubbleX = max(54, 16) = 54, so the arrow starts at 54 + 16 = 70.
        if (hasPivotOffset) {
            // Set the offsets coordinates for bubble
            int pivotX;
            if (pivotOnLeftSide) {
                bubbleX = Math.max(anchorCenterX - bubbleRadius, bubbleEdgeSpace + decoInsets[0]);
                pivotX = bubbleRadius;
            } else {
                int rightSpace = screenSize[0] - anchorCenterX - bubbleRadius;
                bubbleX = screenSize[0] - Math.max(rightSpace,
                        bubbleEdgeSpace + decoInsets[2]) - bubbleWidth;
                pivotX = bubbleWidth - bubbleRadius;
            }
            // The pivot sits at the arrow's start, so show and hide scaling grows from the arrow.
            setPivotX(pivotX);
            float pivotY = 0.0f;
            // TOP places the bubble below the anchor and any other direction above it; the anchor
            // edge is replaced by customCenterY whenever that is set.
            if (arrowDirection == Direction.TOP) {
                bubbleY = (customCenterY == LAYOUT_NOT_SET ? (int) anchorWindowRect.bottom
                        : customCenterY) + arrowPointSpace;
            } else {
                bubbleY = (customCenterY == LAYOUT_NOT_SET ? (int) anchorWindowRect.top
                        : customCenterY) - bubbleHeight - arrowPointSpace;
                pivotY = bubbleHeight;
            }
            setPivotY(pivotY);
            int startPosX;
            bubblePaint.setColor(bubbleColor);
            // Draw background, use rotation for the arrow
            arrowPath.reset();
            // The left corner adds the skew offsets and the right corner subtracts them, so the
            // two shapes mirror each other.
            if (arrowDirection == Direction.TOP) {
                if (pivotOnLeftSide) {
                    startPosX = arrowLeft + bubbleRadius;
                    arrowPath.moveTo(startPosX, arrowTop);
                    arrowPath.quadTo(startPosX + skewControlX1, arrowTop,
                            startPosX + skewTargetX1, arrowTop - skewTargetY1);
                    arrowPath.lineTo(startPosX + skewTargetX2, arrowTop - skewTargetY2);
                    arrowPath.quadTo(startPosX + skewControlX2, arrowTop - skewControlY2,
                            startPosX + skewTargetX3, arrowTop - skewTargetY3);
                    arrowPath.lineTo(startPosX + skewTargetX4, arrowTop - skewTargetY4);
                    arrowPath.quadTo(startPosX + skewControlX3, arrowTop,
                            startPosX + skewTargetX5, arrowTop);
                } else {
                    startPosX = arrowRight - bubbleRadius;
                    arrowPath.moveTo(startPosX, arrowTop);
                    arrowPath.quadTo(startPosX - skewControlX1, arrowTop,
                            startPosX - skewTargetX1, arrowTop - skewTargetY1);
                    arrowPath.lineTo(startPosX - skewTargetX2, arrowTop - skewTargetY2);
                    arrowPath.quadTo(startPosX - skewControlX2, arrowTop - skewControlY2,
                            startPosX - skewTargetX3, arrowTop - skewTargetY3);
                    arrowPath.lineTo(startPosX - skewTargetX4, arrowTop - skewTargetY4);
                    arrowPath.quadTo(startPosX - skewControlX3, arrowTop,
                            startPosX - skewTargetX5, arrowTop);
                }
            } else {
                if (pivotOnLeftSide) {
                    startPosX = arrowLeft + bubbleRadius;
                    arrowPath.moveTo(startPosX, arrowBottom);
                    arrowPath.quadTo(startPosX + skewControlX1, arrowBottom,
                            startPosX + skewTargetX1, arrowBottom + skewTargetY1);
                    arrowPath.lineTo(startPosX + skewTargetX2, arrowBottom + skewTargetY2);
                    arrowPath.quadTo(startPosX + skewControlX2, arrowBottom + skewControlY2,
                            startPosX + skewTargetX3, arrowBottom + skewTargetY3);
                    arrowPath.lineTo(startPosX + skewTargetX4, arrowBottom + skewTargetY4);
                    arrowPath.quadTo(startPosX + skewControlX3, arrowBottom,
                            startPosX + skewTargetX5, arrowBottom);
                } else {
                    startPosX = arrowRight - bubbleRadius;
                    arrowPath.moveTo(startPosX, arrowBottom);
                    arrowPath.quadTo(startPosX - skewControlX1, arrowBottom,
                            startPosX - skewTargetX1, arrowBottom + skewTargetY1);
                    arrowPath.lineTo(startPosX - skewTargetX2, arrowBottom + skewTargetY2);
                    arrowPath.quadTo(startPosX - skewControlX2, arrowBottom + skewControlY2,
                            startPosX - skewTargetX3, arrowBottom + skewTargetY3);
                    arrowPath.lineTo(startPosX - skewTargetX4, arrowBottom + skewTargetY4);
                    arrowPath.quadTo(startPosX - skewControlX3, arrowBottom,
                            startPosX - skewTargetX5, arrowBottom);
                }
            }
            arrowPath.close();
            RectF rect = new RectF(arrowLeft, arrowTop, arrowRight, arrowBottom);
            bubblePath = RoundUtils.getRoundPath(context, null,
                    RoundUtils.getWidgetsRoundType(this), rect, bubbleRadius);
            bubblePath.addPath(arrowPath);
        } else {
            // Centered-arrow case: the available room decides whether the arrow offset is chosen
            // automatically or taken as given.
            int availableOffsets = getArrowAvailableOffset();
            // if arrowOffsetRatio is set, it overrides arrowOffset.
            if (Float.compare(arrowOffsetRatio, 0.0f) != 0) {
                arrowOffset = (int) (arrowOffsetRatio * availableOffsets);
            }
            // An offset larger than the room, including the unset Integer.MAX_VALUE, makes the
            // offset automatic. The bubble is centered on the anchor, and any overflow past an
            // edge is split between moving the arrow (up to the limit) and shifting the bubble
            // back. Example: anchorCenterX 100, width 300, edge space 16 and room 106 give left =
            // -66, so the offset is -66, the shift 66 and bubbleX 16, and the arrow still meets x
            // = 100. With left = -150 the arrow stops at -106 and no longer lines up exactly.
            if (Math.abs(arrowOffset) > availableOffsets) {
                availableOffsets = getArrowAvailableOffset();
                if (verticalArrow) {
                    // Get the minimum offset from the arrow
                    int deltaX = (bubbleWidth / 2);
                    int left = anchorCenterX - deltaX - decoInsets[0] - bubbleEdgeSpace;
                    int right = screenSize[0] - anchorCenterX - deltaX - decoInsets[2] - bubbleEdgeSpace;
                    // At fold rotations where the anchor sits beside the deco strip, the room on
                    // that side also loses the deco width.
                    if (isFoldDecoActive()
                            && anchorCenterY > screenHeight - getDecoHeight() && rotation == 0
                            || isFoldDecoActive() && rotation == 3 && isBubbleInDecoRegion()) {
                        left = anchorCenterX - (getDecoRegion().right - getDecoRegion().left)
                                - bubbleWidth / 2 - decoInsets[0] - bubbleEdgeSpace;
                    } else if (isFoldDecoActive() && rotation == 1
                            && anchorCenterY > screenHeight - getDecoHeight()
                            || isFoldDecoActive() && rotation == 2 && isBubbleInDecoRegion()) {
                        right = screenSize[0] - anchorCenterX - bubbleWidth / 2
                                - decoInsets[2] - bubbleEdgeSpace - (getDecoRegion().right - getDecoRegion().left);
                    }
                    if (left < 0) {
                        if (left + availableOffsets >= 0) {
                            setArrowOffsetInternal(left);
                        } else {
                            setArrowOffsetInternal(- availableOffsets);
                        }
                        horizontalArrowShift = - left;
                    } else if (right < 0) {
                        if (right + availableOffsets >= 0) {
                            setArrowOffsetInternal(- right);
                        } else {
                            setArrowOffsetInternal(availableOffsets);
                        }
                        horizontalArrowShift = right;
                    } else {
                        setArrowOffsetInternal(0);
                        horizontalArrowShift = 0;
                    }
                } else {
                    int deltaY = (bubbleHeight / 2);
                    int top = anchorCenterY - deltaY - decoInsets[1] - bubbleEdgeSpace;
                    int bottom = screenSize[1] - anchorCenterY - deltaY - decoInsets[3] - bubbleEdgeSpace;
                    // Keep the bubble above the deco region at the bottom of the screen.
                    boolean hiddenTop;
                    // hiddenTopArrow and hiddenBottomArrow are fields, so once set they keep
                    // reducing the bottom or top room by the strip height on later calls, until an
                    // anchor inside the strip clears them.
                    int arrowThresholdLeft = decoInsets[0] + horizontalArrowThreshold;
                    int arrowThresholdRight = screenSize[0] - horizontalArrowThreshold - decoInsets[2];
                    if (isFoldDecoActive()
                            && getBottom() >= screenHeight - getDecoHeight() && rotation == 0
                            && anchorCenterY <= screenHeight - getDecoHeight()
                            && (anchorCenterX < arrowThresholdLeft || anchorCenterX > arrowThresholdRight)) {
                        hiddenTopArrow = true;
                        hiddenTop = true;
                    } else if (isFoldDecoActive()
                            && getBottom() >= screenHeight - getDecoHeight() && rotation == 1
                            && anchorCenterY <= screenHeight - getDecoHeight()
                            && (anchorCenterX < arrowThresholdLeft || anchorCenterX > arrowThresholdRight)) {
                        hiddenTopArrow = true;
                        hiddenTop = true;
                    } else {
                        hiddenTop = false;
                    }
                    if (hiddenTop || hiddenTopArrow) {
                        bottom = screenSize[1] - anchorCenterY - bubbleHeight / 2 - decoInsets[3] - bubbleEdgeSpace
                                - getDecoHeight();
                        // The flag is cleared when the anchor center lies inside the bottom strip
                        // and passes either side test; the reduced bottom room still counts for
                        // this call.
                        if (anchorCenterY > screenHeight - getDecoHeight()
                                && anchorCenterX >= horizontalArrowThreshold + decoInsets[0]) {
                            hiddenTopArrow = false;
                        }
                        if (anchorCenterY > screenHeight - getDecoHeight()
                                && anchorCenterX <= screenSize[0] - horizontalArrowThreshold - decoInsets[2]) {
                            hiddenTopArrow = false;
                        }
                    }

                    // Keep the bubble below the deco region at the top of the screen.
                    boolean hiddenBottom;
                    int bottomArrowThresholdLeft = decoInsets[0] + horizontalArrowThreshold;
                    int bottomArrowThresholdRight = screenSize[0] - horizontalArrowThreshold - decoInsets[2];
                    if (isFoldDecoActive()
                            && getTop() >= getDecoHeight() && rotation == 3
                            && anchorWindowRect.top - arrowPointSpace >= getDecoHeight()
                            && (anchorCenterX < bottomArrowThresholdLeft
                            || anchorCenterX > bottomArrowThresholdRight)) {
                        hiddenBottomArrow = true;
                        hiddenBottom = true;
                    } else if (isFoldDecoActive()
                            && getTop() >= getDecoHeight() && rotation == 2
                            && anchorCenterY >= getDecoHeight()
                            && (anchorCenterX < bottomArrowThresholdLeft
                            || anchorCenterX > bottomArrowThresholdRight)) {
                        hiddenBottomArrow = true;
                        hiddenBottom = true;
                    } else {
                        hiddenBottom = false;
                    }
                    if (hiddenBottom || hiddenBottomArrow) {
                        top = anchorCenterY - bubbleHeight / 2 - decoInsets[1] - bubbleEdgeSpace
                                - getDecoHeight();
                        if (anchorWindowRect.top - arrowPointSpace < getDecoHeight()
                                && anchorCenterX >= horizontalArrowThreshold + decoInsets[0]) {
                            hiddenBottomArrow = false;
                        }
                        if (anchorWindowRect.top - arrowPointSpace < getDecoHeight()
                                && anchorCenterX <= screenSize[0] - horizontalArrowThreshold - decoInsets[2]) {
                            hiddenBottomArrow = false;
                        }
                    }

                    // Same split between arrow offset and bubble shift as in the vertical case,
                    // along y.
                    if (top < 0) {
                        if (top + availableOffsets >= 0) {
                            setArrowOffsetInternal(top);
                        } else {
                            setArrowOffsetInternal(- availableOffsets);
                        }
                        verticalArrowShift = - top;
                    } else if (bottom < 0) {
                        if (bottom + availableOffsets >= 0) {
                            setArrowOffsetInternal(- bottom);
                        } else {
                            setArrowOffsetInternal(availableOffsets);
                        }
                        verticalArrowShift = bottom;
                    } else {
                        setArrowOffsetInternal(0);
                        verticalArrowShift = 0;
                    }
                }
            } else {
                // Explicit offset within the room; RTL with arrowAutoAlign mirrors it for top and
                // bottom arrows.
                int availableOffset = arrowOffset;
                if (rtl && arrowAutoAlign && verticalArrow) {
                    availableOffset = -availableOffset;
                }
                // A nonzero offset is drawn first, and the bubble is then shifted the opposite
                // way. For zero, the shift is computed first and the arrow is drawn at minus that
                // shift, so it still meets the anchor after the bubble moves; arrowOffsetValue is
                // then reset to 0, which the pivot below and the saved state use.
                if (availableOffset != 0) {
                    setArrowOffsetInternal(availableOffset);
                    updateArrowOffsets();
                } else {
                    updateArrowOffsets();
                    setArrowOffsetInternal(availableOffset - (verticalArrow ? horizontalArrowShift : verticalArrowShift));
                    arrowOffsetValue = availableOffset;
                }
            }

            // Set the offsets coordinates for the bubble
            switch (arrowDirection) {
                // A LEFT arrow puts the bubble to the right of the anchor and a RIGHT arrow to its
                // left; TOP puts it below and BOTTOM above, each arrowPointSpace away. The pivot
                // is on the arrow's edge at the arrow's position. Example: BOTTOM with anchor top
                // 1000, height 150 and space 8 gives bubbleY 842.
                case LEFT: {
                    bubbleX = (customAnchorPosition ? customCenterX : (int) anchorWindowRect.right)
                            + horizontalArrowShift + arrowPointSpace;
                    bubbleY = anchorCenterY - bubbleHeight / 2 + verticalArrowShift;
                    setPivotX(0.0f);
                    setPivotY(bubbleHeight / 2 + arrowOffsetValue);
                    break;
                }
                case TOP: {
                    bubbleX = anchorCenterX - bubbleWidth / 2 + horizontalArrowShift;
                    bubbleY = (customAnchorPosition ? customCenterY : (int) anchorWindowRect.bottom)
                            + verticalArrowShift + arrowPointSpace;
                    setPivotX(bubbleWidth / 2 + arrowOffsetValue);
                    setPivotY(0.0f);
                    break;
                }
                case RIGHT: {
                    int anchorLeft = customAnchorPosition ? customCenterX : (int) anchorWindowRect.left;
                    bubbleX = anchorLeft - bubbleWidth + horizontalArrowShift - arrowPointSpace;
                    bubbleY = anchorCenterY - bubbleHeight / 2 + verticalArrowShift;
                    setPivotX(bubbleWidth);
                    setPivotY(bubbleHeight / 2 + arrowOffsetValue);
                    break;
                }
                case BOTTOM: {
                    bubbleX = anchorCenterX - bubbleWidth / 2 + horizontalArrowShift;
                    bubbleY = (customAnchorPosition ? customCenterY : (int) anchorWindowRect.top)
                            - bubbleHeight + verticalArrowShift - arrowPointSpace;
                    setPivotX(bubbleWidth / 2 + arrowOffsetValue);
                    setPivotY(bubbleHeight);
                    break;
                }
                default:
                    break;
            }
        }
        // The shifts and pivot flags apply to one call only; clearing them lets the next
        // updateLayoutMetrics start fresh. Ending the show animators jumps any running show to its
        // final scale and alpha.
        hasPivotOffset = false;
        pivotOnLeftSide = false;
        horizontalArrowShift = 0;
        verticalArrowShift = 0;
        showScaleAnimator.end();
        showAlphaAnimator.end();
    }

    /**
     * Measure the bubble within the space left around the anchor.
     */
    public final void remeasureBubble() {
        // Measures the bubble against the room the anchor leaves, in screen coordinates from
        // anchorScreenRect. Side arrows cap the width to the room beside the anchor, and vertical
        // arrows cap the height to the room above or below it. Example: a BOTTOM arrow with anchor
        // top 500, space 8, top inset 80 and edge space 16 gives maxContentHeight 396.
        final int expectedHeightSpec;
        final int expectedWidthSpec;
        final int minWidth = (verticalArrow ? verticalMinWidth : horizontalMinWidth);
        maxContentWidth = LAYOUT_NOT_SET;
        // Default height cap for side arrows: the full height between the insets and the edge
        // spaces.
        maxContentHeight = screenSize[1] - decoInsets[1] - decoInsets[3] - bubbleEdgeSpace * 2;
        if (arrowDirection == Direction.LEFT) {
            int arrowX = (customAnchorPosition ? customCenterX : (int) anchorScreenRect.right);
            maxContentWidth = screenSize[0] - arrowX - arrowPointSpace - decoInsets[2] - bubbleEdgeSpace;
            if (isFoldDecoActive() && rotation == 1 && anchorCenterY > screenHeight - getDecoHeight()) {
                maxContentWidth = screenSize[0] - arrowX - arrowPointSpace
                        - decoInsets[2] - bubbleEdgeSpace - getDecoWidth();
            }
        } else if (arrowDirection == Direction.RIGHT) {
            int arrowX = (customAnchorPosition ? customCenterX : (int) anchorScreenRect.left);
            maxContentWidth = arrowX - arrowPointSpace - decoInsets[0] - bubbleEdgeSpace;
            if (isFoldDecoActive()) {
                if ((rotation == 0 && anchorCenterY > screenHeight - getDecoHeight())
                        || (rotation == 3 && isBubbleInDecoRegion())) {
                    maxContentWidth = arrowX - arrowPointSpace - decoInsets[0] - bubbleEdgeSpace - getDecoWidth();
                }
            }
        }
        if (arrowDirection == Direction.TOP) {
            int arrowY = (customAnchorPosition ? customCenterY : (int) anchorScreenRect.bottom);
            maxContentHeight = screenSize[1] - arrowY - arrowPointSpace - decoInsets[3] - bubbleEdgeSpace;
            if (isFoldDecoActive() && (rotation == 0 || rotation == 1)) {
                maxContentHeight = screenSize[1] - arrowY - arrowPointSpace
                        - decoInsets[3] - bubbleEdgeSpace - getDecoHeight();
            }
        } else if (arrowDirection == Direction.BOTTOM) {
            int arrowY = (customAnchorPosition ? customCenterY : (int) anchorScreenRect.top);
            maxContentHeight = arrowY - arrowPointSpace - decoInsets[1] - bubbleEdgeSpace;
            if (isFoldDecoActive() && (rotation == 3 || rotation == 2)) {
                if (!isBubbleInDecoRegion()) {
                    maxContentHeight = arrowY - arrowPointSpace - decoInsets[1]
                            - bubbleEdgeSpace - getDecoHeight();
                }
            }
        }
        // The width cap is applied in order: the whole area, the column suggestion (if it fits),
        // maxWidth, then the room beside the anchor. The height is capped but never set below
        // minHeight.
        int measuredWidth = screenSize[0];
        int suggestWidth = getColumnSuggestWidth();
        if ((suggestWidth >= 0) && (suggestWidth <= measuredWidth)) {
            measuredWidth = suggestWidth;
        }
        if (maxWidth > 0 && measuredWidth > maxWidth) {
            measuredWidth = maxWidth;
        }
        if (maxContentWidth > 0 && measuredWidth > maxContentWidth) {
            measuredWidth = maxContentWidth;
        }

        int measuredHeight = screenSize[1];
        if (maxContentHeight > 0 && measuredHeight > maxContentHeight) {
            measuredHeight = maxContentHeight;
        }
        measuredHeight = Math.max(measuredHeight, minHeight);

        // fixedWidth is used as an exact width only when it lies strictly between the minimum and
        // the cap; otherwise the cap is an AT_MOST bound.
        if (fixedWidth > minWidth && fixedWidth < measuredWidth) {
            expectedWidthSpec = MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY);
        } else {
            expectedWidthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST);
        }
        expectedHeightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST);
        measure(expectedWidthSpec, expectedHeightSpec);
        // When the measured height reaches the cap, the bubble is measured again with the cap as
        // an exact height.
        if (maxContentHeight > 0 && getMeasuredHeight() >= maxContentHeight) {
            measure(expectedWidthSpec,
                    MeasureSpec.makeMeasureSpec(maxContentHeight, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Keeps the column grid in step with the new configuration; the bubble is repositioned only
     * when updateLayoutMetrics is called again.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenHelper.setColumnType(16);
        screenHelper.updateConfiguration(context, false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // The outline follows bubblePath only on API 30 and above, where Outline.setPath is
        // available; a new provider is set on every draw.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public final void getOutline(View view, Outline outline) {
                if (null != outline) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        outline.setPath(bubblePath);
                    }
                }
            }
        });
        super.onDraw(canvas);
        // With blur on, the shadow is drawn with the bubble shape clipped out, so it does not
        // darken the translucent body; without blur the opaque body is drawn over it.
        if (shadowEnabled && blurPath != null && blurStatus) {
            canvas.save();
            canvas.clipOutPath(bubblePath);
            canvas.drawPath(this.bubblePath, shadowPaint);
            canvas.restore();
        } else if (shadowEnabled) {
            canvas.drawPath(bubblePath, shadowPaint);
        }
        // Filling and stroking with a 0.1 px stroke also paints the path's edge.
        bubblePaint.setStrokeWidth(0.1f);
        bubblePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(this.bubblePath, bubblePaint);
    }

    /**
     * Binds the content views of a bubble inflated with its children; an id missing from the
     * layout leaves its field null.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.hnbubble_title);
        messageView = findViewById(R.id.hnbubble_message);
        bubbleImageView = findViewById(R.id.hnbubble_image);
        cancelButtonView = findViewById(R.id.hnbubble_cancel_button);
        firstButton = findViewById(R.id.hnbubble_first_button);
        secondButton = findViewById(R.id.hnbubble_second_button);
        buttonContainer = findViewById(R.id.hnbubble_button_container);
        buttonRowLayout = findViewById(R.id.hnbubble_text_button_container);
        topSpacerView = findViewById(R.id.hnbubble_center_compensate_view);
        bottomSpacerView = findViewById(R.id.hnbubble_button_compensate_view);
    }

    @Override
    public final void onLayout(boolean c, int l, int t, int r, int b) {
        // Turns off the parent's clipping, so drawing past this view's bounds, such as the blur of
        // the shadow layer, stays visible.
        super.onLayout(c, l, t, r, b);
        ViewParent pa = this.getParent();
        if (pa instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) pa;
            vg.setClipChildren(false);
            vg.setClipToPadding(false);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With autoMeasure, the parent's spec is narrowed by the same caps as in remeasureBubble,
        // keeping its mode; maxContentWidth and maxContentHeight are the values from the last
        // remeasureBubble call.
        if (autoMeasure) {
            Context ownerContext = context;
            screenHelper.setColumnType(16);
            screenHelper.updateConfiguration(ownerContext, false);
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int suggestWidth = getColumnSuggestWidth();
            if ((suggestWidth >= 0) && (suggestWidth <= measuredWidth)) {
                measuredWidth = suggestWidth;
            }
            if (maxWidth > 0 && measuredWidth > maxWidth) {
                measuredWidth = maxWidth;
            }
            if (maxContentWidth > 0 && measuredWidth > maxContentWidth) {
                measuredWidth = maxContentWidth;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, widthMode);
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (maxContentHeight > 0 && measuredHeight > maxContentHeight) {
                measuredHeight = maxContentHeight;
            }
            measuredHeight = Math.max(measuredHeight, minHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, heightMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Update arrow and bubble measurements here
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // The minimums are the caller's values when set, otherwise the resources. minHeight is
        // overwritten with the chosen value, so a setMinHeight value also feeds later
        // remeasureBubble calls.
        final int minWidth = (verticalArrow ? verticalMinWidth : horizontalMinWidth);
        final int minWidthFinal = (setMinWidthValue != LAYOUT_NOT_SET ? setMinWidthValue : minWidth);
        final int minHeightFinal = (setMinHeightValue != LAYOUT_NOT_SET ? setMinHeightValue : minHeight);
        minHeight = minHeightFinal;
        // Check the final measures to make sure we have minimum dimensions
        if (width < minWidthFinal || height < minHeightFinal) {
            // Sizes below the minimum are raised; if the edge carrying the arrow grew, the arrow
            // path is rebuilt centered.
            int finalWidth = (width < minWidthFinal ? minWidthFinal : width);
            int finalHeight = (height < minHeightFinal ? minHeightFinal : height);
            setMeasuredDimension(finalWidth, finalHeight);
            if ((verticalArrow && width < minWidthFinal)
                    || (!verticalArrow && height < minHeightFinal)) {
                setArrowOffsetInternal(ARROW_OFFSET_FOR_CENTER);
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Accepts the Bundle written by onSaveInstanceState. Only arrowOffsetValue is restored,
        // and the path is rebuilt on the next layout update; a bad parcel is logged and the super
        // state is skipped.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            try {
                if (bundle.containsKey("arrow_position")) {
                    arrowOffsetValue = bundle.getInt("arrow_position", LAYOUT_NOT_SET);
                }
                Parcelable superState = bundle.getParcelable("instanceState");
                if (superState != null) {
                    super.onRestoreInstanceState(superState);
                }
            } catch (BadParcelableException exception) {
                LogHelper.error(TAG, "Parcelable, onRestoreInstanceState error", null);
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // Wraps the super state and the current arrow offset in a Bundle, under the keys that
        // onRestoreInstanceState reads back.
        final Bundle bundle = new Bundle();
        try {
            bundle.putParcelable("instanceState", super.onSaveInstanceState());
            bundle.putInt("arrow_position", arrowOffsetValue);
        } catch (BadParcelableException exception) {
            LogHelper.error(TAG, "Parcelable, onSaveInstanceState error", null);
        }
        return bundle;
    }

    /**
     * Sets whether the activity is embedded; the screen size is then used as reported.
     *
     * @param activityIsEmbedded whether the activity is embedded
     */
    public void setActivityIsEmbedded(boolean activityIsEmbedded) {
        activityEmbedded = activityIsEmbedded;
    }

    /**
     * When the value is set to {@code true}, reserves the screen insets as a safe distance;
     * {@code false}, reserves no safe distance.
     *
     * @param applySafeInsets whether to apply safe insets
     */
    public void setApplySafeInsets(boolean applySafeInsets) {
        this.applySafeInsets = applySafeInsets;
    }

    /**
     * Should the arrow position be ideally centered relative to anchor view.
     * If true will set {@link #arrowOffset} to 0.
     *
     * @param center {@code true} centered arrows; {@code false} otherwise.
     */
    public void setArrowInCenter(boolean center) {
        // Passing false leaves the current offset unchanged.
        if (center) {
            arrowOffset = ARROW_OFFSET_FOR_CENTER;
            setArrowOffsetInternal(ARROW_OFFSET_FOR_CENTER);
        }
    }

    /**
     * Set bubble background alpha.
     */
    public void setBackgroundAlpha(float backgroundAlpha) {
        // Used only by setBubbleAlpha, while blur is on.
        this.backgroundAlpha = backgroundAlpha;
    }

    /**
     * Set bubble background blur grade, valid grades are 100 to 107.
     */
    public void setBlurGrade(int blurGrade) {
        // Only grades 100 to 107 create a new blur helper and reapply the current blur status; any
        // other value resets the grade to -1, so setViewBlurEnable picks a default.
        if (100 <= blurGrade && blurGrade <= 107) {
            this.blurGrade = blurGrade;
            this.blurHelper = new BlurMaskDrawable(getContext(), this, this.blurGrade, false);
            blurHelperCreated = true;
            setViewBlurEnable(getBlurStatus());
        } else {
            this.blurGrade = -1;
        }
    }

    public void setBlurPaintPercentage(float blurWeight) {
    }

    /**
     * Set bubble Blur status.
     *
     * @param blurStatus blurStatus
     */
    public void setBlurStatus(boolean blurStatus) {
        this.blurStatus = blurStatus;
    }

    public void setBluredPressPaintPercentage(float blurWeight) {
    }

    /**
     * Set bubble alpha percent.
     */
    public void setBubbleAlpha(float alpha) {
        // Paint alpha is the max alpha times alpha, times backgroundAlpha while blurred, capped at
        // the max (229 when nightModeFlags is 32, else 255). Example: day mode, no blur and alpha
        // 0.5 give 127. The shadow color becomes shadowAlpha scaled and shifted back into the
        // alpha byte with zero RGB, and every child gets the same alpha.
        int bubbleMaxAlpha = nightModeFlags == 32 ? 229 : 255;
        int paintAlpha = (int) (bubbleMaxAlpha * alpha * (this.getBlurStatus() ? backgroundAlpha : 1.0f));
        paintAlpha = (paintAlpha < bubbleMaxAlpha ? paintAlpha : bubbleMaxAlpha);
        bubblePaint.setAlpha(paintAlpha);
        shadowPaint.setShadowLayer(shadowElevation, shadowOffsetX, shadowOffsetY,
                (int) (shadowAlpha * alpha) << 24);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setAlpha(alpha);
        }
    }

    /**
     * Sets click effect color.
     */
    public void setClickEffectColor(int c) {
        clickEffectColor = c;
    }

    /**
     * Sets color blend mode.
     */
    public void setColorBlendMode(PorterDuff.Mode blendMode) {
        colorBlendMode = blendMode;
    }

    /**
     * Sets config change whether rebuild.
     */
    public void setConfigChangeWhetherRebuild(boolean configChangeWhetherRebuild) {
        this.configChangeRebuild = configChangeWhetherRebuild;
    }

    /**
     * Set cutout mode
     */
    public void setCutoutMode(int cutoutMode) {
        this.cutoutMode = cutoutMode;
    }

    /**
     * Threshold to move the arrow from the side (this is where we consider left or right as an option for the arrow).
     */
    public void setHorizontalArrowThreshold(int horizontalArrowThreshold) {
        this.horizontalArrowThreshold = horizontalArrowThreshold;
    }

    /**
     * Set is pressed.
     */
    public void setIsPressed(boolean isPressed) {
        // Without blur, the pressed color is built in a 1 x 1 bitmap: bubbleColor, then
        // clickEffectColor drawn over it, then the bitmap drawn again through a color filter using
        // colorBlendMode; the resulting pixel becomes the fill. With blur, pressing shows
        // clickEffectColor at alpha 12 of 255, and releasing sets the fill alpha to 0.
        if (!blurStatus) {
            if (isPressed) {
                int selectedColor = bubbleColor;
                int pressColor = clickEffectColor;
                PorterDuff.Mode porterDuffMode = colorBlendMode;
                Paint mainPaint = new Paint();
                Paint colorPaint = new Paint();
                mainPaint.setColor(selectedColor);
                mainPaint.setStyle(Paint.Style.FILL);
                colorPaint.setColor(pressColor);
                colorPaint.setStyle(Paint.Style.FILL);
                Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawRect(0, 0, 1, 1, mainPaint);
                canvas.drawRect(0, 0, 1, 1, colorPaint);
                mainPaint.setColorFilter(new PorterDuffColorFilter(0, porterDuffMode));
                canvas.drawBitmap(bitmap, 0, 0, mainPaint);
                int color = bitmap.getPixel(0, 0);
                bubblePaint.setColor(color);
            } else {
                bubblePaint.setColor(bubbleColor);
            }
        } else {
            if (isPressed) {
                bubblePaint.setColor(clickEffectColor);
                bubblePaint.setAlpha(12);
            } else {
                bubblePaint.setAlpha(0);
            }
        }
        invalidate();
    }

    /**
     * Sets min height.
     *
     * @param h the h
     */
    public void setMinHeight(int h) {
        setMinHeightValue = h;
    }

    /**
     * Sets min width.
     *
     * @param w the w
     */
    public void setMinWidth(int w) {
        setMinWidthValue = w;
    }

    /**
     * Set the safe Insets.
     *
     * @param safeInsets safe Insets
     */
    public void setSafeInsets(Rect safeInsets) {
        this.hasSafeInsets = true;
        this.safeInsets = safeInsets;
    }

    /**
     * Threshold for move the arrow from the corners (this is where we consider top or bottom as an option for the arrow).
     */
    public void setSkewArrowThreshold(int skewArrowThreshold) {
        this.skewArrowThreshold = skewArrowThreshold;
    }

    /**
     * Enable or disable the blurred background of the view.
     */
    public void setViewBlurEnable(boolean blurStatus) {
        // Returns without any change when the platform cannot blur or the reflective lookup of
        // setAlpha(float) fails; blurStatus is stored only after both checks pass.
        if (!BlurMaskDrawable.isBlurSupported(getContext())) {
            return;
        }
        if (!ConfigLookup.hasMethod("setAlpha", new Class[] {float.class})) {
            return;
        }
        setBlurStatus(blurStatus);
        int uiMode = getContext().getResources().getConfiguration().uiMode;
        getContext().getResources().getConfiguration();
        int nightMode = uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // With no grade chosen, night mode picks 105 and any other mode 101.
        if (blurGrade == -1) {
            blurGrade = nightMode == Configuration.UI_MODE_NIGHT_YES ? 105 : 101;
        }
        if (this.blurHelper == null) {
            this.blurHelper = new BlurMaskDrawable(getContext(), this, this.blurGrade, false);
        }
        // Enabling reinitializes the blur; a helper that setBlurGrade did not create gets the
        // default tooltip color as its mask.
        if (blurStatus) {
            this.blurHelper.initialized = false;
            this.blurHelper.initBlur();
            if (!blurHelperCreated) {
                this.blurHelper.setBlurMaskColor(context.getResources().getColor(R.color.magic_color_tooltips_bg));
            }
        }
        // Content colors are enhanced exactly while blur is on.
        this.blurHelper.setBlurEnable(blurStatus);
        setColorContrastEnhance(blurStatus);
    }

    /**
     * Set up the whetherPortrait.
     */
    public void setWhetherPortrait(boolean whetherPortrait) {
        // Fixes horizontalLayout to the given value on every later updateLayoutMetrics call.
        this.portraitSet = true;
        this.portrait = whetherPortrait;
    }
}

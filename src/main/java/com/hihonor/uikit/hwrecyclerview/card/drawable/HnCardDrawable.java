/*
 * Wraps a LayerDrawable inflated from XML and forwards most Drawable calls to it; that layer holds
 * a GradientDrawable card background and a divider. Card type picks the corner shape (0 all
 * rounded, 1 top rounded, 3 bottom rounded, 2 square) and whether the divider is drawn. Each
 * layer's horizontal inset is its padding plus a safe-inset offset plus a caller offset, written
 * into the layer and then into the children's bounds. clipRoundRect sets one-shot clip state that
 * the next draw uses and then clears, also passing the clip path to an optional blur mask. inflate
 * must set layerDrawable before the forwarding methods are called.
 */
package com.hihonor.uikit.hwrecyclerview.card.drawable;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.Size;

import com.hihonor.devicemanager.R;

import java.io.IOException;
import java.util.Locale;

import app.hover.pointer.ConfigLookup;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.view.insets.SafeInsetDrawable;

import app.core.CommonUtils;

import app.logging.LogHelper;

import blur.BlurMaskDrawable;

/**
 * Card background drawable that wraps a layer drawable with a background layer and a divider layer.
 */
public class HnCardDrawable extends Drawable implements SafeInsetDrawable, Drawable.Callback {

    private static final String TAG = "HnCardDrawable";

    private static final int CORNER_COUNT = 4;
    private static final int ROUND_RECT_POINT_COUNT = 8;
    private static final int OPAQUE_ALPHA = 255;
    private static final int TRANSPARENT_ALPHA = 0;
    /**
     * -1 means no type has been applied; applyCardType stores any value, but only 0 to 3 change
     * corners and only 1 and 2 make the divider opaque.
     */
    private int cardType = -1;
    /**
     * Read from a dimension resource in inflate; used for the per-type corner shapes and for the
     * bottom corners of the clip path.
     */
    private float cornerRadius;
    /**
     * Divider paddings are the base insets of the divider layer; a negative argument to
     * setCardBackground keeps the current value.
     */
    private int dividerPaddingStart;
    private int dividerPaddingEnd;
    /**
     * Card paddings are the base insets of the background layer; inflate sets each to a max
     * dimension minus a listcard padding dimension.
     */
    private int cardPaddingStart;
    private int cardPaddingEnd;
    /**
     * Safe-inset offsets and user offsets are added on top of both layers' paddings in
     * applyLayerInsets.
     */
    private int safeInsetStartOffset;
    private int safeInsetEndOffset;
    private int insetStartOffsetByUser;
    private int insetEndOffsetByUser;
    private LayerDrawable layerDrawable;
    private GradientDrawable cardBackground;
    private Drawable dividerDrawable;
    /**
     * clipOffset and clipEnabled are one-shot: clipRoundRect sets them and drawBackground clears
     * clipEnabled after one clipped draw.
     */
    private int clipOffset;
    private boolean clipEnabled;
    /**
     * Four radii clockwise from top-left; also the start value of the corner animators, whose
     * "cornerRadii" property name maps to setCornerRadii.
     */
    private float[] cornerRadii = new float[CORNER_COUNT];
    private Path clipPath = new Path();
    private RectF clipRect = new RectF();
    /**
     * Also one-shot: when set, the next clipped draw extends the clip below the background and
     * then resets this flag.
     */
    private boolean clipBoundsExpanded;
    /**
     * Read and cleared by updateDividerAlpha only while an expanded clip is drawn.
     */
    private boolean dividerVisible;
    // 设置磨砂毛玻璃的对象
    private BlurMaskDrawable blurSwitch;

    /**
     * Without a theme, attributes resolve through Resources only; with one, themed values resolve,
     * with no default style attribute or style resource.
     */
    private static TypedArray obtainTypedArray(
            @NonNull Resources res,
            @Nullable Resources.Theme theme,
            @NonNull AttributeSet set,
            @NonNull int[] attrs) {
        return theme == null ? res.obtainAttributes(set, attrs)
                : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * GradientDrawable reports one radius, so all four entries get the same value even if the XML
     * shape set different corners.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void readCornerRadiiFromBackground() {
        if (cardBackground == null) {
            return;
        }
        for (int i = 0; i < cornerRadii.length; i++) {
            this.cornerRadii[i] = cardBackground.getCornerRadius();
        }
    }

    /**
     * Writes one radius to all four entries and to the background's uniform radius; used for card
     * type 0.
     */
    private void applyCornerRadius(float radius) {
        this.cornerRadii[0] = radius;
        this.cornerRadii[1] = radius;
        this.cornerRadii[2] = radius;
        this.cornerRadii[3] = radius;
        if (cardBackground != null) {
            cardBackground.setCornerRadius(radius);
        }
        invalidateSelf();
    }

    /**
     * The divider alpha set from the type below can be overridden in the same draw by
     * updateDividerAlpha when an expanded clip is pending.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void drawBackground(Canvas canvas) {
        if (layerDrawable == null) {
            LogHelper.error(TAG, "drawBackground failed background drawable is null", null);
            return;
        }
        // the divider is only shown for top (1) and middle (2) cards
        if (cardType == 1 || cardType == 2) {
            dividerDrawable.setAlpha(OPAQUE_ALPHA);
        } else {
            dividerDrawable.setAlpha(TRANSPARENT_ALPHA);
        }
        if (clipEnabled) {
            // save before canvas clip, restore after draw back ground
            canvas.save();
            // Eight values as x/y pairs for top-left, top-right, bottom-right, bottom-left: the
            // clip has a square top and rounded bottom corners.
            float[] clipRadii = new float[] {
                    0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius
            };
            Rect bounds = cardBackground.getBounds();
            // Default clip spans clipOffset pixels down from the background top; e.g. top 100 and
            // offset 30 give 100 to 130.
            clipRect.set(bounds.left, bounds.top, bounds.right, bounds.top + clipOffset);
            // Whether clipBounds need to be expanded.
            if (clipBoundsExpanded) {
                // Expanded clip reaches cornerRadius past the background bottom, so its rounded
                // corners fall outside the background and do not cut into it.
                clipRect.set(bounds.left, bounds.top, bounds.right,
                        bounds.bottom + cornerRadius);
                clipBoundsExpanded = false;
                updateDividerAlpha();
            } else {
                // Moves the top up by the shortfall so the rect is exactly cornerRadius tall; e.g.
                // radius 24 and offset 10 give top-14 to top+10.
                if (clipOffset < cornerRadius) {
                    clipRect.set(bounds.left, bounds.top - (cornerRadius - clipOffset), bounds.right,
                            bounds.top + clipOffset);
                }
            }
            clipPath.addRoundRect(clipRect, clipRadii, Path.Direction.CW);
            // Intersects with the current clip; the save before it lets restore undo the clip
            // after the layer is drawn.
            canvas.clipPath(clipPath);
            // initBlurSwitch后磨砂毛玻璃对象才不为空，此时需要更新磨砂毛玻璃路径
            if (blurSwitch != null) {
                // setPath is looked up by reflection; if the platform lacks it, blur is switched
                // off and stays off, since nothing shown here sets the flag back.
                if (blurSwitch.blurEnabled && blurSwitch.blurOutline != null) {
                    if (!ConfigLookup.isMethodSupported("setPath", new Class<?>[]{Path.class})) {
                        blurSwitch.blurEnabled = false;
                    } else {
                        ConfigLookup.invokeMethod(blurSwitch.blurOutline, "setPath", new Class<?>[]{Path.class},
                                new Object[]{clipPath}, "com.hihonor.android.graphics.BlurOutlineEx");
                        blurSwitch.refreshBlur();
                    }
                }
            }
            // addRoundRect appends a contour, so the path is emptied here so that the next clipped
            // draw starts from an empty path.
            clipPath.reset();
            // Clearing here means a later redraw without a new clipRoundRect call is drawn
            // unclipped.
            clipEnabled = false;
            layerDrawable.draw(canvas);
            canvas.restore();
        } else {
            // Unclipped draws give the blur a plain rectangle of the background bounds with zero
            // radius.
            if (blurSwitch != null) {
                Rect bounds = cardBackground.getBounds();
                // 给一个默认矩形
                blurSwitch.setRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, 0);
            }
            layerDrawable.draw(canvas);
        }
    }

    /**
     * Same shapes as applyCardType, but returned as an end value for animation instead of applied;
     * unknown types give four zeros.
     */
    @NonNull
    @Size(value = CORNER_COUNT)
    private float[] cornerRadiiForType(int type) {
        switch (type) {
            case 0:
                return new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            case 1:
                return new float[] {cornerRadius, cornerRadius, 0, 0};
            case 3:
                return new float[] {0, 0, cornerRadius, cornerRadius};
            case 2:
                return new float[] {0, 0, 0, 0};
            default:
                return new float[] {0, 0, 0, 0};
        }
    }

    /**
     * Layout direction is set from the default locale first so that the start and end insets below
     * land on the correct sides.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void applyLayerInsets() {
        // background insets
        int index = layerDrawable.findIndexByLayerId(R.id.card_background);
        layerDrawable.setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()));
        if (index >= 0) {
            // E.g. card padding 8, safe inset 20, user offset 4 give a start inset of 32; a layer
            // id missing from the XML is skipped.
            layerDrawable.setLayerInsetStart(index,
                    cardPaddingStart + safeInsetStartOffset + insetStartOffsetByUser);
            layerDrawable.setLayerInsetEnd(index, cardPaddingEnd + safeInsetEndOffset + insetEndOffsetByUser);
        }

        // divider inset
        int dividerIndex = layerDrawable.findIndexByLayerId(R.id.card_divider);
        if (dividerIndex >= 0) {
            layerDrawable.setLayerInsetStart(dividerIndex,
                    dividerPaddingStart + safeInsetStartOffset + insetStartOffsetByUser);
            layerDrawable.setLayerInsetEnd(dividerIndex, dividerPaddingEnd +
                    safeInsetEndOffset + insetEndOffsetByUser);
        }
    }

    /**
     * Types outside 0 to 3 leave the corners as they are but are still stored, which makes the
     * divider transparent in drawBackground.
     */
    private void applyCardType(int newType) {
        switch (newType) {
            case 0:
                applyCornerRadius(cornerRadius);
                break;
            case 1:
                setCornerRadii(cornerRadius, cornerRadius, 0, 0);
                break;
            case 3:
                setCornerRadii(0, 0, cornerRadius, cornerRadius);
                break;
            case 2:
                setCornerRadii(0, 0, 0, 0);
                break;
            default:
                break;
        }
        cardType = newType;
    }

    /**
     * Writes each child's horizontal bounds from the layer bounds minus its insets, keeping the
     * child's current top and bottom.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void updateLayerBounds() {
        if (layerDrawable == null) {
            return;
        }
        Rect layerBounds = layerDrawable.getBounds();

        // update background bounds
        int backgroundIndex = layerDrawable.findIndexByLayerId(R.id.card_background);
        if (backgroundIndex >= 0 && cardBackground != null) {
            Rect backgroundBounds = cardBackground.getBounds();
            // In RTL the start inset is taken off the right edge; e.g. an LTR layer 0 to 1080 with
            // start 32 and end 16 puts the child at 32 to 1064.
            if (layerDrawable.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                cardBackground.setBounds(layerBounds.left + layerDrawable.getLayerInsetStart(backgroundIndex),
                        backgroundBounds.top, layerBounds.right - layerDrawable.getLayerInsetEnd(backgroundIndex),
                        backgroundBounds.bottom);
            } else {
                cardBackground.setBounds(layerBounds.left + layerDrawable.getLayerInsetEnd(backgroundIndex),
                        backgroundBounds.top, layerBounds.right - layerDrawable.getLayerInsetStart(backgroundIndex),
                        backgroundBounds.bottom);
            }
        }

        // update divider bounds
        int dividerIndex = layerDrawable.findIndexByLayerId(R.id.card_divider);
        if (dividerIndex >= 0 && dividerDrawable != null) {
            Rect dividerBounds = dividerDrawable.getBounds();
            if (layerDrawable.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                dividerDrawable.setBounds(layerBounds.left + layerDrawable.getLayerInsetStart(dividerIndex),
                        dividerBounds.top, layerBounds.right - layerDrawable.getLayerInsetEnd(dividerIndex),
                        dividerBounds.bottom);
            } else {
                dividerDrawable.setBounds(layerBounds.left + layerDrawable.getLayerInsetEnd(dividerIndex),
                        dividerBounds.top, layerBounds.right - layerDrawable.getLayerInsetStart(dividerIndex),
                        dividerBounds.bottom);
            }
        }
    }

    /**
     * A true flag makes the divider opaque for this draw and is then cleared; otherwise the
     * divider is hidden while the clip is expanded.
     */
    private void updateDividerAlpha() {
        if (dividerVisible) {
            dividerDrawable.setAlpha(OPAQUE_ALPHA);
            dividerVisible = false;
        } else {
            dividerDrawable.setAlpha(TRANSPARENT_ALPHA);
        }
    }

    /**
     * Order matters: insets must be written before updateLayerBounds reads them back, and
     * invalidation then redraws with the new bounds.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void applySafeInsetOffset(int insetStart, int insetEnd) {
        LogHelper.info(TAG, "StartOffset = " + insetStart + " EndOffset = " + insetEnd);
        safeInsetStartOffset = insetStart;
        safeInsetEndOffset = insetEnd;
        applyLayerInsets();
        updateLayerBounds();
        invalidateSelf();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void applyTheme(@NonNull Resources.Theme t) {
        // The theme goes to the layer, which passes it on to its children; canApplyTheme below
        // answers for the layer the same way.
        layerDrawable.applyTheme(t);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean canApplyTheme() {
        return layerDrawable.canApplyTheme();
    }

    /**
     * clip the round rect part covered by divider
     *
     * @param offset height of the clip rect from the top of the background
     * @param needExpand  whether to need extend Clip Bounds Height
     * @param isRemove whether the divider is shown once the clip bounds are expanded
     */
    public void clipRoundRect(int offset, boolean needExpand, boolean isRemove) {
        // Only records state and requests a redraw; the clip is built and applied in the next
        // drawBackground, then dropped.
        clipEnabled = true;
        clipOffset = offset;
        clipBoundsExpanded = needExpand;
        dividerVisible = isRemove;
        invalidateSelf();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void draw(@NonNull Canvas canvas) {
        // All drawing, clipping and divider alpha handling happen in drawBackground.
        drawBackground(canvas);
    }

    @Override
    public int getAlpha() {
        return layerDrawable.getAlpha();
    }

    public int getCardType() {
        return cardType;
    }

    @Override
    public int getChangingConfigurations() {
        return layerDrawable.getChangingConfigurations();
    }

    public int getDividerPaddingEnd() {
        return dividerPaddingEnd;
    }

    public int getDividerPaddingStart() {
        return dividerPaddingStart;
    }

    public int getInsetEndOffsetByUser() {
        return insetEndOffsetByUser;
    }

    public int getInsetStartOffsetByUser() {
        return insetStartOffsetByUser;
    }

    @Override
    public int getIntrinsicHeight() {
        return layerDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return layerDrawable.getIntrinsicWidth();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public int getOpacity() {
        return layerDrawable.getOpacity();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void getOutline(@NonNull Outline outline) {
        if (cardBackground != null) {
            cardBackground.getOutline(outline);
        } else {
            super.getOutline(outline);
        }
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        return layerDrawable.getPadding(padding);
    }

    /**
     * Builds a four-value animation from the current radii to the type's shape; each frame calls
     * setCornerRadii with the four values.
     */
    public ObjectAnimator getReleaseCornerAnim(int toType) {
        return ObjectAnimator.ofMultiFloat(this, "cornerRadii",
                new float[][] {cornerRadii, cornerRadiiForType(toType)});
    }

    /**
     * Built the same way as getReleaseCornerAnim; the two differ only in name.
     */
    public ObjectAnimator getSelectCornerAnim(int toType) {
        return ObjectAnimator.ofMultiFloat(this, "cornerRadii",
                new float[][] {cornerRadii, cornerRadiiForType(toType)});
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.S)
    public boolean hasFocusStateSpecified() {
        return layerDrawable.hasFocusStateSpecified();
    }

    /**
     * Returns early, leaving layerDrawable or cardBackground unset, when attribute 0 is not a
     * LayerDrawable or the background layer is not a GradientDrawable.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void inflate(@NonNull Resources res, @NonNull XmlPullParser parser,
                        @NonNull AttributeSet attrs, @Nullable Resources.Theme theme)
            throws IOException, XmlPullParserException {
        super.inflate(res, parser, attrs, theme);
        TypedArray typedArray = obtainTypedArray(res, theme, attrs, CommonUtils.cardStyleables);
        final Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        if (!(drawable instanceof LayerDrawable)) {
            LogHelper.error(TAG, "background source type is invalid. background = " + drawable, null);
            return;
        }
        layerDrawable = (LayerDrawable) drawable;
        dividerDrawable = layerDrawable.findDrawableByLayerId(R.id.card_divider);
        cornerRadius = res.getDimension(R.dimen.magic_corner_radius_listcard);
        dividerPaddingStart = (int) res.getDimension(R.dimen.magic_dimens_max_start);
        dividerPaddingEnd = (int) res.getDimension(R.dimen.magic_dimens_max_end);
        // E.g. a max start of 24 and a listcard padding of 12 give a card inset of 12, while the
        // divider uses the full 24.
        cardPaddingStart = (int) (res.getDimension(R.dimen.magic_dimens_max_start)
                - res.getDimension(R.dimen.magic_dimens_listcard_padding_start));
        cardPaddingEnd = (int) (res.getDimension(R.dimen.magic_dimens_max_end)
                - res.getDimension(R.dimen.magic_dimens_listcard_padding_end));
        Drawable currentDrawable = layerDrawable.findDrawableByLayerId(R.id.card_background);
        if (!(currentDrawable instanceof GradientDrawable)) {
            LogHelper.error(TAG, "background source type is invalid. currentDrawable = " + currentDrawable, null);
            return;
        }
        cardBackground = (GradientDrawable) currentDrawable;
        // Insets are applied only after the background layer passes the type check, and the corner
        // entries are then read from the inflated shape.
        applyLayerInsets();
        readCornerRadiiFromBackground();
    }

    /**
     * Always false.
     */
    public boolean isNeedPostCacheToAware() {
        return false;
    }

    /**
     * Until this is called, draws make no blur updates.
     */
    public void initBlurSwitch(BlurMaskDrawable blurSwitch) {
        this.blurSwitch = blurSwitch;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        layerDrawable.invalidateDrawable(who);
    }

    /**
     * Invalidates the wrapped layer as well as this drawable, so corner and clip changes reach
     * both.
     */
    @Override
    public void invalidateSelf() {
        layerDrawable.invalidateSelf();
        super.invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        return layerDrawable.isAutoMirrored();
    }

    @Override
    public boolean isStateful() {
        return layerDrawable.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        layerDrawable.jumpToCurrentState();
    }

    /**
     * After the layer mutates, the cached background and divider are fetched again so that later
     * corner and color changes go to the layer's current children.
     */
    @NonNull
    @Override
    public Drawable mutate() {
        layerDrawable.mutate();
        Drawable currentDrawable = layerDrawable.findDrawableByLayerId(R.id.card_background);
        if (currentDrawable instanceof GradientDrawable) {
            cardBackground = (GradientDrawable) currentDrawable;
        }
        dividerDrawable = layerDrawable.findDrawableByLayerId(R.id.card_divider);
        return this;
    }

    /**
     * Only the outer layer gets these bounds; child bounds then follow its insets, and
     * updateLayerBounds adjusts them later when insets change.
     */
    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        layerDrawable.setBounds(bounds);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean onLayoutDirectionChanged(int layoutDirection) {
        return layerDrawable.onLayoutDirectionChanged(layoutDirection);
    }

    /**
     * LayerDrawable.onStateChange is protected, so it is called by reflection; any result that is
     * not a Boolean counts as no change.
     */
    @Override
    public boolean onStateChange(int[] state) {
        Object object = ConfigLookup.callObjMethodWithParam(layerDrawable, "onStateChange",
                new Class<?>[]{int[].class}, new Object[]{state}, LayerDrawable.class);
        LogHelper.info(TAG, "onStateChange = " + object);
        return object instanceof Boolean && (boolean) object;
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        layerDrawable.scheduleDrawable(who, what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        layerDrawable.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        layerDrawable.setAutoMirrored(mirrored);
    }

    /**
     * Negative divider paddings keep the current values, while user offsets are always replaced;
     * insets and bounds are updated before the type sets the corners.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setCardBackground(int type, int cardDividerStart, int cardDividerEnd,
                                  int insetDxStart, int insetDxEnd) {
        dividerPaddingStart = cardDividerStart < 0 ? dividerPaddingStart : cardDividerStart;
        dividerPaddingEnd = cardDividerEnd < 0 ? dividerPaddingEnd : cardDividerEnd;
        insetStartOffsetByUser = insetDxStart;
        insetEndOffsetByUser = insetDxEnd;
        applyLayerInsets();
        updateLayerBounds();
        applyCardType(type);
    }

    /**
     * Negative values keep the current padding; the new values only take effect at the next
     * applyLayerInsets call, made by setCardBackground or applySafeInsetOffset.
     */
    public void setCardPadding(int staticCardDividerStart, int staticCardDividerEnd) {
        cardPaddingStart = staticCardDividerStart < 0 ? cardPaddingStart : staticCardDividerStart;
        cardPaddingEnd = staticCardDividerEnd < 0 ? cardPaddingEnd : staticCardDividerEnd;
    }

    public void setCardType(int type) {
        applyCardType(type);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        layerDrawable.setColorFilter(colorFilter);
    }

    /**
     * Sets the four corner radii of the card background, clockwise from the top left corner.
     *
     * @param topLeft radius of the top left corner
     * @param topRight radius of the top right corner
     * @param bottomRight radius of the bottom right corner
     * @param bottomLeft radius of the bottom left corner
     */
    @SuppressLint("ObjectAnimatorBinding")
    @NonNull
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.cornerRadii[0] = topLeft;
        this.cornerRadii[1] = topRight;
        this.cornerRadii[2] = bottomRight;
        this.cornerRadii[3] = bottomLeft;
        if (cardBackground != null) {
            // GradientDrawable takes eight values as x/y pairs per corner, so each radius is
            // written twice to keep corners circular.
            float[] allCornerRadii = new float[ROUND_RECT_POINT_COUNT];
            allCornerRadii[0] = allCornerRadii[1] = topLeft;
            allCornerRadii[2] = allCornerRadii[3] = topRight;
            allCornerRadii[4] = allCornerRadii[5] = bottomRight;
            allCornerRadii[6] = allCornerRadii[7] = bottomLeft;
            cardBackground.setCornerRadii(allCornerRadii);
        }
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        layerDrawable.setDither(dither);
    }

    /**
     * Only a GradientDrawable divider is recolored; mutate first so that the color change is not
     * shared with other drawables loaded from the same resource.
     */
    public void setDividerColor(int dividerColor) {
        if (dividerDrawable != null) {
            if (dividerDrawable instanceof GradientDrawable) {
                ((GradientDrawable) dividerDrawable.mutate()).setColor(dividerColor);
            }
        }
    }

    @Override
    public void setHotspot(float x, float y) {
        layerDrawable.setHotspot(x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        layerDrawable.setHotspotBounds(left, top, right, bottom);
    }

    /**
     * Unlike applySafeInsetOffset, the two setters here only store the value; insets, bounds and
     * drawing stay unchanged until a later apply call.
     */
    public void setSafeInsetEndOffset(int safeInsetEndOffset) {
        this.safeInsetEndOffset = safeInsetEndOffset;
    }

    public void setSafeInsetStartOffset(int safeInsetStartOffset) {
        this.safeInsetStartOffset = safeInsetStartOffset;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void setTintBlendMode(@Nullable BlendMode blendMode) {
        layerDrawable.setTintBlendMode(blendMode);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setTintList(@Nullable ColorStateList tint) {
        layerDrawable.setTintList(tint);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setTintMode(@Nullable PorterDuff.Mode tintMode) {
        layerDrawable.setTintMode(tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return layerDrawable.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        layerDrawable.unscheduleDrawable(who, what);
    }
}

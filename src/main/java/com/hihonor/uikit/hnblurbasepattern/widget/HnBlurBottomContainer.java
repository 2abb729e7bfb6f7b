/*
 * A bottom bar for the blur base pattern that draws its children clipped to rounded top corners.
 * When the blur controllers report that the bar is blurred, it draws a divider along its top edge.
 * On each layout it picks the blur tint from whether the bar has content. It also re-checks
 * whether the bar may go transparent over gesture navigation. The background setters consult that
 * transparency state, so the helper's verdict overrides any background applied while it holds.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.hihonor.devicemanager.R;

import styleable.BlurBasePatternStyleable;

import blur.BlurController;
import blur.TransparentNavHelper;

import app.roundcorner.RoundUtils;

import app.logging.LogHelper;

public class HnBlurBottomContainer extends FrameLayout {
    public BlurController blurController;

    /**
     * Number of controllers that currently blur this container, summed by the pattern on layout.
     */
    public int blurFlags;

    /**
     * When set, the pattern tags the decor view with this container once both containers exist.
     */
    public boolean registerToDecorView;

    /**
     * Tint given to the blur controller when the bar has no children or no content height; the
     * toolbar color is used otherwise.
     */
    public int cardColor;

    public float cornerRadius;

    public int cornerType;

    public Drawable divider;

    public ColorDrawable emptyBackground;
    public TransparentNavHelper navHelper;
    public Drawable originalBackground;
    public BlurController parentBlurController;
    /**
     * Read from style attribute index 0 and defaults to true; nothing in this class reads it.
     */
    public boolean showBottomBlur;
    public int toolbarColor;
    /**
     * Fully transparent drawable that setBackground substitutes while the navigation helper allows
     * a transparent bar.
     */
    public final ColorDrawable transparentBackground;

    /**
     * Rebuilt on every draw by the clipping helper, and shared with the outline provider so the
     * view outline matches the drawn clip.
     */
    public Path roundRect = new Path();

    public RectF mPath = new RectF();

    /**
     * Reused on each draw to place the divider without allocating.
     */
    public Rect bounds = new Rect();

    public HnBlurBottomContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.hnBlurBasePatternStyle);
    }

    /**
     * Style attribute index 1, default true, goes only to the navigation helper. If the layout
     * gives no background, the toolbar color becomes both the shown and the remembered original
     * background. At that point navHelper is still null, so setBackground cannot swap in the
     * transparent drawable.
     */
    public HnBlurBottomContainer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.cornerType = 0;
        this.transparentBackground = new ColorDrawable(0);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, BlurBasePatternStyleable.BOTTOM_CONTAINER_ATTRS, i, 0);
        boolean z = obtainStyledAttributes.getBoolean(1, true);
        this.showBottomBlur = obtainStyledAttributes.getBoolean(0, true);
        obtainStyledAttributes.recycle();
        Drawable background = getBackground();
        this.originalBackground = background;
        this.emptyBackground = new ColorDrawable(0);
        if (background == null) {
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.magic_toolbar_bg));
            this.originalBackground = colorDrawable;
            setBackground(colorDrawable);
        }
        setClickable(true);
        this.cardColor = getResources().getColor(R.color.magic_color_bg_cardview);
        this.toolbarColor = getResources().getColor(R.color.magic_toolbar_bg);
        this.navHelper = new TransparentNavHelper(context, z);
    }

    /**
     * The divider sits at the top edge, is as tall as its intrinsic height and is inset by the
     * corner radius on both sides so it avoids the rounded corners. For example, a 1080 px wide
     * bar with radius 24 spans x = 24 to 1056.
     */
    public final void drawDivider(Canvas canvas) {
        if (this.divider != null) {
            Rect rect = this.bounds;
            rect.left = (int) this.cornerRadius;
            rect.right = (int) ((getRight() - getLeft()) - this.cornerRadius);
            Rect rect2 = this.bounds;
            rect2.top = 0;
            rect2.bottom = this.divider.getIntrinsicHeight();
            this.divider.setBounds(this.bounds);
            this.divider.draw(canvas);
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void dispatchDraw(Canvas canvas) {
        canvas.save();
        this.roundRect.reset();
        // A radius of exactly zero skips clipping and leaves the outline provider untouched, so a
        // radius set earlier keeps its last outline.
        if (Float.compare(this.cornerRadius, 0.0f) != 0) {
            // only the top corners are rounded
            float[] fArr = new float[8];
            float f = this.cornerRadius;
            fArr[0] = f;
            fArr[1] = f;
            fArr[2] = f;
            fArr[3] = f;
            fArr[4] = 0.0f;
            fArr[5] = 0.0f;
            fArr[6] = 0.0f;
            fArr[7] = 0.0f;
            this.mPath.set(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight());
            RoundUtils.clipRoundRect(getContext(), canvas, this.roundRect, RoundUtils.getWidgetsRoundType(this), this.mPath, fArr);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public final void getOutline(View view, Outline outline) {
                    outline.setPath(HnBlurBottomContainer.this.roundRect);
                }
            });
            setClipToOutline(true);
        }
        super.dispatchDraw(canvas);
        BlurController blurController = this.parentBlurController;
        // Without a parent controller, only this bar's own controller decides; with one, either
        // controller reporting a blurred bottom container is enough. The divider is drawn after
        // the children so it lies on top of them.
        if (blurController == null ? this.blurController.bottomContainerBlurred : this.blurController.bottomContainerBlurred || blurController.bottomContainerBlurred) {
            drawDivider(canvas);
        }
        // Pairs with the save above so the rounded clip does not leak into later drawing.
        canvas.restore();
    }

    public String getHonorWidgetName() {
        return HnBlurBottomContainer.class.getName();
    }

    public Drawable getOriginalBackground() {
        return this.originalBackground;
    }

    public TransparentNavHelper getYoYoBysideHelper() {
        return this.navHelper;
    }

    /**
     * blurController must already be assigned before the first layout, since it is dereferenced
     * unconditionally.
     */
    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // Height equal to the vertical padding means no content. For example, paddingTop 8 and
        // paddingBottom 8 with height 16 selects the card color.
        if (getChildCount() == 0 || getHeight() == getPaddingTop() + getPaddingBottom()) {
            this.blurController.setBlurColor(this.cardColor, false);
        } else {
            this.blurController.setBlurColor(this.toolbarColor, false);
        }
        // Decide whether the container can be drawn transparently over the gesture navigation bar
        TransparentNavHelper transparentNavHelper = this.navHelper;
        int childCount = getChildCount();
        boolean isEmptyView = true;
        // The bar counts as empty unless some child is both not GONE and has a nonzero measured
        // height; an INVISIBLE child with height still counts as content.
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child != null) {
                int visibility = child.getVisibility();
                int measuredHeight = child.getMeasuredHeight();
                if (visibility != View.GONE && measuredHeight != 0) {
                    LogHelper.debug("YoYoBysideHelper",
                            "calculateChildState, visibility " + visibility + ", measureHeight " + measuredHeight);
                    isEmptyView = false;
                    break;
                }
            }
        }
        boolean isGesEnable = TransparentNavHelper.isGestureNavigationEnabled(transparentNavHelper.context);
        int taskbarStatus = Settings.Secure.getInt(transparentNavHelper.context.getContentResolver(), "taskbar_effective_status", 0);
        LogHelper.info("YoYoBysideHelper", "isTaskbarEffectivePinned : " + taskbarStatus);
        // Only status value 2 counts as a pinned taskbar; a missing setting reads as 0, which
        // counts as not pinned.
        boolean isTaskbarPinned = taskbarStatus == 2;
        boolean isTransparentNav = isEmptyView && isGesEnable && !isTaskbarPinned;
        // Records whether the verdict flipped since the previous layout, before overwriting the
        // stored verdict.
        transparentNavHelper.viewStateHasChanged = transparentNavHelper.emptyView != isTransparentNav;
        transparentNavHelper.emptyView = isTransparentNav;
        LogHelper.info("YoYoBysideHelper",
                "updateGesNavAndViewState: isEmptyView is " + isEmptyView + ", isGesEnable " + isGesEnable + ", childCount " + childCount
                + ", changed " + transparentNavHelper.viewStateHasChanged + " isNotShowDock : " + !isTaskbarPinned);
    }

    @Override
    public void setBackground(Drawable drawable) {
        TransparentNavHelper transparentNavHelper = this.navHelper;
        super.setBackground(transparentNavHelper != null && transparentNavHelper.isSatisfyTransparentNav() ? this.transparentBackground : drawable);
    }

    @Override
    public void setBackgroundColor(int i) {
        TransparentNavHelper transparentNavHelper = this.navHelper;
        boolean z = false;
        if (transparentNavHelper != null && transparentNavHelper.isSatisfyTransparentNav()) {
            z = true;
        }
        super.setBackgroundColor(z ? 0 : i);
    }

    /**
     * Only stores the value; it takes effect at the next dispatchDraw, so callers should
     * invalidate.
     */
    public void setBottomCornerRadius(float f) {
        this.cornerRadius = f;
    }

    public void setDivider(Drawable drawable) {
        this.divider = drawable;
    }

    public void setOriginalBackground(Drawable drawable) {
        this.originalBackground = drawable;
    }
}

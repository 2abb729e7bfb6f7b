/*
 * A LinearLayout drawn as one piece of a list card: a single card, or a top, middle or bottom
 * piece, going by the drawable names. The constructor reads divider insets, card type and color
 * mode from theme attributes, applies the insets to the divider layer of a layered background and
 * keeps that background's GradientDrawable card layer. setCardType later swaps padding, background
 * and minimum height for a new piece type, picking the drawable through getBackgroundResByType
 * with the stored color mode, and only acts once that card layer was found.
 */
package com.hihonor.uikit.hwcardview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.logging.LogHelper;

import theme.ThemeWrapper;

import com.hihonor.devicemanager.R;

import updater.util.SystemAppUtils;

public class HnListCardLayout extends LinearLayout {
    /**
     * Pixel insets for the divider layer; -1 marks an unset value, and the insets are applied only
     * when both are 0 or more.
     */
    public int dividerPaddingStart;

    public int dividerPaddingEnd;

    /**
     * Current piece type: 0 single, 1 top, 2 middle, 3 bottom, matching the drawables chosen in
     * getBackgroundResByType.
     */
    public int cardType;

    public int paddingTopPx;

    public int paddingBottomPx;

    /**
     * Card layer of the constructor's layered background; stays null when the background is not a
     * LayerDrawable or lacks a GradientDrawable card layer, and then setCardType declines every
     * type.
     */
    public GradientDrawable cardBackground;

    public int singleCardMinHeight;

    /**
     * Selects drawable variants: 1 the dark ones, 2 the translucent ones, any other value the
     * default ones.
     */
    public int colorMode;

    public HnListCardLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.hnListCardLayoutStyle);
    }

    public HnListCardLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(ThemeWrapper.wrapContext(context, defStyle, R.style.Theme_Magic_HnListCardLayout),
            attrs, defStyle, 0);

        // Takes the theme-wrapped context from super so the attributes below resolve against the
        // wrapped theme.
        context = super.getContext();
        // With no attributes the fields keep their Java defaults, so cardBackground stays null and
        // setCardType will refuse every type.
        if (attrs == null || getResources() == null) {
            LogHelper.error("HnListCardLayout", "Attrs or resources is null", null);
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, SystemAppUtils.cardLayoutAttrs,
            defStyle, R.style.Theme_Magic_HnListCardLayout);

        // Indices are positions in SystemAppUtils.cardLayoutAttrs; the default of -1 marks an
        // inset that was not set.
        dividerPaddingStart = typedArray.getDimensionPixelSize(2, -1);
        dividerPaddingEnd = typedArray.getDimensionPixelSize(1, -1);
        cardType = typedArray.getInt(0, 0);
        colorMode = typedArray.getInt(3, 0);

        LogHelper.debug("HnListCardLayout", "mCardType = " + cardType + " mDividerPaddingStart = " +
            dividerPaddingStart + " mDividerPaddingEnd = " + dividerPaddingEnd);
        typedArray.recycle();

        Drawable background = getBackground();
        if (background instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) background;
            int index = layerDrawable.findIndexByLayerId(R.id.card_divider);
            // Insets go on only when the divider layer exists and both paddings were set;
            // otherwise the drawable's own insets stay.
            if (index >= 0 && dividerPaddingStart >= 0 && dividerPaddingEnd >= 0) {
                layerDrawable.setLayerInsetStart(index, dividerPaddingStart);
                layerDrawable.setLayerInsetEnd(index, dividerPaddingEnd);
            }
            Drawable card = layerDrawable.findDrawableByLayerId(R.id.card_background);
            if (card instanceof GradientDrawable) {
                cardBackground = (GradientDrawable) card;
            }
        }
        // Cached so setCardType can switch padding and minimum height without looking up resources
        // again.
        paddingTopPx = getResources().getDimensionPixelSize(R.dimen.magic_dimens_listcard_padding_top);
        paddingBottomPx = getResources().getDimensionPixelSize(R.dimen.magic_dimens_listcard_padding_bottom);
        singleCardMinHeight = getResources().getDimensionPixelSize(R.dimen.hnlistcardlayout_single_card_min_height);
    }

    /**
     * Maps a piece type and colorMode to a drawable; for example type 2 with colorMode 2 gives the
     * translucent middle drawable. Types outside 0 to 3 get the default single drawable whatever
     * the color mode.
     */
    public final int getBackgroundResByType(int cardType) {
        switch (cardType) {
            case 0:
                if (colorMode == 1) {
                    return R.drawable.card_layout_single_background_dark;
                } else if (colorMode == 2){
                    return R.drawable.card_layout_single_background_translucent;
                } else {
                    return R.drawable.card_layout_single_background;
                }
            case 1:
                if (colorMode == 1) {
                    return R.drawable.card_layout_top_background_dark;
                } else if (colorMode == 2){
                    return R.drawable.card_layout_top_background_translucent;
                } else {
                    return R.drawable.card_layout_top_background;
                }
            case 2:
                if (colorMode == 1) {
                    return R.drawable.card_layout_middle_background_dark;
                } else if (colorMode == 2){
                    return R.drawable.card_layout_middle_background_translucent;
                } else {
                    return R.drawable.card_layout_middle_background;
                }
            case 3:
                if (colorMode == 1) {
                    return R.drawable.card_layout_bottom_background_dark;
                } else if (colorMode == 2){
                    return R.drawable.card_layout_bottom_background_translucent;
                } else {
                    return R.drawable.card_layout_bottom_background;
                }
            default:
                return R.drawable.card_layout_single_background;
        }
    }

    public int getCardType() {
        return cardType;
    }

    public String getHonorWidgetName() {
        return HnListCardLayout.class.getName();
    }

    public void setCardType(int type) {
        // Declines a repeat of the current type, a missing card layer or a type outside 0 to 3,
        // logging a warning; so the default case below is never taken.
        if (type == cardType || cardBackground == null || type < 0 || type > 3) {
            String message = "Set card type meaningless. target type = " + type +
                " current type = " + cardType;
            LogHelper.warning("HnListCardLayout", message);
            return;
        }
        // Start and end padding are kept; top padding goes only on single and top pieces, bottom
        // padding only on single and bottom pieces, and only the single piece keeps a minimum
        // height.
        switch (type) {
            case 0:
                setPaddingRelative(getPaddingStart(), paddingTopPx, getPaddingEnd(), paddingBottomPx);
                setBackgroundResource(getBackgroundResByType(type));
                setMinimumHeight(singleCardMinHeight);
                break;
            case 1:
                setPaddingRelative(getPaddingStart(), paddingTopPx, getPaddingEnd(), 0);
                setBackgroundResource(getBackgroundResByType(type));
                setMinimumHeight(0);
                break;
            case 2:
                setPaddingRelative(getPaddingStart(), 0, getPaddingEnd(), 0);
                setBackgroundResource(getBackgroundResByType(type));
                setMinimumHeight(0);
                break;
            case 3:
                setPaddingRelative(getPaddingStart(), 0, getPaddingEnd(), paddingBottomPx);
                setBackgroundResource(getBackgroundResByType(type));
                setMinimumHeight(0);
                break;
            default:
                break;
        }
        // Stored after the swap so the next call's repeat check compares against the new type.
        cardType = type;
        invalidate();
    }
}

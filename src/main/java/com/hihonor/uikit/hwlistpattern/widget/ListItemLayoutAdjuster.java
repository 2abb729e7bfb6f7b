/*
 * Rewires the ConstraintLayout constraints and sizes of the icon and title in a list item when its
 * text switches between single and multi-height. The layout type fixed at construction selects
 * which anchors apply. The public layout and context fields must be set before either update
 * method runs: both cast layout to HnMoveSupportLayout, and the leading update reads resources
 * from context.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import android.content.res.Resources;
import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hihonor.devicemanager.R;

import pattern.HonorWidget;

/**
 * adjust layout parameters in ListItemLayout
 */
public final class ListItemLayoutAdjuster {
    public final int layoutType;

    /**
     * When true, the icon is hidden, but only in the multi-height state.
     */
    public boolean hideIcon;

    public Context context;

    public HonorWidget layout;

    public ListItemLayoutAdjuster(int layoutType, boolean hideIcon) {
        this.layoutType = layoutType;
        this.hideIcon = hideIcon;
    }

    /**
     * dynamic change the layout setting for icon
     *
     * @param isMultiHeight is title/subtitle with multi-height
     */
    public final void updateLeadingViews(boolean isMultiHeight) {
        HnMoveSupportLayout item = (HnMoveSupportLayout) this.layout;

        Resources resources = this.context.getResources();

        View icon = item.getViewById(R.id.hwlistpattern_icon);
        if (icon != null) {
            ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) icon.getLayoutParams();
            // While multi-height, type 5 anchors the icon top to text1 and type 7 anchors it to
            // the title, with no bottom constraint; otherwise the icon is pinned to the parent top
            // and bottom. Other types keep their vertical constraints.
            if (this.layoutType == 5) {
                params.topToTop = isMultiHeight ? R.id.hwlistpattern_text1 : ConstraintLayout.LayoutParams.PARENT_ID;
                params.bottomToBottom = isMultiHeight ? ConstraintLayout.LayoutParams.UNSET : ConstraintLayout.LayoutParams.PARENT_ID;
            } else if (this.layoutType == 7) {
                params.topToTop = isMultiHeight ? R.id.hwlistpattern_title : ConstraintLayout.LayoutParams.PARENT_ID;
                params.bottomToBottom = isMultiHeight ? ConstraintLayout.LayoutParams.UNSET : ConstraintLayout.LayoutParams.PARENT_ID;
            }
            // Multi-height uses the 24-suffixed dimension resources; single-height restores the
            // size stored on the item.
            params.width = isMultiHeight ? resources.getDimensionPixelSize(R.dimen.hwlistpattern_item_icon_right_width_24) : item.iconSize.width;
            params.height = isMultiHeight ? resources.getDimensionPixelSize(R.dimen.hwlistpattern_item_icon_right_height_24) : item.iconSize.height;
            icon.setVisibility(isMultiHeight && this.hideIcon ? View.GONE : View.VISIBLE);
            // setLayoutParams is needed so the edited params trigger a new layout.
            icon.setLayoutParams(params);
        }
    }

    /**
     * dynamic change the layout setting for title
     *
     * @param isMultiHeight is title/subtitle with multi-height,
     */
    public final void updateTrailingViews(boolean isMultiHeight) {
        HnMoveSupportLayout item = (HnMoveSupportLayout) this.layout;

        View title = item.getViewById(R.id.hwlistpattern_title);
        if (title != null) {
            ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) title.getLayoutParams();
            // For type 7, multi-height moves the title's end from the button's start to the parent
            // end. Every other type ends the title at text_right or at the vertical guide, and
            // moves its bottom between the top of text_right and the parent bottom.
            if (this.layoutType == 7) {
                params.endToStart = isMultiHeight ? ConstraintLayout.LayoutParams.UNSET : R.id.hwlistpattern_button;
                params.endToEnd = isMultiHeight ? ConstraintLayout.LayoutParams.PARENT_ID : ConstraintLayout.LayoutParams.UNSET;
            } else {
                params.endToStart = ConstraintLayout.LayoutParams.UNSET;
                params.endToEnd =
                    isMultiHeight ? R.id.hwlistpattern_text_right
                    : R.id.hwlistpattern_guide_vertical;
                params.bottomToBottom = isMultiHeight ? ConstraintLayout.LayoutParams.UNSET : ConstraintLayout.LayoutParams.PARENT_ID;
                params.bottomToTop = isMultiHeight ? R.id.hwlistpattern_text_right : ConstraintLayout.LayoutParams.UNSET;
            }
            title.setLayoutParams(params);
        }
    }
}

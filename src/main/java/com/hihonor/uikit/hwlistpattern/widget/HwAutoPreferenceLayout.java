/*
 * Lays out a row in which a title frame and a detail frame share the width between an optional
 * icon frame and a widget frame. addView records each frame by view id as it is added. It then
 * takes the title, subtitle and image views from those frames by child position. onMeasure uses
 * its own path only once all four frames are known. It shows text and images that have content,
 * measures both frames at their natural widths, runs the normal LinearLayout pass, then re-splits
 * the free width and takes the row height from the tallest content.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.logging.LogHelper;
import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

/**
 * The visual style control is ahead of user operations.
 * Subcomponents have visibility.
 */
public class HwAutoPreferenceLayout extends LinearLayout {
    /**
     * Stays null until a child with the matching id is added, which keeps onMeasure on the plain
     * LinearLayout path.
     */
    public View iconFrame;
    public View titleFrame;
    public View detailFrame;
    public View widgetFrame;
    /**
     * Title and subtitle are children 1 and 2 of the title frame, and each image is child 0 of its
     * frame; the casts throw ClassCastException if those children have other types.
     */
    public HwTextView titleText;
    public HwTextView subtitleText;
    public HwImageView iconImage;
    public HwImageView widgetImage;

    public HwAutoPreferenceLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwAutoPreferenceLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == null) {
            LogHelper.error("HwAutoPreferenceLayout", "Cannot add a null child view to a ViewGroup", null);
            return;
        }

        super.addView(child, index, params);

        // This runs after super.addView so findViewById can find the child just added; children
        // with other ids return early and leave the cached views as they are.
        int viewId = child.getId();
        if (viewId == R.id.hwlistpattern_icon_frame) {
            iconFrame = findViewById(viewId);
        } else if (viewId == R.id.hwlistpattern_title_frame) {
            titleFrame = findViewById(viewId);
        } else if (viewId == R.id.hwlistpattern_detail) {
            detailFrame = findViewById(viewId);
        } else if (viewId == android.R.id.widget_frame) {
            widgetFrame = findViewById(android.R.id.widget_frame);
        } else {
            return;
        }
        // Each recognised frame re-resolves every inner view, so the frame added last fills in the
        // rest whatever the inflation order.
        if (titleFrame instanceof LinearLayout) {
            LinearLayout title = (LinearLayout) titleFrame;
            titleText = (HwTextView) title.getChildAt(1);
            subtitleText = (HwTextView) title.getChildAt(2);
        }
        if (iconFrame instanceof FrameLayout) {
            iconImage = (HwImageView) ((FrameLayout) iconFrame).getChildAt(0);
        }
        if (widgetFrame instanceof LinearLayout) {
            widgetImage = (HwImageView) ((LinearLayout) widgetFrame).getChildAt(0);
        }
    }

    public String getHonorWidgetName() {
        return HwAutoPreferenceLayout.class.getName();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until all four frames have been added, it measures as a plain LinearLayout.
        if (titleFrame == null || detailFrame == null || iconFrame == null || widgetFrame == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Views are only switched to VISIBLE when they have text or a drawable; nothing here hides
        // an empty one.
        if (titleText != null && titleText.getText().length() != 0) {
            titleText.setVisibility(View.VISIBLE);
        }
        if (subtitleText != null && subtitleText.getText().length() != 0) {
            subtitleText.setVisibility(View.VISIBLE);
        }
        if (iconImage != null && iconImage.getDrawable() != null) {
            iconImage.setVisibility(View.VISIBLE);
        }
        if (widgetImage != null && widgetImage.getDrawable() != null) {
            widgetImage.setVisibility(View.VISIBLE);
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width spec the title and detail frames report their natural widths,
        // which the split below compares with the space left.
        int childSize = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED);

        titleFrame.measure(childSize, heightMeasureSpec);
        // forceLayout makes the detail frame remeasure even if it gets the same spec as before.
        detailFrame.forceLayout();
        detailFrame.measure(childSize, heightMeasureSpec);

        int titleWidth = titleFrame.getMeasuredWidth();
        int detailFrameWidth = detailFrame.getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int iconFrameWidth;
        if (iconFrame.getVisibility() == View.GONE) {
            iconFrameWidth = 0;
        } else {
            iconFrameWidth = iconFrame.getMeasuredWidth();
        }

        int widgetFrameWidth = widgetFrame.getMeasuredWidth();
        int paddingWidth = getPaddingStart() + getPaddingEnd();
        int horizontalInterval = getContext().getResources().getDimensionPixelSize(
                R.dimen.magic_dimens_element_horizontal_large);
        // Example: width 1080, padding 48 each side, icon GONE, widget 48 and interval 32 give
        // allRemainingWidth 904, a detail cap of 1080/3-48-48 = 264 and a title cap of 720-48-0-32
        // = 640.
        int allRemainingWidth = widthSize - paddingWidth - iconFrameWidth - widgetFrameWidth
                - horizontalInterval;
        int detailFrameCurrentMaxWidth = widthSize / 3 - getPaddingEnd() - widgetFrameWidth;
        int titleFrameCurrentMaxWidth = widthSize * 2 / 3 - getPaddingStart() - iconFrameWidth
                - horizontalInterval;

        // If either frame is not visible, the LinearLayout measurement from above stands.
        if (titleFrame.getVisibility() != View.VISIBLE || detailFrame.getVisibility() != View.VISIBLE) {
            return;
        }

        // With those numbers, title 700 and detail 300 both exceed their caps and become 640 and
        // 264; title 700 and detail 250 become 904-264 = 640 and 264; title 300 and detail 700
        // give detail 604; if the sum fits, detail takes the rest, so title 700 leaves 204.
        if (titleWidth + detailFrameWidth > allRemainingWidth) {
            if (titleWidth >= titleFrameCurrentMaxWidth
                    && detailFrameWidth >= detailFrameCurrentMaxWidth) {
                titleWidth = titleFrameCurrentMaxWidth;
                detailFrameWidth = allRemainingWidth - titleFrameCurrentMaxWidth;
            } else if (titleWidth >= titleFrameCurrentMaxWidth) {
                titleWidth = allRemainingWidth - detailFrameCurrentMaxWidth;
                detailFrameWidth = detailFrameCurrentMaxWidth;
            } else {
                detailFrameWidth = allRemainingWidth - titleWidth;
            }
        } else {
            detailFrameWidth = allRemainingWidth - titleWidth;
        }

        int exactlyTitleSize = MeasureSpec.makeMeasureSpec(
                titleWidth, MeasureSpec.EXACTLY);
        // A height spec of 0 is UNSPECIFIED, so each frame reports its full content height at the
        // fixed width.
        titleFrame.measure(exactlyTitleSize, 0);
        int exactlyDetailSize = MeasureSpec.makeMeasureSpec(
                detailFrameWidth, MeasureSpec.EXACTLY);
        detailFrame.measure(exactlyDetailSize, 0);

        boolean iconVisible = iconImage.getVisibility() == View.VISIBLE;
        int iconImageHeight = iconImage.getMeasuredHeight();
        int titleFrameHeight = titleFrame.getMeasuredHeight();
        int detailFrameHeight = detailFrame.getMeasuredHeight();
        int maxHeight = titleFrameHeight > detailFrameHeight ? titleFrameHeight : detailFrameHeight;
        // Icon height counts only while the icon image is visible; vertical padding is then added
        // and the result is raised to the suggested minimum height.
        maxHeight = iconVisible && iconImageHeight > maxHeight
                ? iconImageHeight : maxHeight;
        int paddingHeight = getPaddingBottom() + getPaddingTop();
        maxHeight += paddingHeight;
        if (maxHeight <= getSuggestedMinimumHeight()) {
            maxHeight = getSuggestedMinimumHeight();
        }
        int exactWidgetFrameWidthSpec = MeasureSpec.makeMeasureSpec(widgetFrame.getMeasuredWidth(),
                MeasureSpec.EXACTLY);
        int exactWidgetFrameHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight - paddingHeight,
                MeasureSpec.EXACTLY);
        // The widget frame keeps its width but is given the content height, so it spans the row
        // inside the padding.
        widgetFrame.measure(exactWidgetFrameWidthSpec, exactWidgetFrameHeightSpec);
        int atmostHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                MeasureSpec.AT_MOST);
        setMeasuredDimension(widthMeasureSpec, atmostHeightSpec);
    }
}

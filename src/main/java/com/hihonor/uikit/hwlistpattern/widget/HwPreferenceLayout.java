/*
 * Lays out a preference row whose title and subtitle share the width between an icon and a widget
 * frame. addView caches those four children by their standard android ids, and onMeasure uses them
 * only once all four are present. It measures title and subtitle at their natural widths, then
 * runs the normal LinearLayout pass. When both are visible, it re-measures them at exact widths,
 * based on a two-thirds/one-third split of the width left after padding, icon and widget frame.
 * measureSplitColumns applies a chosen split and gives the icon and widget frame the height of the
 * taller text.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Layout class designed for Preference
 */
public class HwPreferenceLayout extends LinearLayout {
    public View iconView;

    public View titleView;

    public View subtitleView;

    public View widgetFrame;

    public HwPreferenceLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwPreferenceLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Measures title and subtitle at exact widths with an UNSPECIFIED height, then gives the icon
     * and widget frame an exact height equal to the taller of the two so all four line up.
     */
    public final void measureSplitColumns(int widthMeasureSpec, int titleTextWidth, int subtitleTextWidth) {
        // It is highly free to shrink child. Do not occupy the space
        // for line breaks and unfilled areas
        int titleWidthMeasureSpec = MeasureSpec.makeMeasureSpec(titleTextWidth,
            MeasureSpec.EXACTLY);
        this.titleView.measure(titleWidthMeasureSpec, 0);

        int subtitleWidthMeasureSpec = MeasureSpec.makeMeasureSpec(subtitleTextWidth,
            MeasureSpec.EXACTLY);
        this.subtitleView.measure(subtitleWidthMeasureSpec, 0);

        View verticalMeasuredChild =
            this.titleView.getMeasuredHeight() > this.subtitleView.getMeasuredHeight()
            ? this.titleView : this.subtitleView;

        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(
            verticalMeasuredChild.getMeasuredHeight(), MeasureSpec.EXACTLY);

        this.iconView.measure(0, heightMeasureSpec);
        this.widgetFrame.measure(0, heightMeasureSpec);

        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        if (child == null) {
            return;
        }

        // Only these four android ids are cached; children with other ids are added without being
        // tracked.
        int id = child.getId();
        switch (id) {
            case android.R.id.text2:
                this.subtitleView = this.findViewById(android.R.id.text2);
                break;

            case android.R.id.text1:
                this.titleView = this.findViewById(android.R.id.text1);
                break;

            case android.R.id.icon:
                this.iconView = this.findViewById(android.R.id.icon);
                break;

            case android.R.id.widget_frame:
                this.widgetFrame = this.findViewById(android.R.id.widget_frame);
                break;

            default:
                break;
        }
    }

    public String getHonorWidgetName() {
        return HwPreferenceLayout.class.getName();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until title, subtitle, icon and widget frame have all been added, it measures as a plain
        // LinearLayout.
        if (this.titleView == null || this.subtitleView == null || this.iconView == null
                || this.widgetFrame == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // A width spec of 0 is UNSPECIFIED, so these calls give the natural text widths used for
        // the split below.
        this.titleView.measure(0, heightMeasureSpec);
        this.subtitleView.measure(0, heightMeasureSpec);

        int titleWidth = this.titleView.getMeasuredWidth();
        int subtitleWidth = this.subtitleView.getMeasuredWidth();

        int width = MeasureSpec.getSize(widthMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ViewGroup.LayoutParams layoutParamsTitle = this.titleView.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsSubtitle = this.subtitleView.getLayoutParams();
        // The height specs need LinearLayout margins, so with any other params type the plain
        // LinearLayout measurement is kept.
        if (!(layoutParamsTitle instanceof LinearLayout.LayoutParams)
            || !(layoutParamsSubtitle instanceof LinearLayout.LayoutParams)) {
            return;
        }

        LinearLayout.LayoutParams titleItemViewParam = (LinearLayout.LayoutParams) layoutParamsTitle;
        int titleItemViewHeightMeasure = ViewGroup.getChildMeasureSpec(
            heightMeasureSpec,
            this.getPaddingTop()
                + this.getPaddingBottom()
                + titleItemViewParam.topMargin
                + titleItemViewParam.bottomMargin,
            titleItemViewParam.height);

        LinearLayout.LayoutParams subtitleItemViewParam =
            (LinearLayout.LayoutParams) layoutParamsSubtitle;
        int subtitleItemViewHeightMeasure = ViewGroup.getChildMeasureSpec(
            heightMeasureSpec,
            this.getPaddingTop()
                + this.getPaddingBottom()
                + subtitleItemViewParam.topMargin
                + subtitleItemViewParam.bottomMargin,
            subtitleItemViewParam.height);

        int imageViewWidth = this.iconView.getMeasuredWidth();
        int widgetFrameWidth = this.widgetFrame.getMeasuredWidth();
        // Example: width 1080, padding 48 each side, icon 96 and widget frame 0 give residualWidth
        // 888, a title share of 592 and a subtitle share of 296.
        int residualWidth = width
            - this.getPaddingStart() - this.getPaddingEnd()
            - imageViewWidth - widgetFrameWidth;

        int allocateTitleLayoutWidth = residualWidth * 2 / 3;

        if (this.titleView.getVisibility() != View.VISIBLE
                || this.subtitleView.getVisibility() != View.VISIBLE) {
            return;
        }

        // A title wider than its share is capped there and the subtitle gets the rest, so title
        // 700 and subtitle 300 become 592 and 296.
        if (titleWidth > allocateTitleLayoutWidth) {
            int titleWidthMeasureSpec = MeasureSpec.makeMeasureSpec(allocateTitleLayoutWidth,
                MeasureSpec.EXACTLY);
            this.titleView.measure(titleWidthMeasureSpec, titleItemViewHeightMeasure);

            int subtitleWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                residualWidth - allocateTitleLayoutWidth, MeasureSpec.EXACTLY);
            this.subtitleView.measure(subtitleWidthMeasureSpec,
                subtitleItemViewHeightMeasure);
        }

        // With the example numbers, title 400 and subtitle 600 split as 400 and 488. Title 200 and
        // subtitle 800 call measureSplitColumns with 296 for the title and 592 for the subtitle. A
        // title above 592 keeps the cap set just above.
        if ((titleWidth + subtitleWidth) > residualWidth) {
            int allocateSubtitleLayoutWidth = residualWidth - allocateTitleLayoutWidth;
            // Limited width and maximum height
            if (titleWidth > allocateSubtitleLayoutWidth && titleWidth <= allocateTitleLayoutWidth) {
                int remainingSpace = residualWidth - titleWidth;
                this.measureSplitColumns(widthMeasureSpec, titleWidth, remainingSpace);
            }

            if (titleWidth <= allocateSubtitleLayoutWidth) {
                this.measureSplitColumns(widthMeasureSpec, allocateSubtitleLayoutWidth,
                    allocateTitleLayoutWidth);
            }
        } else {
            // When both fit but the subtitle is wider than its share, it keeps its natural width
            // and the title takes the rest, so title 300 and subtitle 400 become 488 and 400;
            // otherwise the LinearLayout result stands.
            if (subtitleWidth > residualWidth - allocateTitleLayoutWidth) {
                int titleSpecWidth = residualWidth - subtitleWidth;

                int titleWidthMeasureSpec = MeasureSpec.makeMeasureSpec(titleSpecWidth,
                    MeasureSpec.EXACTLY);
                this.titleView.measure(titleWidthMeasureSpec, titleItemViewHeightMeasure);

                int subtitleWidthMeasureSpec = MeasureSpec.makeMeasureSpec(subtitleWidth,
                    MeasureSpec.EXACTLY);
                this.subtitleView.measure(subtitleWidthMeasureSpec, subtitleItemViewHeightMeasure);
            }
        }
    }
}

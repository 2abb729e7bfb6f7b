package styleable;

import com.hihonor.devicemanager.R;

/** Attribute arrays read by the blur pattern widgets, each in ascending id order. */
public final class BlurBasePatternStyleable {
    /** HnBlurBasePattern: the indexes it reads are the positions here. */
    public static final int[] HN_BLUR_BASE_PATTERN = {
        R.attr.hnAvoidSplitBar, R.attr.hnAvoidWaterfall, R.attr.hnBlurDivider, R.attr.hnBlurEnable,
        R.attr.hnBlurType, R.attr.hnBottomBlurMaskColor, R.attr.hnBottomCornerRadius,
        R.attr.hnBottomMaskColorAlpha, R.attr.hnClipToPaddingEnable, R.attr.hnBlurPaddingEnable,
        R.attr.hnEnableAroundPadding, R.attr.hnIgnoreNullScrollView, R.attr.hnApplyInsetsOnSelf,
        R.attr.hnSingleBlurController, R.attr.hnTopBlurMaskColor, R.attr.hnTopCornerRadius,
        R.attr.hnTopMaskColorAlpha
    };

    /** HnBlurBottomContainer: 0 shows the bottom blur, 1 allows the transparent navigation bar. */
    public static final int[] BOTTOM_CONTAINER_ATTRS = {R.attr.hnShowBottomBlur, R.attr.hnTransparentNavEnable};

    /** HwSeekBar: the indexes it reads are the positions here. */
    public static final int[] HW_SEEK_BAR = {
        R.attr.hwSeekBarBubbleLayout, R.attr.hwSeekBarInactiveEndColor, R.attr.hwSeekBarInactiveStartColor,
        R.attr.hwSeekBarActiveEndColor, R.attr.hwSeekBarActiveStartColor, R.attr.hwSeekBarForbidTouch,
        R.attr.hwSeekBarThumbScale, R.attr.hwSeekBarInactiveTick, R.attr.hwSeekBarDisabledAlpha,
        R.attr.hwSeekBarLeftShadow, R.attr.hwSeekBarRightShadow, R.attr.hwSeekBarTickMark,
        R.attr.hwSeekBarActiveTick, R.attr.hwSeekBarShowTipText, R.attr.hwSeekBarTipBackground,
        R.attr.hwSeekBarSecondaryColor, R.attr.hwSeekBarBubbleWidth, R.attr.hwSeekBarTipTextColor,
        R.attr.hwSeekBarTipTextSize
    };

    /** HnHorizontalProgressChart: 0 corner radius, 1 bar height, 2 maximum. */
    public static final int[] HN_HORIZONTAL_PROGRESS_CHART = {
        R.attr.hnHorizontalChartCornerRadius, R.attr.hnHorizontalChartBarHeight, R.attr.hnHorizontalChartMaximum
    };

    /** HnBubbleFrameLayout: the indexes it reads are the positions here. */
    public static final int[] HN_BUBBLE_FRAME_LAYOUT = {
        R.attr.hnBubbleArrowDirection, R.attr.hnBubbleArrowInCenter, R.attr.hnBubbleArrowOffset,
        R.attr.hnBubbleArrowOffsetRatio, R.attr.hnBubbleArrowPointSpace, R.attr.hnBubbleColor,
        R.attr.hnBubbleFixedWidth, R.attr.hnBubbleMaxWidth, R.attr.hnBubbleAutoMeasure,
        R.attr.hnBubbleColorStyle, R.attr.hnBubbleShadowStyle, R.attr.hnBubbleShadowColor,
        R.attr.hnBubbleShadowElevation, R.attr.hnBubbleShadowEnabled, R.attr.hnBubbleShadowLevel,
        R.attr.hnBubbleShadowOffsetX, R.attr.hnBubbleShadowOffsetY, R.attr.hnBubbleArrowAutoAlign
    };

    /** The circle charts: 0 background colour, 1 end colour, 2 start colour, 3 clockwise. */
    public static final int[] circleProgressChart = {R.attr.hnCircleBackgroundColor, R.attr.hnCircleEndColor,
            R.attr.hnCircleStartColor, R.attr.hnCircleClockwise};

    private BlurBasePatternStyleable() {
    }
}

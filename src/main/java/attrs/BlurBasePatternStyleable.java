package attrs;

import com.hihonor.devicemanager.R;

/** Attribute array read by HnBubbleFrameLayout; the indexes it reads are the positions here. */
public final class BlurBasePatternStyleable {
    public static final int[] HN_BUBBLE_FRAME_LAYOUT = {
        R.attr.hnBubbleArrowDirection, R.attr.hnBubbleArrowInCenter, R.attr.hnBubbleArrowOffset,
        R.attr.hnBubbleArrowOffsetRatio, R.attr.hnBubbleArrowPointSpace, R.attr.hnBubbleColor,
        R.attr.hnBubbleFixedWidth, R.attr.hnBubbleMaxWidth, R.attr.hnBubbleAutoMeasure,
        R.attr.hnBubbleColorStyle, R.attr.hnBubbleShadowStyle, R.attr.hnBubbleShadowColor,
        R.attr.hnBubbleShadowElevation, R.attr.hnBubbleShadowEnabled, R.attr.hnBubbleShadowLevel,
        R.attr.hnBubbleShadowOffsetX, R.attr.hnBubbleShadowOffsetY, R.attr.hnBubbleArrowAutoAlign
    };

    private BlurBasePatternStyleable() {
    }
}

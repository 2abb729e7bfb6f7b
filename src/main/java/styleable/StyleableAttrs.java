package styleable;

import updater.util.SystemAppUtils;

/** Attributes of HwColumnLinearLayout: hnApplyWindowWidth, hwButtonWidthType, hwColumnType. */
public final class StyleableAttrs {
    public static final int[] hwColumnLinearLayoutAttrs = SystemAppUtils.applyWindowWidthAttrs;

    private StyleableAttrs() {
    }
}

package styleable;

import app.core.CommonUtils;

/** Attributes of HwRadioButton (font family, auto-size bounds, checked font family, line heights). */
public final class StyleableIds {
    public static final int[] HW_RADIO_BUTTON = CommonUtils.textStyleables;

    private StyleableIds() {
    }
}

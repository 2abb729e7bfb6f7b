package attrs;

import app.core.CommonUtils;

/** Attributes of the card preferences: hnCardGroupSpacerType, hnCardType, hnDividerPaddingEnd, hnDividerPaddingStart. */
public final class Styleables {
    public static final int[] CARD_PREFERENCE = CommonUtils.cardGroupStyleables;

    private Styleables() {
    }
}

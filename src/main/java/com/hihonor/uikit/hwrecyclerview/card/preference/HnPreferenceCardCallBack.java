package com.hihonor.uikit.hwrecyclerview.card.preference;

/**
 * A preference that tells the card adapter how to draw it: its card type (0 single, 1 top,
 * 2 middle, 3 bottom), divider paddings and group type.
 */
public interface HnPreferenceCardCallBack {
    int getCardType();

    int getDividerPaddingStart();

    int getDividerPaddingEnd();

    int getGroupType();
}

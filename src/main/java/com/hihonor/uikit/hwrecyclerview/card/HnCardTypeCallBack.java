package com.hihonor.uikit.hwrecyclerview.card;

/**
 * What a card list tells its recycler view about the card of each position: its type (top,
 * middle, bottom, single), paddings and whether card effects apply.
 */
public interface HnCardTypeCallBack {
    int getCardType(int position);

    int getCardPaddingStart(int position);

    int getCardPaddingEnd(int position);

    int getDividerPaddingStart(int position);

    int getDividerPaddingEnd(int position);

    boolean isNeedSetInterfaceColor();

    boolean isCardEffectEnable();

    boolean isApplyCardEffectByDecoration();

    int getInsetStartOffset();

    int getInsetEndOffset();
}

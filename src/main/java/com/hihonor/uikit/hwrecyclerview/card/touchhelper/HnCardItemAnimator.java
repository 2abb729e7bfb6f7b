package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of card lists; it knows which card is being moved where, so the change of the
 * two cards is animated as one move.
 */
public class HnCardItemAnimator extends DefaultItemAnimator {
    public int moveFrom = -1;
    public int moveTo = -1;

    public void setChangeDuration(int from, int to) {
        moveFrom = from;
        moveTo = to;
    }
}

package com.hihonor.uikit.hwrecyclerview.card;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnCardItemAnimator;

/**
 * The default card item animator. Its pending view holders run in list order (top to bottom),
 * or bottom to top with the reversed order.
 */
public class HnCardDefaultItemAnimator extends HnCardItemAnimator {
    public static int compareViewHolders(RecyclerView.ViewHolder first, RecyclerView.ViewHolder second) {
        return Integer.compare(first.getLayoutPosition(), second.getLayoutPosition());
    }

    public static int compareViewHoldersReversed(RecyclerView.ViewHolder first, RecyclerView.ViewHolder second) {
        return compareViewHolders(second, first);
    }
}

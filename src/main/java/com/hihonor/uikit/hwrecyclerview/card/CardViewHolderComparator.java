/*
 * Orders view holders for sorting: kind 0 uses HnCardDefaultItemAnimator.compareViewHolders, and
 * any other kind uses its reversed comparison.
 */
package com.hihonor.uikit.hwrecyclerview.card;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Comparator;

public final class CardViewHolderComparator implements Comparator {
    public final int kind;

    public CardViewHolderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result = 0;
        // Both arguments are cast to RecyclerView.ViewHolder, so other element types throw
        // ClassCastException.
        switch (kind) {
            case 0:
                result = HnCardDefaultItemAnimator.compareViewHolders(
                        (RecyclerView.ViewHolder) first, (RecyclerView.ViewHolder) second);
                break;
            default:
                result = HnCardDefaultItemAnimator.compareViewHoldersReversed(
                        (RecyclerView.ViewHolder) first, (RecyclerView.ViewHolder) second);
                break;
        }
        return result;
    }
}

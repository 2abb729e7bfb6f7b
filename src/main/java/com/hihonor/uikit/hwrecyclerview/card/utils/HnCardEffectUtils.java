package com.hihonor.uikit.hwrecyclerview.card.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;

/**
 * Draws list items as cards.
 */
public final class HnCardEffectUtils {
    private HnCardEffectUtils() {
    }

    /**
     * Gives the item the list's card drawable (cardDrawableId, 0 for none) and shapes it for its
     * card type and the paddings the callback gives for its position. An item that already has a
     * card drawable keeps it.
     */
    public static void drawCardBackground(View itemView, int cardType, HnCardTypeCallBack callBack, int position,
            int cardDrawableId) {
        Drawable background = itemView.getBackground();
        if (!(background instanceof HnCardDrawable)) {
            if (cardDrawableId == 0) {
                return;
            }
            background = itemView.getContext().getDrawable(cardDrawableId);
            if (!(background instanceof HnCardDrawable)) {
                return;
            }
            itemView.setBackground(background.mutate());
        }
        ((HnCardDrawable) background).setCardBackground(cardType, callBack.getDividerPaddingStart(position),
                callBack.getDividerPaddingEnd(position), callBack.getInsetStartOffset(), callBack.getInsetEndOffset());
    }
}

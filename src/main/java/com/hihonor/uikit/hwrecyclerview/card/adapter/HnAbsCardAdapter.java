package com.hihonor.uikit.hwrecyclerview.card.adapter;

import android.os.Build.VERSION_CODES;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.LogHelper;

import app.roundcorner.RoundUtils;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.HnGroupTypeCallback;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnCardItemAnimator;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;

/**
 * Abstract recyclerView adapter which provides card style for data binding.
 *
 * @param <VH> ViewHolder
 */
public abstract class HnAbsCardAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements HnCardTypeCallBack, HnGroupTypeCallback {
    private static final String logTag = "HnAbsCardAdapter";

    /** Card spacer item payload. */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static final String CARD_SPACER_PAYLOAD = "CardSpacerPayload";

    /**
     * The moved card is raised just above its highest sibling, so it draws on top while it moves.
     */
    private static final float elevationStep = 0.01f;

    private HwRecyclerView recyclerView;

    /**
     * Computes the card type of the item from the group ids of its neighbours.
     */
    private int computeCardType(int position) {
        // Group id -1 gives type 4, with no comparison to neighbours.
        if (getGroupId(position) == -1) {
            return 4;
        }
        // Types: 0 means the item is alone in its group, 1 first, 2 middle, 3 last.
        int reCardGroupTypeFirst = 1;
        int reCardGroupTypeMiddle = 2;
        int reCardGroupTypeLast = 3;
        int reCardGroupTypeAll = 0;

        int itemCount = getItemCount();
        int fromTopOffset = -1;
        int untilBottomOffset = 1;
        int beforeLastPos = position + fromTopOffset;
        int afterFirstPos = position + untilBottomOffset;
        // First item: with no item above, only the item below decides the type.
        if (beforeLastPos < 0) {
            if (afterFirstPos >= itemCount) {
                return reCardGroupTypeAll;
            }
            return getGroupId(position) == getGroupId(afterFirstPos)
                    ? reCardGroupTypeFirst : reCardGroupTypeAll;
        }
        // Last item: with no item below, only the item above decides the type.
        if (afterFirstPos >= itemCount) {
            return getGroupId(beforeLastPos) == getGroupId(position)
                    ? reCardGroupTypeLast : reCardGroupTypeAll;
        }
        int topCardGroup = getGroupId(beforeLastPos);
        int currentCardGroup = getGroupId(position);
        // Example: group ids [5, 5, 7] give types 1, 3 and 0. The item at index 2 differs from the
        // item above it.
        int bottomCardGroup1 = getGroupId(position);
        int bottomCardGroup2 = getGroupId(afterFirstPos);
        if (topCardGroup == currentCardGroup) {
            return bottomCardGroup1 == bottomCardGroup2
                    ? reCardGroupTypeMiddle : reCardGroupTypeLast;
        } else {
            return bottomCardGroup1 == bottomCardGroup2
                    ? reCardGroupTypeFirst : reCardGroupTypeAll;
        }
    }

    /**
     * get the adapter use the group id to divide the card type.
     *
     * @param position the item index's int number
     * @return the int num type group id
     */
    public abstract int getGroupId(int position);

    /**
     * Returns the group id of the item, same as {@link #getGroupId(int)}.
     *
     * @param position int position
     * @return int get the int type group id
     */
    public final int getCardGroupId(int position) {
        return getGroupId(position);
    }

    /**
     * get the card type for adapter convenient to deploy card type.
     *
     * @param position int position
     * @return item card's type
     */
    @Override
    public int getCardType(int position) {
        return computeCardType(position);
    }

    /**
     * the card start padding is needing?
     *
     * @param position item index's position
     * @return int padding offset
     */
    @Override
    public int getCardPaddingStart(int position) {
        return -1;
    }

    /**
     * the card end padding is needing.
     *
     * @param position int type position index
     * @return the padding end offset
     */
    @Override
    public int getCardPaddingEnd(int position) {
        return -1;
    }

    /**
     * get the child item divider padding left.
     *
     * @param position  int type position index
     * @return the divider padding left offset
     */
    @Override
    public int getDividerPaddingStart(int position) {
        return -1;
    }

    /**
     * get the divider padding right.
     *
     * @param position int type position index
     * @return the divider padding right offset
     */
    @Override
    public int getDividerPaddingEnd(int position) {
        return -1;
    }

    /**
     * get the card group item type.
     *
     * @param position int position
     * @return int type
     */
    @Override
    public int getGroupTypeByPosition(int position) {
        return getGroupType(getGroupId(position));
    }

    /**
     * is need set dark and light color in the interface?.
     *
     * @return true or false is accord with system dark or light mode
     */
    @Override
    public boolean isNeedSetInterfaceColor() {
        return true;
    }

    /**
     * the adapter is need do the card effect feature ?.
     *
     * @return true or false
     */
    @Override
    public boolean isCardEffectEnable() {
        return true;
    }

    /**
     * the adapter is need draw the card background or draw by user self?.
     *
     * @return true or false
     */
    @Override
    public boolean isApplyCardEffectByDecoration() {
        return false;
    }

    /**
     * the card inset Start offset.
     *
     * @return the int type offset
     */
    @Override
    public int getInsetStartOffset() {
        return 0;
    }

    /**
     * the recyclerView right inset offset.
     *
     * @return the int offset
     */
    @Override
    public int getInsetEndOffset() {
        return 0;
    }

    /**
     * the user can use the method for animator smoothly move item location.
     *
     * @param from from position
     * @param to to position
     */
    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public void moveCardItem(int from, int to) {
        // This does nothing until the adapter is attached to a HwRecyclerView whose animator is
        // HnCardItemAnimator.
        if (recyclerView == null) {
            LogHelper.warning(logTag, "Recyclerview is null");
            return;
        }

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (!(itemAnimator instanceof HnCardItemAnimator)) {
            LogHelper.warning(logTag, "The itemAnimator is not HnCardItemAnimator");
            return;
        }
        ((HnCardItemAnimator)itemAnimator).setChangeDuration(from, to);
        // Position from may have no laid-out view holder. Then the lookup returns null and no
        // item is raised.
        RecyclerView.ViewHolder movedHolder = recyclerView.findViewHolderForAdapterPosition(from);
        View movedItem = movedHolder == null ? null : movedHolder.itemView;
        // The elevation before the raise is stored under a view tag.
        if (movedItem != null) {
            movedItem.setTag(R.id.card_effect_item_previous_elevation, movedItem.getElevation());
        }
        ViewGroup parent = recyclerView;
        int childCount = parent.getChildCount();
        float maxElevation = 0;
        for (int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            if (child != movedItem) {
                float childElevation = ViewCompat.getElevation(child);
                if (childElevation > maxElevation) {
                    maxElevation = childElevation;
                }
            }
        }
        if (movedItem != null) {
            movedItem.setElevation(maxElevation + elevationStep);
        }

        int offset = Math.abs(from - to);
        // The move is sent one step at a time. Example: from 2 to 5 sends 2→3, 3→4, 4→5. From 5 to
        // 2 sends 5→4, 4→3, 3→2.
        for (int index = 0; index < offset; ++index) {
            notifyItemMoved(
                    from + ((from < to) ? index : -index),
                    from + ((from < to) ? index + 1 : -(index + 1)));
        }
        // The items just outside the moved range are refreshed, since their card type depends on
        // their neighbours.
        notifyItemChanged(Math.min(from, to) - 1);
        notifyItemChanged(Math.max(from, to) + 1);
        // This covers every item between from and to, inclusive, which is |from − to| + 1 items.
        notifyItemRangeChanged(Math.min(from, to), Math.abs(from - to) + 1);
    }

    /**
     * Called when this adapter is being attached to a recyclerView instance.
     *
     * @param recyclerView Normally HwRecyclerView
     */
    @CallSuper
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Only a HwRecyclerView is kept. Any other RecyclerView is logged and leaves the field
        // unchanged.
        if (recyclerView instanceof HwRecyclerView) {
            this.recyclerView = (HwRecyclerView) recyclerView;
        } else {
            LogHelper.error(logTag, "The attached recyclerview is not HwRecyclerView"
                    + ", recyclerview = " + recyclerView, null);
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Define to display style.
     *
     * @param holder the viewholder
     * @param position position in the adapter of the item that needs an update
     */
    @CallSuper
    @RequiresApi(api = VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (!isCardEffectEnable()) {
            LogHelper.info(logTag, "Card effect is disable.");
            return;
        }
        if (recyclerView == null) {
            LogHelper.error(logTag, "Failed to obtain HwRecyclerView.", null);
            return;
        }
        View itemView = holder.itemView;
        if (itemView == null) {
            return;
        }
        RoundUtils.setG2Enable(itemView, true);
        // forceMiddleCardType gives every item type 2, whatever its group neighbours are.
        int cardType = recyclerView.forceMiddleCardType ? 2 : getCardType(position);
        HnCardEffectUtils.drawCardBackground(
                holder.itemView, cardType, this, position, recyclerView.getCardDrawableId());
        // Blur is applied only when the background actually became a card drawable.
        if (itemView.getBackground() instanceof HnCardDrawable) {
            recyclerView.setItemViewBlur(itemView);
        }
    }

    /**
     * Define to display partially with the data in payloads.
     *
     * @param holder the viewholder
     * @param position position in the adapter of the item that needs an update
     * @param payloads Payload objects that can be passed from
     * {@link RecyclerView.Adapter#notifyItemChanged(int, Object)} or
     * {@link RecyclerView.Adapter#notifyItemRangeChanged(int, int, Object)}.
     */
    @CallSuper
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked. A spacer payload skips the rebind entirely, and
        // anything else falls through to a full bind.
        if (!payloads.isEmpty() && CARD_SPACER_PAYLOAD.equals(payloads.get(0))) {
            LogHelper.info(logTag, "Card spacer payload.");
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Called when item view is detached from a recyclerView instance.
     *
     * @param recyclerView Normally HwRecyclerView
     */
    @CallSuper
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // The reference is cleared only when detaching from the view that is held.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }
}

package com.hihonor.uikit.hwrecyclerview.card.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build.VERSION_CODES;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.LogHelper;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hwrecyclerview.card.HnCardDefaultItemAnimator;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.HnGroupTypeCallback;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreferenceCategory;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnPreferenceCardCallBack;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

/**
 * The specialized preference adapter for showing preferences in a HnPreferenceGroup.
 */
@SuppressLint("RestrictedApi")
public class HnCardPreferenceGroupAdapter extends PreferenceGroupAdapter
        implements HnCardTypeCallBack, HnGroupTypeCallback {
    private static final String logTag = "HnCardPreferenceGroupAdapter";
    private HwRecyclerView recyclerView;

    /**
     * Constructor.
     *
     * @param preferenceGroup The group for which this adapter provides children.
     */
    public HnCardPreferenceGroupAdapter(PreferenceGroup preferenceGroup) {
        super(preferenceGroup);
    }

    /**
     * Returns the card type in which the preference at the given position is in.
     *
     * @param position the item position
     * @return int type
     */
    @Override
    public final int getCardType(int position) {
        // Items without the callback, null included, report -1.
        Preference preference = getItem(position);
        // To avoid a null item.
        if (preference instanceof HnPreferenceCardCallBack) {
            return ((HnPreferenceCardCallBack) preference).getCardType();
        }
        return -1;
    }

    /**
     * get the preference card item's start padding.
     *
     * @param position int type item position index
     * @return int the padding offset
     */
    @Override
    public int getCardPaddingStart(int position) {
        return -1;
    }

    /**
     * get the preference card item's end padding.
     *
     * @param position int type item position index
     * @return int the padding offset
     */
    @Override
    public int getCardPaddingEnd(int position) {
        return -1;
    }

    /**
     * Get divider padding start.
     *
     * @param position the item position
     * @return divider padding start
     */
    @Override
    public final int getDividerPaddingStart(int position) {
        Preference preference = getItem(position);
        if (preference instanceof HnPreferenceCardCallBack) {
            return ((HnPreferenceCardCallBack) preference).getDividerPaddingStart();
        }
        // Returns -1 when the preference does not provide its own divider padding.
        return -1;
    }

    /**
     * Get divider padding end.
     *
     * @param position the item position
     * @return divider padding end
     */
    @Override
    public final int getDividerPaddingEnd(int position) {
        Preference preference = getItem(position);
        if (preference instanceof HnPreferenceCardCallBack) {
            return ((HnPreferenceCardCallBack) preference).getDividerPaddingEnd();
        }
        return -1;
    }

    /**
     * get the preference group type.
     *
     * @param position int type position index
     * @return int type
     */
    @Override
    public int getGroupTypeByPosition(int position) {
        Preference preference = getItem(position);
        if (preference instanceof HnPreferenceCardCallBack) {
            return ((HnPreferenceCardCallBack) preference).getGroupType();
        }
        return getGroupType(position);
    }

    /**
     * the preference card item is need set interface color?.
     *
     * @return true or false
     */
    @Override
    public boolean isNeedSetInterfaceColor() {
        return true;
    }

    /**
     * the preference card item is need to set card effect feature?.
     *
     * @return true or false
     */
    @Override
    public boolean isCardEffectEnable() {
        return true;
    }

    /**
     * the card effect apply must by user self?.
     *
     * @return true or false
     */
    @Override
    public boolean isApplyCardEffectByDecoration() {
        return false;
    }

    /**
     * the preference card item the inset start set padding offset.
     *
     * @return int the padding offset
     */
    @Override
    public int getInsetStartOffset() {
        return 0;
    }

    /**
     * the preference card item the inset end set padding offset.
     *
     * @return int the padding offset
     */
    @Override
    public int getInsetEndOffset() {
        return 0;
    }

    /**
     * Called when this adapter is being attached to a recyclerView instance.
     *
     * @param recyclerView The HwRecyclerView
     */
    @CallSuper
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (recyclerView instanceof HwRecyclerView) {
            this.recyclerView = (HwRecyclerView) recyclerView;
        } else {
            LogHelper.error(logTag,
                    "The attached recyclerview is no HwRecyclerView"
                            + ", recyclerview = "
                            + recyclerView, null);
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Called to display the data in {@code holder}.
     *
     * @param holder PreferenceViewHolder which contains the Preference's View
     *
     * @param position The index of the Preference to display
     */
    @RequiresApi(api = VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder, int position) {
        if (holder.itemView == null) {
            return;
        }
        // A type-change tag left from an earlier bind is cleared, so a reused view does not carry
        // it over.
        if (holder.itemView.getTag(R.id.update_item_card_type) != null) {
            holder.itemView.setTag(R.id.update_item_card_type, null);
        }
        // The old card type is read before super rebinds, so it reflects what was shown before
        // this bind.
        Drawable originalDrawable = holder.itemView.getBackground();
        int originalCardType = -1;
        if (originalDrawable instanceof HnCardDrawable) {
            HnCardDrawable hnCardDrawable = (HnCardDrawable) originalDrawable;
            originalCardType = hnCardDrawable.getCardType();
        }
        super.onBindViewHolder(holder, position);
        if (!isCardEffectEnable()) {
            LogHelper.info(logTag, "Card effect is disable.");
            return;
        }
        if (recyclerView == null) {
            LogHelper.error(logTag, "Failed to obtain HwRecyclerView.", null);
            return;
        }
        // When the decoration draws the card effect, the background is left as super set it.
        if (isApplyCardEffectByDecoration()) {
            LogHelper.info(logTag, "Apply card effect by decoration.");
            return;
        }
        Preference preference = getItem(position);
        if (!(preference instanceof HnPreferenceCardCallBack)) {
            return;
        }
        View itemView = holder.itemView;
        int cardType;
        if (recyclerView.forceMiddleCardType) {
            cardType = 2;
        } else {
            cardType = ((HnPreferenceCardCallBack) preference).getCardType();
        }
        // The previous type is tagged only when it existed, it differs from the new one, and the
        // animator is HnCardDefaultItemAnimator.
        if (itemView != null && originalCardType != -1 && originalCardType != cardType
                && recyclerView.getItemAnimator() instanceof HnCardDefaultItemAnimator) {
            itemView.setTag(R.id.update_item_card_type, originalCardType);
        }
        // The card background takes the place of the preference dividers.
        holder.setDividerAllowedAbove(false);
        holder.setDividerAllowedBelow(false);
        HnCardEffectUtils.drawCardBackground(
                holder.itemView, cardType, this, position, recyclerView.getCardDrawableId());
        if (itemView.getBackground() instanceof HnCardDrawable) {
            recyclerView.setItemViewBlur(itemView);
        }
    }

    /**
     * Called when item view is detached from a recyclerView instance.
     *
     * @param recyclerView The HwRecyclerView
     */
    @CallSuper
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Called when the preference hierarchy has been changed.
     *
     * @param preference The Preference that is entering the hierarchy
     */
    @Override
    public void onPreferenceHierarchyChange(Preference preference) {
        PreferenceGroup preferenceGroup = preference.getParent();
        if (preferenceGroup instanceof HnCardPreferenceCategory) {
            HnCardPreferenceCategory cardPreferenceCategory =
                    (HnCardPreferenceCategory) preferenceGroup;
            // Removing before posting means several changes before the handler runs lead to a
            // single sync run.
            cardPreferenceCategory.mHandler.removeCallbacks(cardPreferenceCategory.mSyncRunnable);
            cardPreferenceCategory.mHandler.post(cardPreferenceCategory.mSyncRunnable);
        }
        super.onPreferenceHierarchyChange(preference);
    }
}

/*
 * Acts as the main card adapter for a list with an alphabet index, and also as the index
 * scroller's callback and a pinned-header adapter. One flag tracks whether the indexer is showing:
 * onShow sets it, onTimeout clears it, and isActive reads it back. Each view holder wraps a row's
 * content view inside an AlphaIndexerRecyclerItemView container whose section header sits above
 * it. The section lookups return fixed values: -1 for both position mappings, null sections and
 * group id 0.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;

/**
 * 带字母索引的列表主adapter
 */
public class HwAlphaIndexerRecyclerMainAdapter<VH extends RecyclerView.ViewHolder> extends HnAbsCardAdapter
        implements PinnedHeaderAdapter, AlphaIndexScroller.ScrollCallback {
    /**
     * Starts false, so isActive reports an inactive indexer until the first onShow.
     */
    public boolean indexerVisible;

    /**
     * This reports indexerVisible, which onShow sets to true and onTimeout sets back to false.
     */
    @Override
    public final boolean isActive() {
        return this.indexerVisible;
    }

    @Override
    public final void onShow() {
        this.indexerVisible = true;
    }

    @Override
    public final void onHide() {
        throw null;
    }

    @Override
    public final void onSectionChanged() {
    }

    /**
     * Card background effects are turned off for this list.
     */
    @Override
    public final boolean isCardEffectEnable() {
        return false;
    }

    @Override
    public final int getItemCount() {
        throw null;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof AlphaIndexerHolder) {
        }
        // Binding is handed to HnAbsCardAdapter for every holder type.
        super.onBindViewHolder(holder, i);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each row is built from two inflations: the container layout with its header, then a
        // content view placed inside the container's inner LinearLayout.
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        int i2 = R.layout.hwrecyclerview_alpha_list_item_container_and_header;
        View inflate = from.inflate(i2, viewGroup, false);
        View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(0, viewGroup, false);
        TextView textView = (TextView) inflate2.findViewById(0);
        // If the container layout's root is some other view, the holder wraps that plain root and
        // the content view is not attached to it.
        if (inflate instanceof AlphaIndexerRecyclerItemView) {
            AlphaIndexerRecyclerItemView itemView = (AlphaIndexerRecyclerItemView) inflate;
            itemView.getInnerViewContainer().addView(inflate2);
            AlphaIndexerHolder alphaIndexerHolder = new AlphaIndexerHolder(itemView, textView);
            alphaIndexerHolder.payload = null;
            return alphaIndexerHolder;
        }
        AlphaIndexerHolder alphaIndexerHolder = new AlphaIndexerHolder(inflate, textView);
        alphaIndexerHolder.payload = null;
        return alphaIndexerHolder;
    }

    /**
     * -1 means no position for any section, so callers mapping sections to positions must handle
     * it.
     */
    @Override
    public final int getPositionForSection(int i) {
        return -1;
    }

    /**
     * -1 for every position, so no row belongs to a section.
     */
    @Override
    public final int getSectionForPosition(int i) {
        return -1;
    }

    @Override
    public final Object[] getSections() {
        return null;
    }

    @Override
    public final int getGroupId(int i) {
        return 0;
    }

    @Override
    public final void onTimeout() {
        this.indexerVisible = false;
    }

    public final void hideDelayed() {
    }

    /**
     * Carries an optional payload of type VH, which onCreateViewHolder leaves null.
     */
    public static class AlphaIndexerHolder<VH> extends RecyclerView.ViewHolder {
        public VH payload;

        public AlphaIndexerHolder(View view, TextView textView) {
            super(view);
            TextView sectionText = (TextView) view.findViewById(R.id.section_text);
        }
    }
}

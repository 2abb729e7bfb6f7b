/*
 * Puts a list of header views in front of another adapter's rows. setAdapter wraps any adapter in
 * a HeaderRecyclerAdapter that shares this view's headerViews list by reference, so the header
 * count is read live from that list. The wrapper maps positions and view types between outer and
 * inner rows. It also forwards the inner adapter's change events, shifted by the header count.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * HwRecyclerView that shows header views above the items of its adapter: the adapter it is given
 * is wrapped in a HeaderRecyclerAdapter.
 */
public class HeaderRecyclerView extends HwRecyclerView {
    public final List<View> headerViews = new ArrayList<>();

    public HeaderRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter, or one that is already a HeaderRecyclerAdapter, passes through
        // unchanged, so setting the wrapper again does not nest a second one.
        super.setAdapter(adapter == null || adapter instanceof HeaderRecyclerAdapter
                ? adapter : new HeaderRecyclerAdapter(adapter, headerViews));
    }

    @Override
    public String getHonorWidgetName() {
        return HeaderRecyclerView.class.getName();
    }

    /**
     * The header rows come first, then the rows of the inner adapter.
     */
    public static class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;

        public final RecyclerView.Adapter innerAdapter;

        public final List<View> headers;

        public HeaderRecyclerAdapter(RecyclerView.Adapter innerAdapter, List<View> headers) {
            this.innerAdapter = innerAdapter;
            this.headers = headers;
            // Each inner change is sent again at its outer position. For example, with 2 headers
            // an insert at inner position 3 becomes an insert at 5.
            innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + getHeadersCount(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + getHeadersCount(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + getHeadersCount(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + getHeadersCount(), to + getHeadersCount());
                }
            });
        }

        public int getHeadersCount() {
            return headers.size();
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + innerAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Each header gets its own type, Integer.MIN_VALUE plus its index, so header 1 has
            // MIN_VALUE + 1. Other rows take the inner adapter's type at the position minus the
            // header count.
            return position < getHeadersCount() ? HEADER_VIEW_TYPE + position
                    : innerAdapter.getItemViewType(position - getHeadersCount());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reverses the header type mapping. Any inner view type between MIN_VALUE and
            // MIN_VALUE + header count - 1 would be taken for a header.
            int headerIndex = viewType - HEADER_VIEW_TYPE;
            if (headerIndex >= 0 && headerIndex < getHeadersCount()) {
                // The header's own view becomes the holder's view. ViewHolder is abstract, so an
                // empty subclass is needed.
                return new RecyclerView.ViewHolder(headers.get(headerIndex)) {
                };
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Header rows are not bound; their views are shown as they are.
            if (position >= getHeadersCount()) {
                innerAdapter.onBindViewHolder(holder, position - getHeadersCount());
            }
        }
    }
}

package com.hihonor.uikit.hwrecyclerview.widget;

import android.widget.SectionIndexer;

/**
 * Adapter of a PinnedHeaderRecyclerView: indexes its items by section and binds the pinned
 * section header.
 */
public interface PinnedHeaderAdapter extends SectionIndexer {
    default void bindPinnedHeader() {
    }
}

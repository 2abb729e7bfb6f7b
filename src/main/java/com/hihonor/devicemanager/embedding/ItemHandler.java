/*
 * A callback that acts on one embedding list item, given its view holder.
 */
package com.hihonor.devicemanager.embedding;

public interface ItemHandler {
    void handle(EmbeddingItemAdapter.ItemViewHolder itemViewHolder);
}

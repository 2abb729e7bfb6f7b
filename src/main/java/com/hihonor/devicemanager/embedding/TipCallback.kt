/*
 * Per-row callback that the adapter attaches to an entry during binding, linking that entry to the
 * holder showing it. onCountChanged rereads the count from the entry by its key and sets the
 * holder's badge, and the number argument is only logged. onTextChanged posts an UpdateCheckTask
 * to the summary view's queue, so it runs later on the UI thread.
 */
package com.hihonor.devicemanager.embedding

import androidx.recyclerview.widget.RecyclerView
import app.embedding.UpdateCheckTask
import app.home.AppToolBoxEntry
import app.home.EntryCallback
import app.home.HarassmentEntry
import app.home.HomeEntry
import app.home.VirusScanEntry
import app.log.HwLog

private const val TAG = "EmbeddingItemAdapter"

class TipCallback(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: EmbeddingItemAdapter,
    private val item: HomeEntry
) : EntryCallback {
    override fun onCountChanged(number: Int?) {
        HwLog.i(TAG, "refreshTip number = $number")
        val count = when (item.getKey()) {
            "EntryVirusScan" -> {
                (item as VirusScanEntry).tipVisible
            }

            "EntryHarassment" -> {
                (item as HarassmentEntry).badgeCount
            }

            "EntryAppToolBoxMgr" -> {
                (item as AppToolBoxEntry).count
            }

            else -> {
                // Keys without a badge only log here and leave the badge unchanged.
                HwLog.e(TAG, "you add tips,but do nothing!")
                return
            }
        }
        (holder as EmbeddingItemAdapter.ItemViewHolder).badgeHolder.setBadgeCount(count)
    }

    override fun onTextChanged(entryKey: String?) {
        val summaryView = (holder as EmbeddingItemAdapter.ItemViewHolder).summary
        summaryView.post(UpdateCheckTask(holder, entryKey, adapter, 0))
    }
}

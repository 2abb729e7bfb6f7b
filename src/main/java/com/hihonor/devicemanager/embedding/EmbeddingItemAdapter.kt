/*
 * Binds up to seven HomeEntry rows of a card list, each with an icon, a title, an optional
 * summary, a badge and a selected state. mainActivity must be assigned before the first bind,
 * because titles are resolved through it. Each bind tags the view with its entry, records the
 * holder and gives the entry a TipCallback, so later count or text changes reach that holder. It
 * also sets an EmbeddingClickListener on the row container. A bind with payloads only asks the
 * virus scan entry to reload.
 */
package com.hihonor.devicemanager.embedding

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.embedding.EmbeddingClickListener
import app.embedding.SummaryCallback
import app.home.AppToolBoxEntry
import app.home.HarassmentEntry
import app.home.HomeEntry
import app.home.RedTip
import app.home.VirusScanEntry
import com.hihonor.devicemanager.R
import com.hihonor.devicemanager.mainscreen.MainScreenActivity
import com.hihonor.uikit.hwimageview.widget.HwImageView
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter
import com.hihonor.uikit.hwtextview.widget.HwTextView

class EmbeddingItemAdapter : HnAbsCardAdapter<RecyclerView.ViewHolder>() {
    @JvmField val dataList = ArrayList<HomeEntry>()
    /**
     * Because this is lateinit, binding before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainActivity: MainScreenActivity

    @JvmField var selectedPosition = 0
    /**
     * Because this is a set, a holder bound many times is kept once, in the order of its first
     * bind.
     */
    val boundHolders = LinkedHashSet<ItemViewHolder>()
    /**
     * Every row reports group 1 and card type 0, so the card adapter sees one group of a single
     * kind.
     */
    override fun getGroupId(position: Int): Int {
        return 1
    }

    override fun getCardType(position: Int): Int {
        return 0
    }

    override fun getDividerPaddingStart(position: Int): Int {
        return -1
    }

    override fun getDividerPaddingEnd(position: Int): Int {
        return -1
    }

    /**
     * The three listed keys always map to 0. Any other key maps to the index of its entry, so keys
     * [A, B, C] and "C" give 2. An unknown key also gives 0, the same as the first row.
     */
    fun getEntryPosition(key: String): Int {
        val isAppToolBoxEntry = key == "EntryAppToolBoxMgr"
        val isAppLockerEntry = key == "EntryAppLocker"
        val isPermissionEntry = key == "EntryPermission"
        if (isAppToolBoxEntry || isAppLockerEntry || isPermissionEntry) {
            return 0
        }

        for (entry in dataList) {
            if (entry.getKey() == key) {
                return dataList.indexOf(entry)
            }
        }
        return 0
    }

    @JvmField var entryClickHandler: SummaryCallback? = null
    /**
     * For example, 10 entries show 7 rows and 4 entries show 4. Entries past index 6 are never
     * bound.
     */
    override fun getItemCount(): Int {
        // 处理只显示7个数据的逻辑
        return if (dataList.size > 7) 7 else dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, cardType: Int): RecyclerView.ViewHolder {
        // 创建ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        val layoutId = R.layout.hwlistpattern_left_img_24_twolines_with_right
        val view = inflater.inflate(layoutId, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 只处理ItemViewHolder
        if (holder is ItemViewHolder) {
            // 获取当前位置的数据项
            val item = dataList[position] ?: return
            holder.itemView.setTag(R.id.convertview_tag_item, item)
            boundHolders.add(holder)
            val iconRes = item.getIconRes()
            holder.icon.setImageResource(iconRes)
            holder.title.text = mainActivity.getString(item.getTitleRes())
            val summary = item.summary
            // A null or empty summary hides the line rather than showing blank text.
            if (summary.isNullOrEmpty()) {
                holder.summary.visibility = View.GONE
            } else {
                holder.summary.text = summary
                holder.summary.visibility = View.VISIBLE
            }
            if (item.grayedOut) {
                item.applyAlpha(holder.layoutContainer, true)
            }
            // With selectedPosition 2, only row 2 is selected, and since it is disabled it gets no
            // clicks. Every other row stays enabled.
            holder.layoutContainer.isSelected = selectedPosition == position
            holder.layoutContainer.isEnabled = !holder.layoutContainer.isSelected
            // 处理小红点状态
            when (item.getKey()) {
                "EntryVirusScan" -> holder.badgeHolder.setBadgeCount((item as VirusScanEntry).tipVisible)
                "EntryHarassment" -> holder.badgeHolder.setBadgeCount((item as HarassmentEntry).badgeCount)
                "EntryAppToolBoxMgr" -> holder.badgeHolder.setBadgeCount((item as AppToolBoxEntry).count)
                else -> {
                    holder.badgeHolder.setBadgeCount(0)
                }
            }
            // This is replaced on each bind, so the entry's notifications go to the holder that
            // last showed it.
            item.listener = TipCallback(holder, this@EmbeddingItemAdapter, item)
            // 设置点击监听器
            holder.layoutContainer.setOnClickListener(
                EmbeddingClickListener(
                    0, holder, this@EmbeddingItemAdapter
                )
            )
        }
        super.onBindViewHolder(holder, position)
    }

    /**
     * Payload contents are not read and no views are rebound here. Only the virus scan entry is
     * reloaded.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payload: List<Any>) {
        if (holder is ItemViewHolder) {
            val item = dataList[position]
            if (TextUtils.equals(item.getKey(), "EntryVirusScan")) {
                item.reload()
            }
        }
        super.onBindViewHolder(holder, position, payload)
    }


    /**
     * Views are looked up once, and requireViewById throws if the layout lacks any of these ids.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: HwImageView = itemView.requireViewById(R.id.hwlistpattern_icon)
        val title: HwTextView = itemView.requireViewById(R.id.hwlistpattern_title)
        @JvmField val summary: HwTextView = itemView.requireViewById(R.id.hwlistpattern_summary)
        val layoutContainer: LinearLayout = itemView.requireViewById(R.id.hwlistpattern_layout_linear)
        val badgeHolder = RedTip()

        init {
            val badgeView: com.hihonor.uikit.phone.hwimageview.widget.HwImageView =
                itemView.requireViewById(R.id.icon_red_tip)
            badgeHolder.badgeView = badgeView
            badgeHolder.updateVisibility()
        }
    }

}

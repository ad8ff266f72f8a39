/*
 * Creates and binds the row for the COMIC_RANKLIST_V2 view type. Each holder gets a newly inflated
 * v2 ranking layout that is stretched across the whole grid when the grid is staggered. Binding
 * calls the base bindItem before handing the holder the item cast to GroupCell plus the payloads.
 */
package com.welbeno.android.business.feed.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welbeno.android.busuness.feed.api.FeedItemAdapter
import com.welbeno.android.busuness.feed.api.model.cell.BaseFeedCell
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.business.feed.viewholder.rankingv2.RankingCellV2ViewHolder
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.model.NovelShowType

class RankingCellV2Delegate : FeedItemAdapter<BaseFeedCell, RankingCellV2ViewHolder>() {
  override fun getViewType() = NovelShowType.COMIC_RANKLIST_V2.value

  override fun onCreateViewHolder(parent: ViewGroup): RankingCellV2ViewHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_layout_feed_ranking_cell_v2, parent, false)

    (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.let {
      it.isFullSpan = true
    }
    return RankingCellV2ViewHolder(view)
  }

  override fun bindItem(
    item: BaseFeedCell,
    holder: RankingCellV2ViewHolder,
    payloads: MutableList<Any>
  ) {
    super.bindItem(item, holder, payloads)
    // An item that is not a GroupCell reaches bindData as null rather than being skipped.
    holder.bindData(item as? GroupCell, payloads)
  }
}

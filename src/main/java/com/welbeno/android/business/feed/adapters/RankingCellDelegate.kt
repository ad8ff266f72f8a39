/*
 * Supplies the row for the COMIC_RANKLIST view type. onCreateViewHolder inflates the ranking
 * layout and wraps it in a RankingCellViewHolder. bindItem runs the base bindItem first, then
 * gives the holder the cell cast to GroupCell together with the payloads.
 */
package com.welbeno.android.business.feed.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welbeno.android.busuness.feed.api.FeedItemAdapter
import com.welbeno.android.busuness.feed.api.model.cell.BaseFeedCell
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.business.feed.viewholder.ranking.RankingCellViewHolder
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.model.NovelShowType

class RankingCellDelegate : FeedItemAdapter<BaseFeedCell, RankingCellViewHolder>() {
  override fun getViewType() = NovelShowType.COMIC_RANKLIST.value

  override fun onCreateViewHolder(parent: ViewGroup): RankingCellViewHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_layout_feed_ranking_cell, parent, false)

    (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.let {
      it.isFullSpan = true
    }
    return RankingCellViewHolder(view)
  }

  override fun bindItem(
    item: BaseFeedCell,
    holder: RankingCellViewHolder,
    payloads: MutableList<Any>
  ) {
    super.bindItem(item, holder, payloads)
    holder.bindData(item as? GroupCell, payloads)
  }

}

/*
 * Provides the row for the COMIC_READING_HISTORY view type. onCreateViewHolder inflates the
 * reading-history layout as a full-width item and wraps it in ReadingHistoryCellViewHolder.
 * bindItem runs the base step and then binds the holder with the cell as a GroupCell and the
 * payloads.
 */
package com.welbeno.android.business.feed.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welbeno.android.busuness.feed.api.FeedItemAdapter
import com.welbeno.android.busuness.feed.api.model.cell.BaseFeedCell
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.business.feed.viewholder.history.ReadingHistoryCellViewHolder
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.model.NovelShowType

class ReadingHistoryCellDelegate : FeedItemAdapter<BaseFeedCell, ReadingHistoryCellViewHolder>() {

  override fun getViewType() = NovelShowType.COMIC_READING_HISTORY.value

  override fun onCreateViewHolder(parent: ViewGroup): ReadingHistoryCellViewHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_layout_feed_reading_history_cell, parent, false)

    (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.let {
      it.isFullSpan = true
    }
    return ReadingHistoryCellViewHolder(view)
  }

  override fun bindItem(
    item: BaseFeedCell,
    holder: ReadingHistoryCellViewHolder,
    payloads: MutableList<Any>
  ) {
    super.bindItem(item, holder, payloads)
    holder.bindData(item as? GroupCell, payloads)
  }

}

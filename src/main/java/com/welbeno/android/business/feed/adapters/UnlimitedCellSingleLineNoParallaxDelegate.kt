/*
 * Supplies the item that has view type 1012. onCreateViewHolder inflates the single-line
 * no-parallax layout, makes it span every column of a staggered grid, and wraps it in
 * UnlimitedCellSingleLineNoParallaxVH. bindItem calls the base bindItem, then binds the holder
 * only for BookCell items.
 */
package com.welbeno.android.business.feed.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welbeno.android.busuness.feed.api.FeedItemAdapter
import com.welbeno.android.busuness.feed.api.model.cell.BaseFeedCell
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.business.feed.viewholder.unlimited.UnlimitedCellSingleLineNoParallaxVH
import com.welbeno.android.business_feed_feed_impl.R

class UnlimitedCellSingleLineNoParallaxDelegate :
  FeedItemAdapter<BaseFeedCell, UnlimitedCellSingleLineNoParallaxVH>() {
  override fun onCreateViewHolder(parent: ViewGroup): UnlimitedCellSingleLineNoParallaxVH {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_layout_feed_unlimited_cell_single_line_no_parallax, parent, false)
    (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.run {
      isFullSpan = true
    }
    return UnlimitedCellSingleLineNoParallaxVH(view)
  }

  override fun bindItem(
    item: BaseFeedCell,
    holder: UnlimitedCellSingleLineNoParallaxVH,
    payloads: MutableList<Any>
  ) {
    super.bindItem(item, holder, payloads)
    // The holder gets only the cell, never the payloads. Cells of any other type skip bindData
    // entirely.
    if (item is BookCell) {
      holder.bindData(item)
    }
  }

  override fun getViewType(): Int {
    return 1012
  }
}

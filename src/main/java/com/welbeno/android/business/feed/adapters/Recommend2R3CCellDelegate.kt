/*
 * Handles the COMIC_N_THREE view type. onCreateViewHolder inflates the 2r3c recommend layout,
 * marks it full-span in a staggered grid, and returns a Recommend2R3CCellVH. bindItem calls the
 * base bindItem, then passes the holder the cell cast to GroupCell along with its payloads.
 */
package com.welbeno.android.business.feed.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welbeno.android.busuness.feed.api.FeedItemAdapter
import com.welbeno.android.busuness.feed.api.model.cell.BaseFeedCell
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.business.feed.viewholder.recommend2r3c.Recommend2R3CCellVH
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.model.NovelShowType

class Recommend2R3CCellDelegate : FeedItemAdapter<BaseFeedCell, Recommend2R3CCellVH>() {
  override fun getViewType() = NovelShowType.COMIC_N_THREE.value

  override fun onCreateViewHolder(parent: ViewGroup): Recommend2R3CCellVH {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_layout_feed_recommend_cell_2r3c, parent, false)

    (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.let {
      it.isFullSpan = true
    }
    return Recommend2R3CCellVH(view)
  }

  override fun bindItem(
    item: BaseFeedCell,
    holder: Recommend2R3CCellVH,
    payloads: MutableList<Any>
  ) {
    super.bindItem(item, holder, payloads)
    // The safe cast turns any cell that is not a GroupCell into null instead of throwing.
    holder.bindData(item as? GroupCell, payloads)
  }

}

/*
 * Supplies the COMIC_ONE_N row. A holder is created by inflating the recommend cell layout with
 * the parent's params, widening it to the full grid when the list uses a staggered layout, and
 * wrapping it in RecommendCellViewHolder. Binding runs the base bindItem, then gives the holder
 * the GroupCell and payloads.
 */
package com.welbeno.android.business.feed.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welbeno.android.busuness.feed.api.FeedItemAdapter
import com.welbeno.android.busuness.feed.api.model.cell.BaseFeedCell
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.business.feed.viewholder.recommend.RecommendCellViewHolder
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.model.NovelShowType

/**
 * 功能 ： 信息流推荐单元格
 **/
class RecommendCellDelegate : FeedItemAdapter<BaseFeedCell, RecommendCellViewHolder>() {
    override fun getViewType() = NovelShowType.COMIC_ONE_N.value

    override fun onCreateViewHolder(parent: ViewGroup): RecommendCellViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_layout_feed_recommend_cell, parent, false)

        (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.let {
            it.isFullSpan = true
        }
        return RecommendCellViewHolder(view)
    }

    override fun bindItem(
        item: BaseFeedCell,
        holder: RecommendCellViewHolder,
        payloads: MutableList<Any>
    ) {
        super.bindItem(item, holder, payloads)
        // A cell that is not a GroupCell is passed to bindData as null.
        holder.bindData(item as? GroupCell, payloads)
    }

}

/*
 * Creates and binds the row for the COMIC_INLINE_BANNER view type. Unlike the other delegates, it
 * decides for itself which items it handles, by comparing each cell's getCount() with that value.
 * Holders come from the simple banner layout set to full span, and binding goes straight to the
 * holder.
 */
package com.welbeno.android.business.feed.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welbeno.android.busuness.feed.api.FeedItemAdapter
import com.welbeno.android.busuness.feed.api.model.cell.BaseFeedCell
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.business.feed.viewholder.simplebanner.SimpleBannerCellViewHolder
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.model.NovelShowType

class SimpleBannerCellDelegate : FeedItemAdapter<BaseFeedCell, SimpleBannerCellViewHolder>() {

    /**
     * For example, a cell whose getCount() returns COMIC_INLINE_BANNER's value is claimed, and any
     * other value is not. A position outside the list throws from items[position].
     */
    override fun isForViewType(items: List<BaseFeedCell>, position: Int): Boolean {
        return (items[position] as BaseFeedCell).getCount() == getViewType()
    }

    override fun getViewType() = NovelShowType.COMIC_INLINE_BANNER.value

    override fun onCreateViewHolder(parent: ViewGroup): SimpleBannerCellViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_layout_feed_simple_banner_cell, parent, false)

        (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.let {
            it.isFullSpan = true
        }
        // The holder receives a fixed string as its second argument in addition to the view.
        return SimpleBannerCellViewHolder(view, "343:104")
    }

    override fun bindItem(
        item: BaseFeedCell,
        holder: SimpleBannerCellViewHolder,
        payloads: MutableList<Any>
    ) {
        // super.bindItem is not called here, so any work done by the base bindItem is skipped for
        // this row.
        holder.bindData(item as? GroupCell, payloads)
    }

}

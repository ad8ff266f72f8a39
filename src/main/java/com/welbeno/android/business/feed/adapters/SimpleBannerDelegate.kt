/*
 * Delegate for the comic banner row. It claims cells whose count equals COMIC_BANNER's value,
 * inflates a full-width banner cell with a fixed ratio and focus point, and binds a GroupCell with
 * any payloads.
 */
package com.welbeno.android.business.feed.adapters

import android.graphics.PointF
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welbeno.android.business.feed.viewholder.simplebanner.SimpleBannerCellViewHolder
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.FeedItemAdapter
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.common.stats.Countable
import com.welbeno.android.model.NovelShowType

class SimpleBannerDelegate : FeedItemAdapter<GroupCell, SimpleBannerCellViewHolder>() {
    override fun getViewType(): Int = NovelShowType.COMIC_BANNER.value

    override fun isForViewType(items: List<GroupCell>, position: Int): Boolean {
        // Matches by comparing the cell's getCount with this delegate's view type, the same value
        // FeedDelegateRegistry records.
        return (items[position] as GroupCell).getCount() == getViewType()
    }

    override fun onCreateViewHolder(parent: ViewGroup): SimpleBannerCellViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_layout_feed_simple_banner_cell, parent, false)
        (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.let {
            // Under StaggeredGridLayoutManager the banner spans every column. Other layout params
            // are left unchanged.
            it.isFullSpan = true
        }
        // The ratio string and the PointF are fixed per holder and passed in as they stand.
        return SimpleBannerCellViewHolder(view, "343:170", PointF(0.5f, 1.0f))
    }

    override fun bindItem(item: GroupCell, holder: SimpleBannerCellViewHolder, payloads: MutableList<Any>) {
        // Unlike GenresDelegate, this does not call super.bind. A cell that is not a GroupCell
        // is bound as null.
        holder.bindData(item as? GroupCell, payloads)
    }
}

/*
 * Builds the item that has view type 1013. onCreateViewHolder inflates the double-line single-book
 * layout and wraps it in UnlimitedCellDoubleLineViewHolder. bindItem runs the base binding and
 * then binds the holder only when the cell is a BookCell.
 */
package com.welbeno.android.business.feed.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welbeno.android.busuness.feed.api.FeedItemAdapter
import com.welbeno.android.busuness.feed.api.model.cell.BaseFeedCell
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.business.feed.viewholder.unlimited.UnlimitedCellDoubleLineViewHolder
import com.welbeno.android.business_feed_feed_impl.R

class UnlimitedCellDoubleLineDelegate : FeedItemAdapter<BaseFeedCell, UnlimitedCellDoubleLineViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): UnlimitedCellDoubleLineViewHolder {
        // No full-span step is applied here, so in a staggered grid this item takes a single
        // column.
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_layout_feed_unlimited_cell_double_line_single_book,
                parent,
                false
            )
        return UnlimitedCellDoubleLineViewHolder(view)
    }

    override fun bindItem(
        item: BaseFeedCell,
        holder: UnlimitedCellDoubleLineViewHolder,
        payloads: MutableList<Any>
    ) {
        super.bindItem(item, holder, payloads)
        // For a cell that is not a BookCell, bindData is not called at all. The payloads only
        // reach super.
        if (item is BookCell) {
            holder.bindData(item)
        }
    }

    override fun getViewType(): Int {
        return 1013
    }
}

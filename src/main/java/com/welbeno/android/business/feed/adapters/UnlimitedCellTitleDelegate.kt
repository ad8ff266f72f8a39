/*
 * Handles the item that has view type 1001. onCreateViewHolder inflates
 * item_layout_feed_unlimited_cell with the parent's params and wraps it in
 * UnlimitedCellTitleViewHolder. bindItem runs the base bindItem before binding the holder with the
 * cell as a GroupCell and the payloads.
 */
package com.welbeno.android.business.feed.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welbeno.android.busuness.feed.api.FeedItemAdapter
import com.welbeno.android.busuness.feed.api.model.cell.BaseFeedCell
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.business.feed.viewholder.unlimited.UnlimitedCellTitleViewHolder
import com.welbeno.android.business_feed_feed_impl.R

class UnlimitedCellTitleDelegate : FeedItemAdapter<BaseFeedCell, UnlimitedCellTitleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): UnlimitedCellTitleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_layout_feed_unlimited_cell,
                parent,
                false
            )
        (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.run {
            isFullSpan = true
        }
        return UnlimitedCellTitleViewHolder(view)

    }

    override fun bindItem(
        item: BaseFeedCell,
        holder: UnlimitedCellTitleViewHolder,
        payloads: MutableList<Any>
    ) {
        super.bindItem(item, holder, payloads)
        // Any item that is not a GroupCell is handed to bindData as null.
        holder.bindData(item as? GroupCell, payloads)
    }

    override fun getViewType(): Int {
        return 1001
    }
}

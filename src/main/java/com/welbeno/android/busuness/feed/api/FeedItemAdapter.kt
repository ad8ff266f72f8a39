package com.welbeno.android.busuness.feed.api

import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.common.adapter.AdapterDelegate
import com.welbeno.android.common.stats.Countable

abstract class FeedItemAdapter<T : Countable, VH : RecyclerView.ViewHolder> : AdapterDelegate<List<T>, VH>() {
    /**
     * Return to true if adapter is for this data type
     */
    override fun isForViewType(items: List<T>, pos: Int): Boolean {
        // A row matches when its count equals this delegate's viewType, so getCount acts as the
        // view-type key. An out-of-range pos throws.
        return items[pos].getCount() == getViewType()
    }

    override fun onBindViewHolder(
        items: List<T>,
        pos: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // The cast is unchecked. The holder must be the VH this delegate created.
        bindItem(items[pos], holder as VH, payloads)
    }

    /**
     * Bind data and bind it with view holder
     */
    open fun bindItem(item: T, holder: VH, payloads: MutableList<Any>) {
        //Do nothing
    }

    /**
     * Called with [RecyclerView]'s recycled.
     *
     * @param viewHolder The recycle ViewHolder.
     */
    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        // Only feed holders get the recycle callback. Other holders are ignored.
        if (viewHolder is AbsFeedItemVH<*>) {
            viewHolder.onRecycled()
        }
    }
}

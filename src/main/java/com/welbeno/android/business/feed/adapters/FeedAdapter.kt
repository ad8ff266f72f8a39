/*
 * Shows the feed's cell list through the delegates in FeedDelegateRegistry. updateData runs new
 * cells through FeedInterceptorChain, which edits the caller's list in place. It then appends the
 * cells or replaces the list, tells the listener and notifies RecyclerView. Binding gives each
 * feed holder its parent track node, and gives unlimited cells the offset set by setPosition.
 */
package com.welbeno.android.business.feed.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.feed.FeedDelegateRegistry
import com.welbeno.android.business.feed.FeedInterceptorChain
import com.welbeno.android.business.feed.viewholder.unlimited.UnlimitedCellBaseVH
import com.welbeno.android.busuness.feed.api.AbsFeedItemVH
import com.welbeno.android.common.adapter.ListDelegateAdapter
import com.welbeno.android.common.stats.Countable
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.setParentTrackNode

class FeedAdapter(private val trackNode: TrackNode?) : ListDelegateAdapter<List<Countable>>(FeedDelegateRegistry) {

    interface OnDataUpdateListener {
        fun onDataUpdated(data: List<Countable>)
    }

    /**
     * Keeps only the most recently created holder for each view type; earlier ones are
     * overwritten.
     */
    private val holders = mutableMapOf<Int, RecyclerView.ViewHolder>()
    private var listener: OnDataUpdateListener? = null
    /**
     * Not an adapter position: an offset copied into every UnlimitedCellBaseVH on bind.
     */
    private var position: Int = 0

    init {
        // Starts as an empty list so updateData can copy items on its first call.
        items = ArrayList()
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return super.onCreateViewHolder(parent, viewType).also {
            holders[viewType] = it
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? AbsFeedItemVH<*>)?.let {
            it.setParentTracker(trackNode)
            trackNode?.let { node ->
                it.setParentTrackNode(node)
            }
        }
        if (holder is UnlimitedCellBaseVH<*>) {
            holder.positionOffset = this.position
        }
        super.onBindViewHolder(holder, position)
    }

    @Synchronized
    fun updateData(data: MutableList<Countable>, append: Boolean) {
        // The copy is what gets appended to, so the previous items list object is never changed.
        val oldItems = ArrayList(items)
        val oldSize = oldItems.size
        // Filters data in place, so data.size below is the count after filtering. Example: 10 old
        // items and 5 new cells, 2 of them unregistered, gives notifyItemRangeInserted(10, 3).
        FeedInterceptorChain.intercept(data)
        items = if (append && items != null) {
            oldItems.also { it.addAll(data) }
        } else {
            // In replace mode the caller's own list becomes items.
            data
        }
        listener?.onDataUpdated(items!!)
        if (append) {
            notifyItemRangeInserted(oldSize, data.size)
        } else {
            notifyDataSetChanged()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? AbsFeedItemVH<*>)?.onRecycled()
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? AbsFeedItemVH<*>)?.onAttached()
    }
}

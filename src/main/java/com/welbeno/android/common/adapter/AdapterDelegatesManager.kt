package com.welbeno.android.common.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The delegates of an adapter. The first delegate that claims a position gives its view type;
 * holders are made and bound by the delegate of that type.
 */
open class AdapterDelegatesManager<T> {

    open fun getDelegates(): List<AdapterDelegate<T, *>> = emptyList()

    fun getItemViewType(items: T, position: Int): Int {
        val delegate = getDelegates().firstOrNull { it.isForViewType(items, position) }
            ?: throw IllegalStateException("no delegate for position $position")
        return delegate.getViewType()
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegateOf(viewType).onCreateViewHolder(parent)

    fun onBindViewHolder(items: T, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        delegateOf(holder.itemViewType).onBindViewHolder(items, position, holder, payloads)
    }

    fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        getDelegates().firstOrNull { it.getViewType() == holder.itemViewType }?.onViewRecycled(holder)
    }

    private fun delegateOf(viewType: Int): AdapterDelegate<T, *> =
        getDelegates().firstOrNull { it.getViewType() == viewType }
            ?: throw IllegalStateException("no delegate for view type $viewType")
}

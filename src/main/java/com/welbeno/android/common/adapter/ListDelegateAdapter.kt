/*
 * Bridges RecyclerView to an AdapterDelegatesManager: each callback hands the current items and
 * position to the manager, which picks the delegate by view type.
 */
package com.welbeno.android.common.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of items whose rows are made and bound by the delegates of
 * [delegate].
 */
open class ListDelegateAdapter<T : List<*>>(private val delegate: AdapterDelegatesManager<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning items does not notify RecyclerView; callers must call a notify method after
     * changing it.
     */
    var items: T? = null

    /**
     * Null items give a count of 0, so RecyclerView asks for no type or bind and the non-null
     * assertions below are not reached.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun getItemViewType(position: Int): Int = delegate.getItemViewType(items!!, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegate.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Passes an empty payload list so delegates always get a non-null list.
        delegate.onBindViewHolder(items!!, position, holder, mutableListOf())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        delegate.onBindViewHolder(items!!, position, holder, payloads)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        delegate.onViewRecycled(holder)
    }
}

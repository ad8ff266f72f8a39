package com.welbeno.android.common.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One kind of row of a [ListDelegateAdapter]: it claims the positions of its items, makes their
 * holders and binds them. Delegates of one adapter need distinct view types.
 */
abstract class AdapterDelegate<T, VH : RecyclerView.ViewHolder> {

    abstract fun getViewType(): Int

    abstract fun isForViewType(items: T, pos: Int): Boolean

    abstract fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun onBindViewHolder(
        items: T,
        pos: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    )

    open fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
    }
}

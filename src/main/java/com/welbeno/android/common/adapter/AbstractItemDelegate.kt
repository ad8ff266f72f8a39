package com.welbeno.android.common.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractItemDelegate<T : Any, VH : RecyclerView.ViewHolder> :
    AdapterDelegate<List<ViewTypeItem>, VH>() {

    override fun onBindViewHolder(
        items: List<ViewTypeItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // The unchecked cast holds only because isForViewType matched this delegate's viewType, so
        // each viewType must belong to exactly one item type T.
        @Suppress("UNCHECKED_CAST")
        bindItem(position, items[position] as T, holder as VH, payloads)
    }

    abstract fun bindItem(
        position: Int,
        item: T,
        holder: VH,
        payloads: List<Any>
    )

    override fun isForViewType(
        items: List<ViewTypeItem>,
        position: Int
    ): Boolean {
        // getOrNull turns an out-of-range position into false instead of an exception.
        val item = items.getOrNull(position)
        return item != null && item.viewType == getViewType()
    }
}

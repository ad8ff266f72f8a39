/*
 * RecyclerView adapter and Filter over a fixed list of SearchableItems, showing TriggerData rows
 * with trigger_item and every other item with registry_item. It keeps the original items and a
 * filtered copy, which getItemCount, getItemViewType and binding all read. It also owns the
 * force-debug flag and persists each change through ForceDebugStorage.
 */
package com.bytedance.ies.popviewmanager.debug.force

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.popviewmanager.R

internal class TriggerAdapter(
    val items: List<SearchableItem>, val context: Context?,
    val callback: (Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Starts as a copy of all items and is replaced wholesale by publishResults.
     */
    private var filteredItems = items.toMutableList()
    /**
     * Read from storage only once, when the adapter is created.
     */
    var forceEnabled = ForceDebugStorage.isForceDebugEnabled(context)
        set(value) {
            field = value
            ForceDebugStorage.setForceDebugEnabled(context, field)
        }

    companion object {
        const val TYPE_TRIGGER = 100
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_TRIGGER, such as the 200 from getItemViewType, gets a
        // RegistryViewHolder.
        return if (viewType == TYPE_TRIGGER) {
            TriggerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.trigger_item, parent, false))
        } else {
            RegistryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.registry_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = filteredItems[position]
        // An item is bound only when its class matches the holder; an item that is neither
        // TriggerData nor RegistryData leaves a registry row unbound.
        when (holder) {
            is TriggerViewHolder -> item.takeIf { it is TriggerData }?.let { holder.bind(it as TriggerData,this) }
            is RegistryViewHolder -> item.takeIf { it is RegistryData }?.let { holder.bind(it as RegistryData,this) }
        }
    }

    override fun getItemCount() = filteredItems.size

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // A null constraint and an empty one both mean no filtering.
                val filterPattern = constraint?.toString()?.takeIf { it.isNotEmpty() }

                val newItems: MutableList<SearchableItem>
                if (filterPattern != null) {
                    newItems = mutableListOf()
                    items.forEach { item ->
                        if (item.matches(filterPattern)) {
                            newItems.add(item)
                        }
                    }
                } else {
                    // Copied so that the published list never aliases items.
                    newItems = items.toMutableList()
                }

                val results = FilterResults()
                results.values = newItems
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Refreshes everything after filteredItems is replaced with results.values
                // on the UI thread.
                @Suppress("UNCHECKED_CAST")
                (results?.values as? MutableList<SearchableItem>)?.let { filteredItems = it }
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (filteredItems[position] is TriggerData) TYPE_TRIGGER else 200
    }

}

/*
 * Shows the reader toolbar as a two-entry RecyclerView list: a ReaderUiOptionItem panel followed
 * by a DefinitionItem panel. Each item supplies its view type, and each type gets its own holder.
 * Binding hands every holder the shared view model and the definition listener.
 */
package com.welbeno.android.business.reader.uiopt

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.adapter.ViewTypeItem

class ToolBarAdapter(private var readerViewModel: ReaderViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Handed to holders only when they are bound, so a listener set after binding reaches existing
     * holders only once they are bound again.
     */
    private var listener: DefinitionChangeListener? = null

    private val items: MutableList<ViewTypeItem> = mutableListOf()

    /**
     * The list is fixed here and never changed afterwards, so getItemCount always returns 2.
     */
    init {
        items.add(ReaderUiOptionItem())
        items.add(DefinitionItem())
    }

    fun setDefinitionListener(definitionListener: DefinitionChangeListener?) {
        listener = definitionListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            // View type 1 is the toolbar panel, everything else the definition panel
            1 -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.reader_tool_bar_pannel, parent, false)
                ReaderDefinitionViewHolder(itemView)
            }
            else -> {
                // Any type other than 1, such as DefinitionItem's 2, gets the definition panel.
                val inflatedItemView = LayoutInflater.from(context).inflate(R.layout.reader_tool_bar_definition, parent, false)
                DefinitionViewHolder(inflatedItemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DefinitionViewHolder -> {
                holder.bindDefinitions(readerViewModel, listener)
            }
            is ReaderDefinitionViewHolder -> {
                holder.bind(readerViewModel, listener)
            }
        }
    }

    /**
     * Runs when a holder is recycled; it is bound again in onBindViewHolder before reuse.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Only ReaderDefinitionViewHolder needs unbinding; DefinitionViewHolder replaces all its
        // click listeners on every bind.
        if (holder is ReaderDefinitionViewHolder) {
            holder.unbind()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }
}

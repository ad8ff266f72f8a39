/*
 * Shows a list of book cells in a RecyclerView, one card each, all inflated from the same layout.
 * Callers set the category name, the cell data and the items from outside. setItems replaces the
 * whole list and refreshes every card. Each bind passes the shared cell data, the item, its
 * position and the parent track node to the holder.
 */
package com.welbeno.android.business.feed.viewholder.rankingv2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.model.CellViewData
import com.alvabex.lib.track.TrackNode

class RankingCardAdapter(parentTrackNode: TrackNode) :
    RecyclerView.Adapter<RankingCardViewHolder>() {
    private val trackNode = parentTrackNode
    /**
     * The adapter keeps its own list, so later changes to the caller's list don't show until
     * setItems is called again.
     */
    private val items = mutableListOf<BookCell>()
    private var categoryName: String? = null
    private var cellData: CellViewData? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingCardViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RankingCardViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setCategoryName(name: String?) {
        categoryName = name
    }

    /**
     * The new data is only stored; nothing is notified here, so visible cards pick it up on their
     * next bind.
     */
    fun setCellData(data: CellViewData?) {
        cellData = data
    }

    fun setItems(data: List<BookCell>) {
        // Clearing first means that a call with an empty list leaves the adapter with no cards.
        items.clear()
        items.addAll(data)
        notifyDataSetChanged() // Notify adapter about data change
    }

    /**
     * viewType is not used, so every position inflates the same book layout.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): RankingCardViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val itemView = inflater.inflate(
            R.layout.item_layout_feed_ranking_cell_v2_book,
            parent,
            false
        )
        return RankingCardViewHolder(itemView)
    }

    fun bindHolder(holder: RankingCardViewHolder, position: Int) {
        // The position must be within items; RecyclerView only binds positions below getItemCount.
        holder.bind(cellData, items[position], position, trackNode)
    }

}

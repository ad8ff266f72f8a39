/*
 * Feeds a list of ranked books into a list view, giving position 0 its own layout and holder and
 * every other row the normal one. setBooks replaces the whole list and redraws it.
 * onBindViewHolder pushes the shared cellViewData, source and track parent into each holder
 * together with its position, which the holder treats as its rank. Attaching a holder triggers its
 * show tracking, and detaching it calls its onRecycled hook.
 */
package com.welbeno.android.business.feed.rank.category

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.welbeno.android.business_feed_rank_impl.R
import com.welbeno.android.common.image.holder.ImageAdapter
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.CellViewData
import com.alvabex.lib.track.TrackNode

class RankingBookAdapter(
    private val trackParent: TrackNode?,
    var cellViewData: CellViewData? = null,
) : ImageAdapter<RankingBookItemHolder>() {
    var source : String? = null
    private val books = mutableListOf<ApiBookInfo>()

    companion object {
        private const val VIEW_TYPE_FIRST = 1
        private const val VIEW_TYPE_NORMAL = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createItemHolder(parent, viewType)

    @SuppressLint("NotifyDataSetChanged")
    fun setBooks(data: List<ApiBookInfo>) {
        books.clear()
        books.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * cellViewData is assigned before bindBook, so the holder sees the adapter's current value.
     * source is read at bind time, so it must be set before rows bind.
     */
    override fun onBindViewHolder(holder: RankingBookItemHolder, position: Int) {
        holder.cellViewData = cellViewData
        val book = books[position]
        holder.bindBook(book, source,trackParent,position)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun getItemCount(): Int = books.size


    override fun onHolderAttached(holder: RankingBookItemHolder) {
        super.onHolderAttached(holder)
        holder.trackBookShow()
    }

    override fun onHolderDetached(holder: RankingBookItemHolder) {
        super.onHolderDetached(holder)
        holder.onRecycled()
    }

    fun createItemHolder(parent: ViewGroup, viewtype: Int): RankingBookItemHolder{
        return if (viewtype == VIEW_TYPE_FIRST){
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.ranking_book_first_item_layout, parent, false)
            RankFirstBookViewHolder(inflate)
        }else{
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.ranking_book_item_layout, parent, false)
            RankingBookViewHolder(inflate)
        }
    }


    /**
     * Only position 0 maps to VIEW_TYPE_FIRST, which createItemHolder inflates as
     * RankFirstBookViewHolder; all other positions get RankingBookViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position){
            0 -> VIEW_TYPE_FIRST
            else -> VIEW_TYPE_NORMAL
        }
    }
}

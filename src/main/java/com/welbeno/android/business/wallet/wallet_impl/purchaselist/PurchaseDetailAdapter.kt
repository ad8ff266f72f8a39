/*
 * Shows the chapters of one purchase record as paged in by PurchaseCoinsPagingSource, filling each
 * inflated row from the loaded item at its position, while the paging library diffs pages by
 * chapter id.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchaselist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.wallet.wallet_impl.recharge.CoinFormatter
import com.welbeno.android.business_wallet_wallet_impl.R

/**
 * The chapters of one purchase record, each with its title and the coins paid.
 */
class PurchaseDetailAdapter :
    PagingDataAdapter<PurchasedChapter, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PurchasedChapter>() {
            // Two rows are the same chapter when their item ids match.
            override fun areItemsTheSame(oldItem: PurchasedChapter, newItem: PurchasedChapter): Boolean =
                oldItem.itemId == newItem.itemId

            // Only id and coins are compared, so a change in itemInfo alone counts as unchanged
            // content and the row is not rebound.
            override fun areContentsTheSame(oldItem: PurchasedChapter, newItem: PurchasedChapter): Boolean =
                oldItem.itemId == newItem.itemId && oldItem.payCoins == newItem.payCoins
        }
    }

    class ChapterViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChapterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_purchase_detail_chapter, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * A null item, one not loaded yet, leaves the row as it is.
         */
        getItem(position)?.let {
            // Falls back to the item id when the backend returned no info for that chapter.
            holder.itemView.findViewById<TextView>(R.id.purchaseDetailChapterName).text = it.itemInfo?.title ?: it.itemId
            // The coins are shown as spent: a payment of 30 becomes a minus sign before the
            // formatted 30.
            holder.itemView.findViewById<TextView>(R.id.purchaseDetailChapterCoins).text = "-${CoinFormatter.formatCount(it.payCoins)}"
        }
    }
}

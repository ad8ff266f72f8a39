/*
 * Binds paged recharge transactions to rows of the item_coins_recharge layout, one row per
 * RechargeTransaction. getItem from PagingDataAdapter can return null, so null positions are left
 * unbound; each bound row shows a formatted timestamp, a plus-signed coin count and a name.
 */
package com.welbeno.android.business.wallet.wallet_impl.rechargelist

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.wallet.wallet_impl.recharge.CoinFormatter
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.model.RechargeTransaction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RechargeListAdapter : PagingDataAdapter<RechargeTransaction, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * A single device-locale formatter is reused for every row. SimpleDateFormat is not
     * thread-safe, and here it is only used from onBindViewHolder.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_coins_recharge, parent, false)
        return TransactionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let { transaction ->
            holder.itemView.findViewById<TypefaceTextView>(R.id.dateDesc).text = dateFormat.format(Date(transaction.createTime * 1000))
            holder.itemView.findViewById<TypefaceTextView>(R.id.coinsCount).text = "+" + CoinFormatter.formatCount(transaction.coins)
            // TextUtils.isEmpty covers both a null name and an empty one. Either case falls back
            // to the record_recharge_text string resource.
            if (TextUtils.isEmpty(transaction.transactionName)) {
                holder.itemView.findViewById<TypefaceTextView>(R.id.rechargeName).apply { text = holder.itemView.context.resources.getString(R.string.record_recharge_text) }
            } else {
                holder.itemView.findViewById<TypefaceTextView>(R.id.rechargeName).apply { text = transaction.transactionName }
            }
        }
    }

    companion object {
        /**
         * Passed to the PagingDataAdapter constructor, which uses it to compare old and new items
         * when new paging data is submitted.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RechargeTransaction>() {
            override fun areItemsTheSame(oldItem: RechargeTransaction, newItem: RechargeTransaction): Boolean = false

            override fun areContentsTheSame(
                oldItem: RechargeTransaction,
                newItem: RechargeTransaction
            ): Boolean = false
        }
    }
}

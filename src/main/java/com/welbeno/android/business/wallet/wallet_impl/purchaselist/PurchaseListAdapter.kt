/*
 * Binds paged purchase transactions into item_coins_consume rows and opens PurchaseDetailActivity
 * when a row is tapped. onBindViewHolder takes each item from getItem and fills the cover, name,
 * an unlock or count description, the formatted time and a negative coin amount. It then attaches
 * an ItemClickListener carrying that row's transaction, and the listener puts it into the Intent
 * as a Serializable extra.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchaselist

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.welbeno.android.business.wallet.wallet_impl.recharge.CoinFormatter
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.extensions.getQuantityStringWithCount
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.model.MediaBookGenre
import com.welbeno.android.model.PurchaseTransaction

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.item_coins_consume.view.*

class PurchaseListAdapter :
  PagingDataAdapter<PurchaseTransaction, RecyclerView.ViewHolder>(PurchaseListAdapter.DIFF_CALLBACK) {
  companion object {
    // Two transactions are never treated as the same item
    private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PurchaseTransaction>() {
      // Because both checks return false, DiffUtil reports every old row as removed and every new
      // row as inserted, so rows are rebound rather than matched.
      override fun areItemsTheSame(oldItem: PurchaseTransaction, newItem: PurchaseTransaction): Boolean {
        return false
      }

      override fun areContentsTheSame(oldItem: PurchaseTransaction, newItem: PurchaseTransaction): Boolean {
        return false
      }
    }
  }

  private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

  // The inflated view is passed as both constructor arguments; only the second becomes the
  // holder's itemView.
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
    LayoutInflater.from(parent.context).inflate(R.layout.item_coins_consume, parent, false)
      .let { PurchaseViewHolder(it, it) }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // getItem returns null for placeholders, and such rows are left as they were.
    getItem(position)?.let {
      // True only for comics; it picks episode wording over chapter wording.
      val isFirstWeek = (it.bookInfo?.genre == MediaBookGenre.COMIC)
      holder.itemView.bookCover.bindImage(it.bookInfo?.thumbUrl)
      holder.itemView.bookName.text = it.bookInfo?.name
      var chapterVolumeDesc: String? = null
      // With exactly one item bought, the row shows an unlock line with its order number. A null
      // itemInfos or any other size falls through to the count summary.
      if (it.itemInfos?.size == 1) {
        // Any parse failure becomes 0, so "12" formats as 12 and a non-numeric value as 0.
        val chapterOrder = try {
          it.itemOrder.toInt()
        } catch (e: Exception) {
          0
        }
        var unlockText: String
        // Volume wording takes precedence over the episode/chapter choice.
        if (it.volumeCount > 0) {
          unlockText = holder.itemView.resources.getString(R.string.P_unlock_djuan_text)
        } else {
          unlockText = holder.itemView.resources.getString(
            if (isFirstWeek) R.string.P_unlock_ep_text else R.string.P_unlock_ch_text
          )
        }
        chapterVolumeDesc = String.format(unlockText, chapterOrder)
      } else {
        // This is the same chapter-then-volume summary as the detail header: each part ends in a
        // space that trim removes.
        var text = ""
        if (it.chapterCount > 0) {
          text = "${
            holder.itemView.context.getQuantityStringWithCount(
              if (isFirstWeek) R.plurals.record_used_detail_text else R.plurals.record_used_detail_text_z,
              it.chapterCount
            )
          } "
        }
        if (it.volumeCount > 0) {
          text += "${
            holder.itemView.context.getQuantityStringWithCount(
              R.plurals.record_used_detail_text_j,
              it.volumeCount
            )
          } "
        }
        chapterVolumeDesc = text.trim()
      }
      holder.itemView.chapterDesc.text = chapterVolumeDesc
      holder.itemView.dateDesc.text = dateFormat.format(Date(it.createTime.toLong() * 1000))
      holder.itemView.coinsCount.text =
        "-${CoinFormatter.formatCount(it.amount)}"
      // A new listener is built on every bind, so a recycled row carries the transaction it now
      // shows.
      holder.itemView.throttleFirstClick(ItemClickListener(it))
    }
  }

  class PurchaseViewHolder(private val r: View, view: View) : RecyclerView.ViewHolder(view)

  // Implements Function1 so it can be passed where a (View) -> Unit click handler is expected.
  class ItemClickListener(private val item: PurchaseTransaction) : Function1<View, Unit> {
    override fun invoke(it: View) {
      navigateToDetail(it)
    }

    fun navigateToDetail(it: View) {
      it.context.apply {
        val intent = Intent(this, PurchaseDetailActivity::class.java)
        // The cast selects the putExtra overload that takes a Serializable, so the whole
        // transaction travels in the Intent.
        intent.putExtra("PURCHASE_TRANSACTION", item as Serializable)
        startActivity(intent)
      }
    }
  }
}

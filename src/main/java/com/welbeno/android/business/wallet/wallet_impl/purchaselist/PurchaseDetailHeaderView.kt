/*
 * Shows the header of a purchase detail screen as a compound LinearLayout that inflates
 * purchase_detail_book_header once at construction. bindTransaction then fills it from a
 * PurchaseTransaction with the cover, name, a genre label, the formatted time and a chapter/volume
 * count line.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchaselist

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.extensions.getQuantityStringWithCount
import com.welbeno.android.model.MediaBookGenre
import com.welbeno.android.model.PurchaseTransaction

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.purchase_detail_book_header.view.*

class PurchaseDetailHeaderView constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) :
  LinearLayout(context, attrs, defStyle) {
  // Built once per view, with the default locale read at construction.
  private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

  init {
    inflate(context, R.layout.purchase_detail_book_header, this)
  }

  // A null transaction leaves every view as it was.
  fun bindTransaction(transaction: PurchaseTransaction?) {
    transaction?.let {
      bookCover.bindImage(transaction.bookInfo?.thumbUrl)
      bookName.text = transaction.bookInfo?.name

      // let on a nullable genre still runs the when, so a missing book or genre gives an empty
      // label.
      bookDesc.text = transaction.bookInfo?.genre.let {
        when (it) {
          MediaBookGenre.COMIC -> {
            resources.getString(R.string.record_comic_button)
          }
          MediaBookGenre.NOVEL -> {
            resources.getString(R.string.record_novel_button)
          }
          else -> {
            ""
          }
        }
      }

      // createTime is treated as seconds: it is converted to Long, then multiplied by 1000 because
      // Date takes milliseconds.
      dateDesc.text = dateFormat.format(Date(transaction.createTime.toLong() * 1000))

      var chapterVolumeDesc = ""
      // Each present part adds a plural string plus a trailing space, which trim removes at the
      // end. chapterCount 3 and volumeCount 1 give both strings with one space between them, and
      // both zero give empty text. Comics use record_used_detail_text for chapters; every other
      // genre uses record_used_detail_text_z.
      if (transaction.chapterCount > 0) {
        val isFirstWeek = (transaction.bookInfo?.genre == MediaBookGenre.COMIC)
        chapterVolumeDesc += "${
          context.getQuantityStringWithCount(
            if (isFirstWeek) R.plurals.record_used_detail_text else R.plurals.record_used_detail_text_z,
            transaction.chapterCount
          )
        } "
      }
      if (transaction.volumeCount > 0) {
        chapterVolumeDesc += "${
          context.getQuantityStringWithCount(
            R.plurals.record_used_detail_text_j,
            transaction.volumeCount
          )
        } "
      }
      totalChapterCount.text = chapterVolumeDesc.trim()
    }
  }
}

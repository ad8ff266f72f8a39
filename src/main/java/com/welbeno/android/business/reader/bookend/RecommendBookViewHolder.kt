/*
 * Binds one recommended book card and sizes it so that three cards span the screen width. A click
 * opens the book detail route, and the class supplies tracking parameters as a TrackNode. bookInfo
 * is lateinit, so bind must run before any click, onTrack or trackShow call.
 * BookEndRecommendHolder calls trackShow, which uses the tracker's page id list to send each
 * book's show event once.
 */
package com.welbeno.android.business.reader.bookend

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.router.Router
import com.welbeno.android.business.reader.settings2.ReaderTracker
import com.welbeno.android.common.config.getNetworkBucket
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.BookPayStatus
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.ReferrerHelper
import com.alvabex.lib.track.utils.TrackNodeHelper
import kotlin.math.roundToInt

class RecommendBookViewHolder(view: View) : RecyclerView.ViewHolder(view), TrackNode {

    private lateinit var bookInfo: ApiBookInfo
    private var position: Int = -1

    fun bind(
        book: ApiBookInfo,
        position: Int
    ) {
        this.bookInfo = book
        this.position = position
        val screenWidth = DisplayUtils.getScreenWidth(itemView.context).toFloat()
        // Screen width minus 60 dp, split in three: at 1080 px wide and density 3, (1080 - 180) /
        // 3 = 300 px.
        val bookItemWidth =
            (screenWidth - DisplayUtils.dip2Px(
                itemView.context,
                60f
            )) / 3

        // convert to cover size
        val coverHeight = 150f * bookItemWidth / 105.toFloat()

        // Continuing the 300 px example, the cover height is 150 * 300 / 105 ≈ 428.6, which rounds
        // to 429 px.
        itemView.layoutParams.width = (bookItemWidth.roundToInt())
        (itemView as RecommendBookView).setCoverSize(
            (bookItemWidth.roundToInt()),
            (coverHeight.roundToInt())
        )
        (itemView as RecommendBookView).bindBook(bookInfo)

        itemView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View) {
                TrackNodeHelper.trackEvent(this@RecommendBookViewHolder, "click_book")
                ReferrerHelper.setReferrer(this@RecommendBookViewHolder)
                Router.buildRoute(itemView.context, "//book_detail")
                    .withParam("book_id", bookInfo.id)
                    .open()
            }
        })
    }

    override fun getSourceNode(): TrackNode? = null

    override fun onTrack(trackParams: TrackParams) {
        trackParams.apply {
            put("book_id", bookInfo.id)
            put("book_pay_type", payTypeName(bookInfo.finalPayStatus))
            put("book_type", bookInfo.bookType?.value)
            // Rank is 1-based, so adapter position 0 is reported as 1.
            put("rank", position + 1)
            put("network_type", getNetworkBucket(itemView.context))
            put("module_name", "reader_end")
            putIfNull("genre", bookInfo.genre?.value)
        }
    }

    /**
     * Any status other than the three named, null included, is reported as "free".
     */
    fun payTypeName(status: BookPayStatus?): String {
        return when (status) {
            BookPayStatus.LimitFree -> "limited_time_free"
            BookPayStatus.NeedPay -> "payed"
            BookPayStatus.WaitFree -> "wait_free"
            else -> "free"
        }
    }

    fun trackShow(readerEventSender: ReaderTracker) {
        // A book whose id is already in the tracker's page id list is skipped. Otherwise its id is
        // recorded there before show_book is sent, so later refreshes do not repeat the event.
        if (readerEventSender.getPageIds().indexOf(bookInfo.id) != -1) {
            return
        }
        (readerEventSender.getPageIds() as MutableList<String>).add(bookInfo.id)
        TrackNodeHelper.trackEvent(this, "show_book")
    }
}

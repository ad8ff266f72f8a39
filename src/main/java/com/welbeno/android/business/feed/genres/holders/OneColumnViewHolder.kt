/*
 * Shows one book as a single-column row with a scaled cover, pay mark, title and abstract, and
 * reports its show and click events. bindBook stores the book, rank and source key that onTrack,
 * trackShow and the image-loading overrides read later, so none of them may run before the first
 * bind.
 */
package com.welbeno.android.business.feed.genres.holders

import android.view.View
import com.bytedance.common.utility.n
import com.bytedance.router.Router
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.business.paymark.paymark_api.BookPayMarkView
import com.welbeno.android.business_feed_genres_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.business.feed.genres.tracking.GenreTracker
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackParams
import kotlin.math.roundToInt
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.setParentTrackNode
import com.alvabex.lib.track.setTrackModel
import com.alvabex.lib.track.trackEvent
import com.alvabex.lib.track.utils.ReferrerHelper

// One column book item.
class OneColumnViewHolder(view: View) : BookViewHolder(view) {
    private val payMarkView: BookPayMarkView = view.findViewById(R.id.bookPayMark)
    private val coverView: ComicAsyncImageView = view.findViewById(R.id.genresBookItemCover)
    private val titleView: TypefaceTextView = view.findViewById(R.id.genresBookItemTitle)
    private val abstractView: TypefaceTextView = view.findViewById(R.id.genresBookItemAbstract)

    /**
     * Rank is sent one-based, so position 0 goes out as rank 1, and the pay status becomes a text
     * type through GenreTracker.
     */
    override fun onTrack(params: TrackParams) {
        params.put("book_id", bookInfo.id)
        params.put("book_pay_type", GenreTracker.payStatusToType(bookInfo.finalPayStatus))
        params.put("book_type", bookInfo.bookType?.value)
        params.put("rank", rank + 1)
        params.put("network_type", GenreTracker.getNetworkType())
        params.putIfNull("genre", bookInfo.genre?.value)
    }

    // Book bound to this holder.
    private lateinit var bookInfo: ApiBookInfo

    private var rank = 0 // starts from 0

    private var sourceKey: String? = null

    override fun bindBook(tracker: TrackNode?, sourceKey: String?, bookInfo: ApiBookInfo, rank: Int) {
        this.bookInfo = bookInfo
        this.rank = rank
        this.sourceKey = sourceKey
        bookInfo.let { book ->
            tracker?.let { setParentTrackNode(it) }
            itemView.setTrackModel(this)
            val expectCoverWidth =
                itemView.resources.getDimensionPixelSize(R.dimen.genre_list_novel_cell_width).toFloat()
            val coverRatio = if (AppBrand.isLorbeVel()) 0.75 else 0.7
            coverView.run {
                // Scales the dimension-resource width by n.a(context) divided by 375 times density
                // plus 0.5; e.g. width 100, n.a giving 750 and density 2 give 75000 / 750.5 ≈
                // 99.93, rounded to 100 px.
                val newWidth = (expectCoverWidth * n.a(itemView.context) / (375 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f))
                layoutParams.width = newWidth.roundToInt()
                // Height uses the unrounded width: 99.93 / 0.7 ≈ 142.8 gives 143 px, or 133 px
                // with the 0.75 ratio chosen when AppBrand.isLorbeVel() is true.
                layoutParams.height = (newWidth / coverRatio).roundToInt()
            }
            payMarkView.updateMark(book.finalPayStatus, book.bookPromotionInfo)
            coverView.setUrl(book.thumbUrl)
            titleView.text = book.name
            abstractView.text = book.mAbstract

            // on click
            itemView.setOnClickListener(object : DebouncedClickListener() {
                // The listener is replaced on each bind and captures that bind's book, so a click
                // on a reused row acts on its current book.
                override fun onSafeClick(v: View?) {
                    itemView.trackEvent("click_book")
                    ReferrerHelper.setReferrer(this@OneColumnViewHolder)
                    // Only the NOVEL genre opens the novel detail route; other or null genres open
                    // the book detail route, each carrying the book in a BookCell plus its age
                    // gate.
                    Router.buildRoute(
                        itemView.context,
                        if (book.genre == MediaBookGenre.NOVEL) "//novel_detail" else "//book_detail"
                    )
                        .withParam(
                            "book_info",
                            BookCell().apply {
                                this.book = book
                            }
                        )
                        .withParam("book_age_gate", book.ageGate)
                        .open()
                }
            })
        }
    }

    override fun trackShow() {
        // Returns early when this book id was already reported under the same source key, so
        // scrolling a row back into view does not report it again.
        if (!GenreTracker.markBookShown(sourceKey, bookInfo.id)) {
            return
        }
        itemView.trackEvent("show_book")
    }

    /*=========== Image loading ==========*/
    override fun shouldTrack(url2Load: String): Boolean = bookInfo.thumbUrl == url2Load

    /**
     * Gives -1 when the book has no genre; getBookType does the same for a missing book type.
     */
    override fun getGenre(url2Load: String): Int = bookInfo.genre?.value ?: -1

    override fun getBookType(url2Load: String): Int = bookInfo.bookType?.value ?: -1

    override fun getSubScene(): String = ""
}

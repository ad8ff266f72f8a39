/*
 * Base view holder for feed cells that show a book: a debounced click on the whole item opens a
 * detail route, and the same book data fills the tracking parameters. A subclass must assign
 * bookData during its bind. openBookDetail, onTrack and onItemViewBound all read bookData and get
 * null values until it is set. positionOffset only shifts the rank that onTrack reports, while the
 * detail route receives the raw adapter position.
 */
package com.welbeno.android.business.feed.viewholder.unlimited

import android.view.View
import com.bytedance.router.Router
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.busuness.feed.api.AbsFeedItemVH
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.trackEvent
import com.alvabex.lib.track.utils.ReferrerHelper

abstract class UnlimitedCellBaseVH<T : Any>(view: View) : AbsFeedItemVH<T>(view) {

    /**
     * Holds the currently bound cell. Because holders are recycled, it is replaced on every bind
     * rather than cleared.
     */
    protected var bookData: BookCell? = null
    /**
     * Set from outside and only subtracted in onTrack, so a wrong value skews reported ranks
     * without affecting navigation.
     */
    var positionOffset: Int = 0

    init {
        // Registered once for the holder's lifetime, so every non-debounced click reaches
        // openBookDetail, including a subclass override.
        itemView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View) {
                openBookDetail()
            }
        })
    }

    open fun openBookDetail() {
        itemView.trackEvent("click_book")
        ReferrerHelper.setReferrer(this)
        val id = bookData?.book?.id
        // Drops the last character of the score string before it is sent as a route parameter; a
        // null score stays null.
        val hotScore = bookData?.book?.bookPageElement?.rankScore?.run {
            dropLast(1)
        }
        val hotList = bookData?.book?.bookPageElement?.rankLabelElement?.rankStarlingKey
        // Only an explicit true picks the novel route; false or a null flag falls back to the book
        // route.
        val schema = if (bookData?.isNovel == true) "//novel_detail" else "//book_detail"
        Router.buildRoute(itemView.context, schema)
            .withParam("book_info", bookData)
            .withParam("book_id", id)
            .withParam("book_age_gate", bookData?.book?.ageGate)
            .withParam("jump_from_feed_not_history", true)
            .withParam("book_id", id)
            .withParam("book_type", bookData?.book?.bookType?.value ?: 1)
            .withParam("module_name", "for_you")
            .withParam("rank", adapterPosition)
            .withParam("tab_name", FeedTrackReporter.getTrackStringParam(this, "tab_name"))
            .withParam(
                "reader_entrance",
                "my_library_updates"
            )
            .withParam("book_pay_type", FeedTrackReporter.getPayStatusName(bookData?.book?.finalPayStatus))
            .withParam("hot_score", hotScore)
            .withParam("hot_list", hotList)
            .open()
        FeedTrackReporter.reportFeedElementClick("book")
        FeedTrackReporter.reportModuleClick(
            this,
            "book_or_genre"
        )
    }

    override fun onTrack(params: TrackParams) {
        val sourceParams = TrackParams()
        // Collects the parent node's parameters into a separate object so that only top_tab_name
        // is copied from them.
        getSourceNode()?.onTrack(sourceParams)
        val topName = sourceParams.params["top_tab_name"] as? String
        // Kotlin interpolates null as the text "null", e.g. a missing tab name with englishName
        // "For You" and id 7 gives "null+For You+7", which becomes "null+For_You+7" below.
        val displayName =
            "$topName+${bookData?.bindCellViewData?.englishName}+${bookData?.bindCellViewData?.id}"

        val bookInfo = bookData?.book
        params.run {
            put("top_tab_name", topName)
            put("module_name", displayName.replace(" ", "_"))
            put("book_id", bookInfo?.id)
            put(
                "book_pay_type",
                FeedTrackReporter.getPayStatusName(bookInfo?.finalPayStatus)
            )
            put("book_type", bookInfo?.bookType?.value)
            // The reported rank is shifted by positionOffset, e.g. adapterPosition = 5 and offset 2 report
            // rank 3.
            put("rank", adapterPosition - positionOffset)
            putIfNull("genre", bookInfo?.genre?.value)
            put("network_type", FeedTrackReporter.getNetworkType())
            val hotScore =
                bookInfo?.bookPageElement?.rankScore?.run { dropLast(1) }
            val hotList = bookInfo?.bookPageElement?.rankLabelElement?.rankStarlingKey
            putIfNull("hot_score", hotScore ?: "")
            putIfNull("hot_list", hotList ?: "")
        }
    }

    override fun onItemViewBound() {
        super.onItemViewBound()
        // The shown flag lives on the data object rather than the holder, so show_book fires once
        // per BookCell even when it is rebound or moves to another recycled holder.
        bookData?.takeIf { !it.hasShow }?.apply {
            hasShow = true
            itemView.trackEvent("show_book")
        }
    }
}

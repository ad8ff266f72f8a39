/*
 * Binds a ranking feed cell whose data holds at least three books to three card slots, each
 * showing a cover, a title, the first stat line and an optional pay mark. bind stores the cell and
 * the first three books, which reportExposure, the click handlers and applyBookTrackParams read
 * later. It also records the parent track node that onTrack, getParentNode and the referrer
 * wrapper use. Tapping the whole item opens the ranking page, while tapping a card tracks a
 * click_book event and opens that book's detail page. The shouldTrack, getGenre and getBookType
 * overrides match image URLs against the cell's books.
 */
package com.welbeno.android.business.feed.viewholder.ranking

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.router.Router
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business.paymark.paymark_api.BookPayMarkView
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.common.extensions.withReferrerTrackNode
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.image.holder.ImageViewHolder
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.BookVisuals
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackParams
import java.io.Serializable
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.utils.TrackNodeHelper
import com.alvabex.lib.track.TrackNodeWrapper
import com.alvabex.lib.track.setParentTrackNode
import com.alvabex.lib.track.setTrackModel
import com.alvabex.lib.track.trackEvent
import com.alvabex.lib.track.utils.ReferrerHelper

/**
 * Open so subclasses can hook onCardBound and reach the protected containers and cover views.
 */
open class RankingViewHolder(itemView: View) : ImageViewHolder(itemView), TrackNode {
    /**
     * Each container holds the same card layout, so the views below are looked up by identical
     * ids, each scoped to its own container.
     */
    protected val firstContainer: ViewGroup = itemView.findViewById(R.id.ranking_1st_card_container)
    protected val secondContainer: ViewGroup = itemView.findViewById(R.id.ranking_2nd_card_container)
    protected val thirdContainer: ViewGroup = itemView.findViewById(R.id.ranking_3rd_card_container)

    /**
     * Pay marks are nullable because a card may lack the bookPayMark view, and bind skips updating
     * a missing one.
     */
    private val firstPayMark: BookPayMarkView? = firstContainer.findViewById(R.id.bookPayMark)
    protected val firstCover: ComicAsyncImageView = firstContainer.findViewById(R.id.ranking_card_cover)
    private val firstTitle: TextView = firstContainer.findViewById(R.id.ranking_card_title)
    private val firstGenre: TextView = firstContainer.findViewById(R.id.ranking_card_genre)

    private val secondPayMark: BookPayMarkView? = secondContainer.findViewById(R.id.bookPayMark)
    protected val secondCover: ComicAsyncImageView = secondContainer.findViewById(R.id.ranking_card_cover)
    private val secondTitle: TextView = secondContainer.findViewById(R.id.ranking_card_title)
    private val secondGenre: TextView = secondContainer.findViewById(R.id.ranking_card_genre)

    private val thirdPayMark: BookPayMarkView? = thirdContainer.findViewById(R.id.bookPayMark)
    protected val thirdCover: ComicAsyncImageView = thirdContainer.findViewById(R.id.ranking_card_cover)
    private val thirdTitle: TextView = thirdContainer.findViewById(R.id.ranking_card_title)
    private val thirdGenre: TextView = thirdContainer.findViewById(R.id.ranking_card_genre)

    /**
     * Kept from the last bind and replaced only by the next one; tracking and image callbacks read
     * it between binds.
     */
    private var cell: GroupCell? = null
    /**
     * The books reported by reportExposure; it stays empty when the cell has fewer than three
     * books.
     */
    private val books: MutableList<ApiBookInfo> = ArrayList<ApiBookInfo>()
    /**
     * rank is the caller's value and goes unchanged into every detail route, not the book's place
     * in the ranking. Track wiring runs before any null or count check, so it is set even when no
     * card is bound.
     */
    open fun bind(cellId: String?, cell: GroupCell?, rank: Int, parent: TrackNode?) {
        this.cell = cell
        this.books.clear()
        trackParent = parent
        if (parent != null) {
            setParentTrackNode(parent)
        }
        itemView.setTrackModel(this)
        // If the cell, its view data or its book list is null, no view or click listener is
        // touched, so those from an earlier bind stay in place.
        if (cell != null) {
            val cellViewData = cell.cellViewData
            if (cellViewData != null) {
                val books = cellViewData.books
                if (books != null) {
                    val count = books.size
                    // With, say, two books, bind returns here after clearing books, so earlier
                    // views and listeners remain and reportExposure sends no show_book events.
                    if (count < 3) {
                        return
                    }
                    // Only the first three books are shown and reported
                    this.books.addAll(books.subList(0, 3))
                    // onCardBound is called for every index in the full list, while the when binds
                    // only indices 0 to 2.
                    for (i in books.indices) {
                        val bookInfo = books[i]
                        val visuals = bookInfo.visuals
                        onCardBound(i, visuals)
                        when (i) {
                            0 -> {
                                if (firstPayMark != null) {
                                    firstPayMark.updateMark(bookInfo.finalPayStatus, bookInfo.bookPromotionInfo)
                                }
                                firstCover.bindImage(if (visuals == null) null else visuals.thumbUrl)
                                firstTitle.text = bookInfo.name
                                // The genre label shows the first statInfos entry, or is cleared
                                // when that list is null or empty.
                                firstGenre.text = if (bookInfo.statInfos.isNullOrEmpty()) null else bookInfo.statInfos[0]
                            }
                            1 -> {
                                if (secondPayMark != null) {
                                    secondPayMark.updateMark(bookInfo.finalPayStatus, bookInfo.bookPromotionInfo)
                                }
                                secondCover.bindImage(if (visuals == null) null else visuals.thumbUrl)
                                secondTitle.text = bookInfo.name
                                secondGenre.text = if (bookInfo.statInfos.isNullOrEmpty()) null else bookInfo.statInfos[0]
                            }
                            2 -> {
                                if (thirdPayMark != null) {
                                    thirdPayMark.updateMark(bookInfo.finalPayStatus, bookInfo.bookPromotionInfo)
                                }
                                thirdCover.bindImage(if (visuals == null) null else visuals.thumbUrl)
                                thirdTitle.text = bookInfo.name
                                thirdGenre.text = if (bookInfo.statInfos.isNullOrEmpty()) null else bookInfo.statInfos[0]
                            }
                        }
                    }
                    // The listeners capture cellId, cell and the local list from this bind, and a
                    // later bind with three or more books replaces them.
                    itemView.setOnClickListener(object : DebouncedClickListener() {
                        override fun onSafeClick(v: View?) {
                            Router.buildRoute(context, "//ranking")
                                .withParam("cell_id", cellId)
                                .withParam("category_id", cell.cellViewData?.id)
                                .withParam("title", cell.cellViewData?.name)
                                .open()
                            FeedTrackReporter.reportFeedElementClick("book")
                            FeedTrackReporter.reportModuleClick(trackParent, "book_or_genre")
                            FeedTrackReporter.reportRankingGenderClick(cell.cellViewData?.englishName)
                        }
                    })
                    // Card taps pass the book in that slot, taken from the cell's full list,
                    // together with the bind-time rank.
                    firstContainer.setOnClickListener(object : DebouncedClickListener() {
                        override fun onSafeClick(v: View?) {
                            routeToBookDetail(books[0], rank)
                        }
                    })
                    secondContainer.setOnClickListener(object : DebouncedClickListener() {
                        override fun onSafeClick(v: View?) {
                            routeToBookDetail(books[1], rank)
                        }
                    })
                    thirdContainer.setOnClickListener(object : DebouncedClickListener() {
                        override fun onSafeClick(v: View?) {
                            routeToBookDetail(books[2], rank)
                        }
                    })
                }
            }
        }
    }

    open fun onCardBound(position: Int, visuals: BookVisuals?) {}
    /**
     * hasShow lives on the cell object, not the holder, so binding the same cell again reports
     * nothing. Each stored book gets one show_book event, followed by one gender show.
     */
    fun reportExposure() {
        // Exposure is reported once per cell
        if (cell != null && !cell!!.hasShow) {
            cell!!.hasShow = true
            for (bookInfo in books) {
                TrackNodeHelper.trackEvent(this, "show_book") { params ->
                    applyBookTrackParams(params, bookInfo)
                }
            }
            FeedTrackReporter.reportRankingGenderShow(cell!!.cellViewData?.englishName)
        }
    }

    /**
     * Records click_book on the item view, makes this node the referrer, then opens the novel page
     * for NOVEL books and the book page otherwise.
     */
    private fun routeToBookDetail(bookInfo: ApiBookInfo, rank: Int) {
        itemView.trackEvent("click_book") { params ->
            applyBookTrackParams(params, bookInfo)
        }
        ReferrerHelper.setReferrer(this)
        val builder = Router.buildRoute(itemView.context,
                if (bookInfo.genre == MediaBookGenre.NOVEL) "//novel_detail" else "//book_detail")
                .withParam("book_info", BookCell().also { it.book = bookInfo } as Serializable)
                .withParam("book_id", bookInfo.id)
                .withParam("book_age_gate", bookInfo.ageGate)
                .withParam("jump_from_feed_not_history", true)
                .withParam("book_id", bookInfo.id)
                .withParam("book_type", bookInfo.bookType?.value ?: 1)
                .withParam("rank", rank)
                .withParam("tab_name", FeedTrackReporter.getTrackStringParam(this, "tab_name"))
                .withParam("reader_entrance", "my_library_updates")
                .withParam("book_pay_type", FeedTrackReporter.getPayStatusName(bookInfo.finalPayStatus))
                .withParam("gender", cell?.cellViewData?.englishName)

        // The referrer node reports under trackParent instead of this holder and fills in the same
        // book params as the click event.
        builder.withReferrerTrackNode(TrackNodeWrapper(parentOverride = trackParent)
                .setUpdater {
                    applyBookTrackParams(it, bookInfo)
                }).open()
        FeedTrackReporter.reportFeedElementClick("book")
        FeedTrackReporter.reportModuleClick(trackParent, "book_or_genre")
        FeedTrackReporter.reportRankingGenderClick(cell?.cellViewData?.englishName)
    }

    /**
     * This node's default runs first, then the parent writes into the same params object.
     */
    override fun onTrack(params: TrackParams) {
        super<TrackNode>.onTrack(params)
        trackParent?.onTrack(params)
    }

    private fun applyBookTrackParams(params: TrackParams, bookInfo: ApiBookInfo) {
        params.put("book_id", bookInfo.id)
        params.put("book_pay_type", FeedTrackReporter.getPayStatusName(bookInfo.finalPayStatus))
        params.put("book_type", bookInfo.bookType?.value)
        // rank is the book's one-based place in the full list, so the second book gives 1 + 1 = 2.
        // A book missing from the list gives -1 + 1 = 0, and a null chain gives 0 + 1 = 1.
        params.put("rank", (cell?.cellViewData?.books?.indexOf(bookInfo) ?: 0) + 1)
        params.put("network_type", FeedTrackReporter.getNetworkType())
        // Unlike the other keys, genre goes through putIfNull.
        params.putIfNull("genre", bookInfo.genre?.value)
        params.put("rank_subpage", cell?.cellViewData?.nameStarlingKey)
        params.put("gender", cell?.cellViewData?.englishName)

        bookInfo.bookPageElement?.let {
            params.put("delta_rank", it.rankChanges)

            // rank_value is sent only for a non-empty score, with every k removed, so 12.5k
            // becomes 12.5.
            if (!TextUtils.isEmpty(it.rankScore)) {
                params.put("rank_value", it.rankScore?.replace("k", ""))
            }
        }
    }

    /**
     * Matches any book in the full list, not just the three shown; the result is false when the
     * cell, its data or its books are null.
     */
    override fun shouldTrack(url2Load: String): Boolean {
        return cell?.cellViewData?.books?.any {
            it.visuals?.thumbUrl == url2Load
        } ?: false
    }

    /**
     * Uses the first book whose thumbUrl matches; the result is -1 when none matches or its genre
     * is null.
     */
    override fun getGenre(url2Load: String): Int {
        return cell?.cellViewData?.books?.firstOrNull {
            it.visuals?.thumbUrl == url2Load
        }?.genre?.value ?: -1
    }

    /**
     * Same lookup as getGenre, returning the matched book's type value or -1.
     */
    override fun getBookType(url2Load: String): Int {
        return cell?.cellViewData?.books?.firstOrNull {
            it.visuals?.thumbUrl == url2Load
        }?.bookType?.value ?: -1
    }

    /**
     * Set during construction and read only inside the ranking click handler.
     */
    private val context = itemView.context
    /**
     * Scene and sub-scene are fixed strings for every ranking holder.
     */
    override fun getScene(): String {
        return "feed"
    }

    override fun getSubScene(): String {
        return "feed_ranking"
    }

    override fun getParentNode(): TrackNode? {
        return trackParent
    }

    /**
     * Starts as null at construction and is set by each bind; getParentNode, onTrack, the click
     * reports and the referrer wrapper all read it.
     */
    private var trackParent: TrackNode? = null
}

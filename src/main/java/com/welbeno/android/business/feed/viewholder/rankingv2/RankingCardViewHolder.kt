/*
 * Binds one ranked book into a card that shows the cover, a rank badge, the title, the first stat
 * line and a pay mark, and acts as its own track node so that show and click events carry the
 * book's fields. bind stores the cell, item, index and parent node, and trackBookShow, click
 * handling, fillBookTrackParams and the tracking overrides all read these later, so bind must run
 * first. A click fires click_book, sets this node as referrer and opens a novel or book detail
 * route with the book parameters. shouldTrack matches only the cover URL from the latest bind.
 */
package com.welbeno.android.business.feed.viewholder.rankingv2

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.router.Router
import com.welbeno.android.business.feed.api.FeedApi
import com.welbeno.android.business.feed.config.FeedConfigFactory
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business.paymark.paymark_api.BookPayMarkView
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.extensions.withReferrerTrackNode
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.image.holder.ImageViewHolder
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.CellViewData
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackNodeWrapper
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.setParentTrackNode
import com.alvabex.lib.track.setTrackModel
import com.alvabex.lib.track.trackEvent
import com.alvabex.lib.track.utils.ReferrerHelper

class RankingCardViewHolder(itemView: View) : ImageViewHolder(itemView), TrackNode {

    private val context = itemView.context
    private val rankOrderView: ImageView = itemView.findViewById(R.id.ranking_order)
    private val coverImage: ComicAsyncImageView = itemView.findViewById(R.id.ranking_card_image)
    private val titleView: TextView = itemView.findViewById(R.id.ranking_card_title)
    private val themeView: TextView = itemView.findViewById(R.id.ranking_card_theme1)
    private val payMark: BookPayMarkView = itemView.findViewById(R.id.bookPayMark)

    /**
     * The https-upgraded thumbnail URL from the last bind, or null when no book was bound;
     * shouldTrack compares image loads against it.
     */
    private var coverUrl: String? = null

    private var bookItem: BookCell? = null
    private var cellData: CellViewData? = null
    /**
     * Zero-based position; tracking reports rankIndex + 1, so index 0 is sent as rank 1.
     */
    private var rankIndex: Int = 0
    private var parentTrack: TrackNode? = null

    /**
     * Width is derived from the laid-out height; for example, height 120 px with coverWHRatio 0.75
     * gives a width of 90 px.
     */
    init {
        val config = FeedConfigFactory.getRankingCardV2Config()
        coverImage.layoutParams.width =
            (coverImage.layoutParams.height * config.coverWHRatio).toInt()
    }

    fun bind(
        data: CellViewData?,
        item: BookCell?,
        index: Int,
        parentNode: TrackNode?,
    ) {
        // A null item or book clears the cover, rank, title, theme, pay mark and click listener,
        // then returns.
        val book = item?.book
        cellData = data
        bookItem = item
        rankIndex = index
        parentTrack = parentNode
        // Making this holder the view's track model means events fired from itemView go through
        // this node, which then forwards them to the parent.
        parentNode?.let { setParentTrackNode(it) }
        itemView.setTrackModel(this)
        if (book == null) {
            itemView.setOnClickListener(null)
            coverUrl = null
            coverImage.bindImage(coverUrl)
            rankOrderView.setImageDrawable(null)
            titleView.text = null
            themeView.visibility = View.GONE
            payMark.visibility = View.INVISIBLE
            return
        }

        // The listener captures this bind's book and index, and every bind replaces it, so a
        // recycled view never opens the previous book.
        itemView.setOnClickListener(object: DebouncedClickListener() {
            override fun onSafeClick(v: View?) {
                handleBookClick(book, index)
            }
        })
        // The URL is stored before bindImage so that shouldTrack already matches the load this
        // call starts.
        coverUrl = FeedApi.upgradeToHttps(book.thumbUrl)
        coverImage.bindImage(coverUrl)
        rankOrderView.setImageDrawable(ContextCompat.getDrawable(context, getRankIcon(index)))
        titleView.text = book.name
        val themeList = book.statInfos
        // Only the first stat entry is shown; a null or empty list hides the view instead.
        if (themeList.isNullOrEmpty()) {
            themeView.visibility = View.GONE
        } else {
            themeView.visibility = View.VISIBLE
            themeView.text = themeList[0]
        }
        payMark.updateMark(book.finalPayStatus, book.bookPromotionInfo)
    }

    /**
     * Fires show_book at most once per BookCell because the hasShow flag lives on the cell, not
     * the holder; scrolling back or rebinding the same cell reports nothing, and a cell without a
     * book returns early.
     */
    fun trackBookShow() {
        val book = bookItem?.book ?: return
        if (bookItem?.hasShow == true) return
        bookItem?.hasShow = true
        itemView.trackEvent("show_book", BookTrackCallback(book, this))
    }

    /**
     * Fills the event params only when the event fires, so rank and cell fields come from the
     * holder's state at that moment, while the book stays the one captured here.
     */
    class BookTrackCallback(private val book: ApiBookInfo, private val holder: RankingCardViewHolder) :
        (TrackParams) -> Unit {
        override fun invoke(params: TrackParams) {
            holder.fillBookTrackParams(params, book)
        }
    }

    /**
     * 处理书籍点击
     */
    private fun handleBookClick(item: ApiBookInfo?, rank:Int) {
        // Detail route by genre: NOVEL opens //novel_detail and every other genre opens
        // //book_detail; book_type falls back to 1 when missing, and rank is passed zero-based,
        // unlike the tracked rank.
        if (item == null) return
        itemView.trackEvent("click_book") { params ->
            fillBookTrackParams(params, item)
        }
        // Set before open() so the referrer is in place when the route launches.
        ReferrerHelper.setReferrer(this)
        val router = Router.buildRoute(itemView.context, if (item.genre == MediaBookGenre.NOVEL) "//novel_detail" else "//book_detail")
            .withParam("book_info", BookCell().also { it.book = item })
            .withParam("book_id", item.id)
            .withParam("book_age_gate", item.ageGate)
            .withParam("jump_from_feed_not_history", true)
            .withParam("book_id", item.id)
            .withParam("book_type", item.bookType?.value ?: 1)
            .withParam("rank", rank)
            .withParam("tab_name", FeedTrackReporter.getTrackStringParam(this, "tab_name"))
            .withParam("reader_entrance","my_library_updates")
            .withParam(
                "book_pay_type",
                FeedTrackReporter.getPayStatusName(item.finalPayStatus)
            )
        // The referrer node wraps the parent track node and refills the book fields whenever it is
        // updated.
        router.withReferrerTrackNode(
            TrackNodeWrapper(parentTrack)
                .setUpdater { fillBookTrackParams(it, item) }
        ).open()
        // Module and ranking-gender click reports are sent after the route opens; the gender value
        // is the cell's englishName, and it may be null.
        FeedTrackReporter.reportFeedElementClick("book")
        FeedTrackReporter.reportModuleClick(parentTrack, "book_or_genre")
        FeedTrackReporter.reportRankingGenderClick(cellData?.englishName)
    }

    /**
     * Returning the parent makes tracking walk up from this card to its containing module.
     */
    override fun getSourceNode(): TrackNode? {
        return parentTrack
    }

    /**
     * Default TrackNode handling runs first, and then the parent adds its own params to the same
     * object.
     */
    override fun onTrack(params: TrackParams) {
        super<TrackNode>.onTrack(params)
        parentTrack?.onTrack(params)
    }

    /**
     * Only the cover from the latest bind matches, so loads started for an earlier binding of a
     * recycled holder are ignored.
     */
    override fun shouldTrack(url2Load: String): Boolean {
        return coverUrl == url2Load
    }

    /**
     * Returns -1 when there is no book or no genre; url2Load is not consulted.
     */
    override fun getGenre(url2Load: String): Int {
        return bookItem?.book?.genre?.value ?: -1
    }

    override fun getBookType(url2Load: String): Int {
        return bookItem?.book?.bookType?.value ?: -1
    }

    /**
     * Fixed scene labels that apply to every card of this kind.
     */
    override fun getScene(): String {
        return "feed"
    }

    override fun getSubScene(): String {
        return "feed_ranking"
    }

    /**
     * Converts the zero-based index to a 1-based rank: ranks 1 to 29 each get their own drawable,
     * and anything else falls to num_30. For example, index 0 gives num_1, index 35 gives num_30,
     * and index -1 gives rank 0, which also gives num_30.
     */
    private fun getRankIcon(index: Int) = when (index + 1) {
        1 -> R.drawable.icon_feed_ranking_num_1
        2 -> R.drawable.icon_feed_ranking_num_2
        3 -> R.drawable.icon_feed_ranking_num_3
        4 -> R.drawable.icon_feed_ranking_num_4
        5 -> R.drawable.icon_feed_ranking_num_5
        6 -> R.drawable.icon_feed_ranking_num_6
        7 -> R.drawable.icon_feed_ranking_num_7
        8 -> R.drawable.icon_feed_ranking_num_8
        9 -> R.drawable.icon_feed_ranking_num_9
        10 -> R.drawable.icon_feed_ranking_num_10
        11 -> R.drawable.icon_feed_ranking_num_11
        12 -> R.drawable.icon_feed_ranking_num_12
        13 -> R.drawable.icon_feed_ranking_num_13
        14 -> R.drawable.icon_feed_ranking_num_14
        15 -> R.drawable.icon_feed_ranking_num_15
        16 -> R.drawable.icon_feed_ranking_num_16
        17 -> R.drawable.icon_feed_ranking_num_17
        18 -> R.drawable.icon_feed_ranking_num_18
        19 -> R.drawable.icon_feed_ranking_num_19
        20 -> R.drawable.icon_feed_ranking_num_20
        21 -> R.drawable.icon_feed_ranking_num_21
        22 -> R.drawable.icon_feed_ranking_num_22
        23 -> R.drawable.icon_feed_ranking_num_23
        24 -> R.drawable.icon_feed_ranking_num_24
        25 -> R.drawable.icon_feed_ranking_num_25
        26 -> R.drawable.icon_feed_ranking_num_26
        27 -> R.drawable.icon_feed_ranking_num_27
        28 -> R.drawable.icon_feed_ranking_num_28
        29 -> R.drawable.icon_feed_ranking_num_29
        else -> R.drawable.icon_feed_ranking_num_30
    }

    /**
     * Shared by the show, click and referrer paths so that all three report the same book fields,
     * with rank 1-based and rank_subpage and gender taken from the bound cell.
     */
    private fun fillBookTrackParams(
        params: TrackParams,
        book: ApiBookInfo
    ) {
        params.put("book_id", book.id)
        params.put("book_pay_type", FeedTrackReporter.getPayStatusName(book.finalPayStatus))
        params.put("book_type", book.bookType?.value)
        params.put("rank", rankIndex + 1)
        params.put("network_type", FeedTrackReporter.getNetworkType())
        params.putIfNull("genre", book.genre?.value)
        params.put("rank_subpage", cellData?.nameStarlingKey)
        params.put("gender", cellData?.englishName)
        if (book.bookPageElement != null) {
            val bookElement = book.bookPageElement
            params.put("delta_rank", bookElement.rankChanges)
            // A null or empty rankScore is skipped; otherwise every lowercase k is removed, so
            // "12.5k" is sent as "12.5".
            if (TextUtils.isEmpty(bookElement.rankScore).not()) {
                params.put("rank_value", bookElement.rankScore.replace("k", ""))
            }
        }
    }
}

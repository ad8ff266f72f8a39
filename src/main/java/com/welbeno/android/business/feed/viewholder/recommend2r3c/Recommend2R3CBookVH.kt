/*
 * Binds one book tile in a three-column recommendation grid and serves as that tile's tracking
 * node. bindCell stores the parent node and cell, sizes the tile to a third of the usable width,
 * and fills the pay mark, cover, title and up to two stat labels. It also wires a debounced click
 * that routes to a detail page and reports the click. onTrack, showCellImpression and the
 * image-load hooks all read the cellData and thumbUrl left by the latest bindCell, so they only
 * carry book fields after a bind with a non-null book. The second label's fit is settled later by
 * TextFitListener, which reads and changes the internal dividerView and themeTwoView.
 */
package com.welbeno.android.business.feed.viewholder.recommend2r3c

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.common.utility.n
import com.bytedance.router.Router
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business.feed.api.FeedApi
import com.welbeno.android.business.paymark.paymark_api.BookPayMarkView
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.image.holder.ImageViewHolder
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackParams
import java.io.Serializable
import kotlin.math.roundToInt
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.setParentTrackNode
import com.alvabex.lib.track.setTrackModel
import com.alvabex.lib.track.trackEvent
import com.alvabex.lib.track.utils.ReferrerHelper

class Recommend2R3CBookVH(itemView: View) : ImageViewHolder(itemView),
    TrackNode {
    private val context: Context = itemView.context
    private val payMarkView: BookPayMarkView
    private val coverImage: ComicAsyncImageView
    private val titleView: TextView
    internal val dividerView: View
    private val themeOneView: TextView
    internal val themeTwoView: TextView
    /**
     * Holds the https-upgraded cover URL for shouldTrack; a bind whose cell has no book leaves the
     * previous value in place.
     */
    private var thumbUrl: String? = null

    private var parentTrack: TrackNode? = null
    /**
     * The hasShow flag lives on this BookCell rather than on the holder, so impression state
     * survives recycling and rebinding to another holder.
     */
    private var cellData: BookCell? = null

    init {
        payMarkView = itemView.findViewById(R.id.bookPayMark)
        coverImage = itemView.findViewById(R.id.recommend_card_image)
        titleView = itemView.findViewById(R.id.recommend_card_title)
        dividerView = itemView.findViewById(R.id.recommend_card_divider)
        themeOneView = itemView.findViewById(R.id.recommend_card_theme1)
        themeTwoView = itemView.findViewById(R.id.recommend_card_theme2)

        // Runs once per holder at construction, before any bind, and only when
        // AppBrand.isMyTopia() is true.
        if (AppBrand.isMyTopia()) {
            val layoutParams: ViewGroup.LayoutParams = coverImage.layoutParams
            layoutParams.height =
                context.resources.getDimensionPixelSize(R.dimen.feed_recommend_cell_single_view_novel_height)
        }
    }

    /**
     * With a null cell or a null book, only the tracking links and cellData change; the views keep
     * whatever the previous bind put in them.
     */
    fun bindCell(cell: BookCell?, position: Int, parentTrackNode: TrackNode?) {
        // Stored first so that getParentNode() and onTrack(params) resolve through the current cell.
        parentTrack = parentTrackNode
        // A null parentTrackNode leaves any earlier setParentTrackNode link as it was, even though
        // parentTrack itself becomes null.
        parentTrackNode?.let { setParentTrackNode(it) }
        itemView.setTrackModel(this)
        cellData = cell
        cell?.book?.let { book ->
            payMarkView.updateMark(book.finalPayStatus, book.bookPromotionInfo)
            // Stored before bindImage so that shouldTrack already matches the URL this cover
            // starts loading.
            thumbUrl = FeedApi.upgradeToHttps(book.thumbUrl)
            coverImage.bindImage(thumbUrl)
            titleView.text = book.name
            val outerPadding = n.a(itemView.context, 30f)
            // One third of what n.a(itemView.context) returns after removing outerPadding twice;
            // for 960 and 60 this gives 280, and every tile in the row gets the same width.
            val h3C: Float =
                (n.a(itemView.context) - 2 * outerPadding) / 3

            // Cover height keeps a fixed ratio to width. With width 300 this is 429 (150:105), or
            // 400 (140:105) on LorbeVel.
            val height1 = if (AppBrand.isLorbeVel()) {
                (140.0f * h3C / 105).roundToInt()
            } else {
                (150.0f * h3C / 105).roundToInt()
            }

            // Tile and cover get the same rounded width, so the cover fills the tile horizontally.
            itemView.layoutParams.width = h3C.roundToInt()
            coverImage.layoutParams.height = height1
            coverImage.layoutParams.width = h3C.roundToInt()
            // Each bind replaces the listener, so a click always uses the book, cell and position
            // captured by the latest bind.
            itemView.setOnClickListener(object : DebouncedClickListener() {
                override fun onSafeClick(v: View?) {
                    itemView.trackEvent("click_book")
                    ReferrerHelper.setReferrer(this@Recommend2R3CBookVH)

                    // 跳转
                    Router.buildRoute(
                        itemView.context,
                        (if (book.genre == MediaBookGenre.NOVEL) "//novel_detail" else "//book_detail")
                    )
                        .withParam("book_info", cell as Serializable)
                        .withParam(
                            "book_id",
                            book.id
                        )
                        .withParam("book_age_gate", book.ageGate)
                        .withParam("jump_from_feed_not_history", true)
                        .withParam(
                            "book_id",
                            book.id
                        )
                        .withParam(
                            "book_type",
                            book.bookType?.getValue() ?: 1
                        )
                        .withParam("module_name", "my_library_updates")
                        .withParam("rank", position)
                        .withParam(
                            "tab_name",
                            FeedTrackReporter.getTrackStringParam(
                                this@Recommend2R3CBookVH,
                                "tab_name"
                            )
                        )
                        .withParam("reader_entrance", "my_library_updates")
                        .withParam(
                            "book_pay_type",
                            FeedTrackReporter.getPayStatusName(book.finalPayStatus)
                        )
                        .open()

                    // Reported after open(), on every debounced click.
                    FeedTrackReporter.reportFeedElementClick("book")
                    //模块点击
                    FeedTrackReporter.reportModuleClick(
                        parentTrack,
                        "book_or_genre"
                    )
                }
            })

            // Cleared first so a recycled holder never shows labels from its previous book; the
            // divider stays hidden unless a second label exists.
            themeOneView.text = null
            themeTwoView.text = null
            dividerView.setGone()
            // A null or empty list leaves both labels empty; one entry fills only themeOneView;
            // two or more also show the divider and second label, and entries after the second are
            // ignored.
            book.statInfos?.let {
                if (it.isNotEmpty()) {
                    themeOneView.text = it[0]
                    if (it.size >= 2) {
                        dividerView.setVisible()
                        themeTwoView.text = it[1]
                        themeTwoView.onPreDraw()
                        // 监听themeTwoView的布局
                        themeTwoView.viewTreeObserver.addOnPreDrawListener(
                            TextFitListener(
                                it,
                                this
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Sends show_book at most once per BookCell, because hasShow is set before the event; does
     * nothing before a bind or with a null cell.
     */
    fun showCellImpression() {
        cellData?.let {
            if (!it.hasShow) {
                it.hasShow = true
                itemView.trackEvent("show_book")
            }
        }
    }

    override fun getParentNode(): TrackNode? {
        return parentTrack
    }

    override fun getScene(): String {
        return "feed"
    }

    override fun getSubScene(): String {
        return "feed_recommend"
    }

    /**
     * The super call and the parent's onTrack go first, and the book fields are put afterwards;
     * before any bind, or with no book, those values are null.
     */
    override fun onTrack(params: TrackParams) {
        super<TrackNode>.onTrack(params)
        parentTrack?.onTrack(params)
        val book = cellData?.book
        params.put("book_id", book?.id)
        params.put(
            "book_pay_type",
            FeedTrackReporter.getPayStatusName(book?.finalPayStatus)
        )
        params.put("book_type", book?.bookType?.getValue())
        // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound, which
        // yields a rank of 0.
        params.put("rank", adapterPosition + 1)
        // Unlike the other keys, genre is added with putIfNull.
        params.putIfNull("genre", book?.genre?.getValue())
        params.put("network_type", FeedTrackReporter.getNetworkType())
    }

    /**
     * True only for a load of this holder's own cover URL; while thumbUrl is null, no String
     * matches.
     */
    override fun shouldTrack(url2Load: String): Boolean {
        return thumbUrl == url2Load
    }

    /**
     * Returns -1 when there is no book or no genre; url2Load is not used.
     */
    override fun getGenre(url2Load: String): Int {
        val book = cellData?.book
        return book?.genre?.getValue() ?: -1
    }

    override fun getBookType(url2Load: String): Int {
        val book = cellData?.book
        return book?.bookType?.getValue() ?: -1
    }
}

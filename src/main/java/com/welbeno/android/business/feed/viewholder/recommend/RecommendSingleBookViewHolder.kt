/*
 * Binds one book card in the recommend row: pay mark, cover, title, up to two theme labels, and a
 * click that opens a detail page. It is a TrackNode whose parent, the enclosing module holder, is
 * set in bind. onTrack layers the parent's fields and then adds the book's own fields. bind must
 * run before trackImpression or a click, since both read bookItem. The cover size comes from a
 * screen-width percentage in the card config, and the second theme label is checked once laid out
 * and hidden if its text does not match.
 */
package com.welbeno.android.business.feed.viewholder.recommend

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.common.utility.Logger
import com.bytedance.router.Router
import com.welbeno.android.business.feed.api.FeedApi
import com.welbeno.android.business.feed.config.FeedConfigFactory
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business.paymark.paymark_api.BookPayMarkView
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.image.holder.ImageViewHolder
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.ReferrerHelper
import com.alvabex.lib.track.setParentTrackNode
import com.alvabex.lib.track.setTrackModel
import com.alvabex.lib.track.trackEvent
import java.io.Serializable
import kotlin.math.roundToInt

class RecommendSingleBookViewHolder(view: View) : ImageViewHolder(view), TrackNode {
    override fun getSubScene() = "feed_recommend"
    override fun getScene() = "feed"

    private val context = view.context

    /**
     * Set to null when bind gets null, in which case the views keep the previous book's content.
     */
    private var bookItem: BookCell? = null

    private val payMarkView = view.findViewById<BookPayMarkView>(R.id.bookPayMark)
    private val coverImage = view.findViewById<ComicAsyncImageView>(R.id.recommend_card_image)
    private val titleText = view.findViewById<TextView>(R.id.recommend_card_title)
    private val dividerView = view.findViewById<View>(R.id.recommend_card_divider)
    private val themeText1 = view.findViewById<TextView>(R.id.recommend_card_theme1)
    private val themeText2 = view.findViewById<TextView>(R.id.recommend_card_theme2)

    // track
    private var trackParent: TrackNode? = null

    override fun getSourceNode(): TrackNode? = trackParent

    fun bind(bookItem: BookCell?, rank: Int, trackParent: TrackNode?) {
        // Stored for getSourceNode and onTrack, and also set as this node's tracking parent.
        this.trackParent = trackParent
        trackParent?.let { setParentTrackNode(it) }
        itemView.setTrackModel(this@RecommendSingleBookViewHolder)
        this.bookItem = bookItem
        bookItem?.book?.let {
            payMarkView.updateMark(it.finalPayStatus, it.bookPromotionInfo)
            // Kept in coverUrl so shouldTrack matches only image loads for this cover.
            coverUrl = FeedApi.upgradeToHttps(it.thumbUrl)
            coverImage.bindImage(coverUrl)
            titleText.text = it.name
            // 读取card的config，设置封面
            FeedConfigFactory.getOneNCardConfig().run {
                // Example: a 1080 px screen with coverWidthPercent 0.3 and coverRatio 0.75 gives a
                // width of 324 and a height of 432; the whole item is made as wide as the cover.
                val cardWidth = DisplayUtils.getScreenWidth(itemView.context) * coverWidthPercent
                val height = cardWidth / coverRatio
                coverImage.layoutParams.height = height.roundToInt()
                coverImage.layoutParams.width = cardWidth.roundToInt()
                itemView.layoutParams.width = cardWidth.roundToInt()
            }
            // Created anew on every bind, so the closure captures the current book and rank.
            itemView.setOnClickListener(object : DebouncedClickListener() {
                override fun onSafeClick(v: View?) {
                    itemView.trackEvent("click_book")
                    ReferrerHelper.setReferrer(this@RecommendSingleBookViewHolder)
                    // Novels use the novel detail route and all other genres the book detail
                    // route; book_type falls back to 1 when missing.
                    Router.buildRoute(context, if (it.genre == MediaBookGenre.NOVEL) "//novel_detail" else "//book_detail")
                        .withParam("book_info", bookItem as Serializable)
                        .withParam("book_id", it.id)
                        .withParam("book_age_gate", it.ageGate)
                        .withParam("jump_from_feed_not_history", true)
                        .withParam("book_id", it.id)
                        .withParam("book_type", it.bookType?.value ?: 1)
                        .withParam("module_name", "my_library_updates")
                        .withParam("rank", rank)
                        .withParam("tab_name", FeedTrackReporter.getTrackStringParam(this@RecommendSingleBookViewHolder, "tab_name"))
                        .withParam("reader_entrance", "my_library_updates")
                        .withParam("book_pay_type", FeedTrackReporter.getPayStatusName(it.finalPayStatus))
                        .open()
                    FeedTrackReporter.reportFeedElementClick("book")
                    FeedTrackReporter.reportModuleClick(this@RecommendSingleBookViewHolder.trackParent, "book_or_genre")
                }
            })

            // Reset first because holders are recycled; without this, a book with no stat infos
            // would show the previous book's themes.
            themeText1.text = null
            themeText2.text = null
            dividerView.setGone()

            // Only the first two stat infos are shown; a null or empty list leaves both labels
            // blank and the divider gone.
            it.statInfos?.takeIf { statInfos ->
                statInfos.isNotEmpty()
            }?.let { bookThemes ->
                themeText1.text = bookThemes[0]
                if (bookThemes.size >= 2) {
                    dividerView.setVisible()
                    themeText2.setVisible()
                    themeText2.text = bookThemes[1]
                    themeText2.onPreDraw()

                    // 第二个主题文字显示不全时，隐藏分隔线和第二个主题
                    class ThemeTextPreDrawListener : ViewTreeObserver.OnPreDrawListener {

                        // Runs before each draw until a layout exists. It compares the laid-out
                        // text with the full second theme and hides the divider and label on any
                        // difference. It then removes itself, and returning true never cancels the
                        // draw.
                        override fun onPreDraw(): Boolean {
                            themeText2.layout?.takeIf { layout ->
                                layout != null
                            }?.also { layout ->
                                if (layout.text.toString() != bookThemes[1]) {
                                    dividerView.visibility = View.GONE
                                    themeText2.visibility = View.GONE
                                    Logger.d(
                                        "RecommendCellSingleBookViewHolder",
                                        "mBookTheme2.layout.text \uff1a${layout.text} , too long"
                                    )
                                } else {
                                    dividerView.visibility = View.VISIBLE
                                    themeText2.visibility = View.VISIBLE
                                }
                                themeText2.viewTreeObserver.removeOnPreDrawListener(this)
                            }
                            return true
                        }
                    }
                    // The check waits for pre-draw because the label's width, and so how its text
                    // lays out, is only known after measure and layout.
                    themeText2.viewTreeObserver.addOnPreDrawListener(ThemeTextPreDrawListener())
                }
            }
        }
    }

    private var coverUrl: String? = null

    override fun shouldTrack(url2Load: String): Boolean {
        // Only loads of the current cover url count as tracked images.
        return coverUrl == url2Load
    }

    fun trackImpression() {
        // hasShow is stored on the book cell, so a card scrolled out and back in reports show_book
        // only once per cell.
        bookItem?.takeIf { !it.hasShow }?.apply {
            hasShow = true
            itemView.trackEvent("show_book")
        }
    }

    override fun onTrack(params: TrackParams) {
        // Parent fields go in before the book fields.
        super<TrackNode>.onTrack(params)
        trackParent?.onTrack(params)
        val info = bookItem?.book
        params.put("book_id", info?.id)
        params.put("book_pay_type", FeedTrackReporter.getPayStatusName(info?.finalPayStatus))
        params.put("book_type", info?.bookType?.value)
        // rank is 1-based from the adapter position, so the third card reports 3; the click route
        // passes the 0-based bind position instead.
        params.put("rank", adapterPosition + 1)
        // putIfNull keeps a genre that is already set, such as one supplied by the parent.
        params.putIfNull("genre", info?.genre?.value)
        params.put("network_type", FeedTrackReporter.getNetworkType())
    }

    override fun getGenre(url2Load: String): Int {
        // Returns -1 when no book or genre is bound; getBookType below does the same.
        return bookItem?.book?.genre?.value ?: -1
    }

    override fun getBookType(url2Load: String): Int {
        return bookItem?.book?.bookType?.value ?: -1
    }
}

/*
 * Renders one reading-history book card: cover, title, progress text, an update badge, and a click
 * that opens the reader at the last-read item. bind stores the BookCell and the parent track node.
 * onTrack lets the parent add its parameters first, then adds the book fields and rank, so both
 * show_book and click_book carry module and book data. The parent adapter calls trackShow on each
 * attach. shouldTrack, getGenre and getBookType answer image-load tracking for the cover URL this
 * holder last bound.
 */
package com.welbeno.android.business.feed.viewholder.history

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.router.Router
import com.welbeno.android.business.feed.api.FeedApi
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.cliplayout.ClipConfig
import com.welbeno.android.common.cliplayout.shape.RoundCornerPath
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.extensions.toPixels
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.image.holder.ImageViewHolder
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.ReferrerHelper
import com.alvabex.lib.track.setParentTrackNode
import com.alvabex.lib.track.setTrackModel
import com.alvabex.lib.track.trackEvent
import kotlin.math.atan2

class SingleBookCellViewHolder(itemView: View): ImageViewHolder(itemView),TrackNode {
    private val context = itemView.context
    private val container: View = itemView.findViewById(R.id.reading_history_card_container)
    private val coverImage: ComicAsyncImageView = itemView.findViewById(R.id.reading_history_card_image)
    private val titleView: TextView = itemView.findViewById(R.id.reading_history_card_title)
    private val progressView: TextView = itemView.findViewById(R.id.reading_history_progress)
    private val updateLabel: ImageView = itemView.findViewById(R.id.reading_history_update_label)
    private val continueContainer: ViewGroup = itemView.findViewById(R.id.reading_history_continue_text_container)
    /**
     * Equals pi minus atan2(24, 4). That is about 3.1416 - 1.4056 = 1.7360 rad, passed to the
     * rounded clip path below.
     */
    private val cornerAngle = Math.PI - atan2(24.0f,4.0f).toDouble()

    /**
     * The https-upgraded cover URL from the latest bind. shouldTrack compares load URLs against
     * it.
     */
    private var imageUrl: String? = null
    private var trackParent: TrackNode? = null
    private var cellData: BookCell? = null

    override fun getSourceNode(): TrackNode? {
        return trackParent
    }

    init {
        // Clips the continue-text container with a rounded path of 8 dp radius, computed as in the
        // parent's dp rounding, with no right arc.
        ClipConfig.ClipApplier(
            RoundCornerPath(
                8 * BaseApplication.getInstance().resources.displayMetrics.density + 0.5f,
                cornerAngle,
                rightArcHeight = 0.0f
            ),
            continueContainer
        ).setCorners(3).setEdges(0).build().applyToView()
        container.layoutParams.also {
            // Fixes each card at 70% of screen width. For example, a 1080 px screen gives 756 px.
            it.width = (DisplayUtils.getScreenWidth(context) * 0.7).toInt()
            container.layoutParams = it
        }
        coverImage.layoutParams.also {
            it.height= if (AppBrand.isMyTopia()) 71.toPixels() else 66.toPixels()
        }
    }

    /**
     * Called on every (re)bind. The track parent and cell are replaced each time, so tracking
     * always reflects the current item.
     */
    fun bind(cellData: BookCell?,position: Int,node: TrackNode?){
        this.trackParent = node
        node?.let {
            setParentTrackNode(it)
        }
        itemView.setTrackModel(this)
        this.cellData = cellData
        // The badge shows only when isVolumeUpdated is true. A null cell or a false or null flag
        // hides it.
        if(cellData?.isVolumeUpdated == true){
            updateLabel.setVisible()
        }else{
            updateLabel.setGone()
        }
        // When book is null, the cover, title, progress and click listener are left as set by the
        // previous bind.
        cellData?.book?.let { book->
            imageUrl = FeedApi.upgradeToHttps(book.thumbUrl)
            coverImage.bindImage(imageUrl)
            titleView.text = book.name
            // If the latest read was a chapter, the id, progress and total come from the chapter
            // fields; otherwise they come from volume history. For example, a chapter read with
            // readProgress 12 and serialCount 40 formats 12 and 40.
            val isChapterLatestRead = book.latestReadItemSubGenreType == ItemSubGenreType.ChapterItem
            val latestReadItemId = if (isChapterLatestRead) book.latestReadItemId else book.volumeReadHistory?.volumeLatestReadItemId
            // The elvis operator binds only to the volume branch: a missing volume progress
            // becomes 0, while the chapter branch uses readProgress as it is.
            val serialProgress = if (isChapterLatestRead) book.readProgress else book.volumeReadHistory?.volumeReadProgress ?: 0
            val totalSerialCount = if (isChapterLatestRead) book.serialCount else book.volumeSerialCount
            // Novels always use the chapter string. Other books pick the episode or volume string
            // by the same chapter check.
            val progressText = if(this.cellData?.isNovel == true){
                context.resources.getString(
                    R.string.feed_history_progress_chapter,
                    serialProgress,totalSerialCount)
            }else{
                context.resources.getString(
                    if (isChapterLatestRead) R.string.feed_history_progress_episode else R.string.feed_history_progress_vol,
                    serialProgress,totalSerialCount)
            }
            progressView.text = progressText
            itemView.setOnClickListener(object : DebouncedClickListener(){
                override fun onSafeClick(v: View?) {
                    // Hides the update badge one second after the click, posted on the badge view.
                    updateLabel.postDelayed({updateLabel.setGone()},1000L)
                    itemView.trackEvent("click_book")
                    // Sets the referrer before routing, so the opened reader can read it.
                    ReferrerHelper.setReferrer(this@SingleBookCellViewHolder)
                    // Novel-genre books open the novel reader and all others open the generic
                    // reader. chapter_id is the id chosen above and may be null.
                    Router.buildRoute(itemView.context, if (book.genre==MediaBookGenre.NOVEL) "//novel_reader" else "//reader")
                        .withParam("book_id", book.id)
                        .withParam("book_age_gate", book.ageGate)
                        .withParam("chapter_id", latestReadItemId)
                        .withParam("reader_entrance", "main_feed_module")
                        .open()
                    FeedTrackReporter.reportFeedElementClick("book")
                    FeedTrackReporter.reportModuleClick(trackParent,"book_or_genre")
                }
            })
        }
    }

    fun trackShow(){
        // Fires show_book once per BookCell by setting hasShow. A null cellData fires it on every
        // call.
        if(cellData?.hasShow == false
            || cellData == null){
            cellData?.hasShow = true
            itemView.trackEvent("show_book")
        }
    }

    override fun onTrack(params: TrackParams) {
        // Parent parameters go in first, then this card's keys are written after them. putIfNull
        // for genre keeps any genre already present.
        super<TrackNode>.onTrack(params)
        trackParent?.onTrack(params)
        val book = cellData?.book
        params.put("book_id", book?.id)
        params.put("book_pay_type",FeedTrackReporter.getPayStatusName(book?.finalPayStatus))
        params.put("book_type", book?.bookType?.value)
        params.put("is_show_update",if (cellData?.isVolumeUpdated==true)1 else 0)
        // Rank is 1-based. While unbound, adapterPosition is NO_POSITION (-1), which gives 0.
        params.put("rank", adapterPosition + 1)
        params.putIfNull("genre", book?.genre?.value)
        params.put("network_type", FeedTrackReporter.getNetworkType())
    }

    override fun getScene(): String {
        return "feed"
    }

    override fun getSubScene(): String {
        return "feed_history"
    }

    override fun shouldTrack(url2Load: String): Boolean {
        // Tracks only the load of the cover URL this holder bound, ignoring other image loads.
        return imageUrl == url2Load
    }

    override fun getGenre(url2Load: String): Int {
        // Returns -1 when the book or its genre is missing, matching the row holder's default.
        return cellData?.book?.genre?.value ?: -1
    }

    override fun getBookType(url2Load: String): Int {
        return cellData?.book?.bookType?.value ?: -1
    }
}

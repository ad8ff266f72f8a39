/*
 * Shows one banner image in the feed carousel and turns a tap into tracking reports plus
 * navigation. bind stores the picture's book, image URL and list index, loads the image and
 * installs a click listener that captures that picture. The holder is also a track node: onTrack
 * takes top_tab_name from the parent node and adds the bound book's fields. The image-load hooks
 * answer from the same bound state. When a focus point is passed in, the constructor switches the
 * image to focus-crop once.
 */
package com.welbeno.android.business.feed.viewholder.simplebanner

import android.graphics.PointF
import android.view.View
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.router.Router
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.image.holder.ImageViewHolder
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.MediaBookGenre
import com.welbeno.android.model.PictureData
import com.facebook.drawee.drawable.ScalingUtils
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.ReferrerHelper
import java.io.Serializable

class BannerItemViewHolder(
    itemView: View,
    focusPoint: PointF?,
    private val parentTrackNode: TrackNode?) : ImageViewHolder(itemView), TrackNode {

    /**
     * Public so the adapter can set its dimension ratio right after inflation.
     */
    val coverImage: ComicAsyncImageView = itemView.findViewById(R.id.banner_image)
    /**
     * State from the latest bind, read later by onTrack, shouldTrack, getGenre and getBookType;
     * bookInfo stays null for pictures without a book.
     */
    private var bookInfo: ApiBookInfo? = null
    /**
     * Zero-based index into the picture list, not the adapter position.
     */
    private var position = 0
    private var imageUrl: String? = null

    init {
        // With no focus point, the scale type from the layout is left unchanged.
        focusPoint?.let {
            coverImage.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
            coverImage.hierarchy.setActualImageFocusPoint(it)
        }
    }

    override fun getSourceNode(): TrackNode? {
        return parentTrackNode
    }

    fun bind(pictureData: PictureData?, position: Int) {
        this.position = position
        if (pictureData != null) {
            val info = pictureData.book
            bookInfo = info
            imageUrl = pictureData.picture
            coverImage.bindImage(imageUrl)
            // The listener is replaced on every bind and captures this binding's info and
            // pictureData, so a reused holder opens the item it currently shows.
            coverImage.setOnClickListener(object : DebouncedClickListener() {
                override fun onSafeClick(v: View) {
                    FeedTrackReporter.reportFeedElementClick("banner")
                    // Tab names are read from the parent track node so the click reports carry the
                    // enclosing feed tab.
                    val parentTabName = FeedTrackReporter.getTrackStringParam(parentTrackNode, "tab_name")
                    val topTabName = FeedTrackReporter.getTrackStringParam(parentTrackNode, "top_tab_name")
                    FeedTrackReporter.reportBannerClick(
                        info?.id, info?.bookType?.value, pictureData.materialId,
                        position, info?.finalPayStatus, parentTabName, topTabName
                    )
                    // Here rank is the zero-based position, while onTrack reports position + 1.
                    FeedTrackReporter.reportBookClick(info?.id, info?.bookType?.value, info?.genre?.value, "feed_banner",
                        position, info?.finalPayStatus, parentTabName, topTabName)
                    FeedTrackReporter.reportModuleClickByName("feed_banner")
                    // The referrer is set before any route opens, and also on the no-network path
                    // below.
                    ReferrerHelper.setReferrer(this@BannerItemViewHolder)
                    if (info != null) {
                        // Novel-genre books go to the novel detail route; every other genre,
                        // including a null one, goes to the book detail route.
                        val schema: String = if (info.genre == MediaBookGenre.NOVEL) "//novel_detail" else "//book_detail"
                        val builder = Router.buildRoute(itemView.context, schema)
                        val bookCell = BookCell()
                        bookCell.book = info
                        // The book is wrapped in a BookCell and passed as Serializable together
                        // with the age gate, origin module, tab name and rank.
                        builder.withParam("book_info", bookCell as Serializable).withParam("book_age_gate", info.ageGate)
                            .withParam("jump_from_feed_not_history", true)
                            .withParam("module_name", "feed_banner")
                            .withParam("tab_name", FeedTrackReporter.getTrackStringParam(parentTrackNode, "tab_name"))
                            .withParam("rank", position).open()
                    } else {
                        // Without a book, the picture's url decides the target: anything starting
                        // with http opens in the webview route, and anything else is opened as a
                        // router schema itself.
                        val url = pictureData.url
                        if (url.startsWith("http")) {
                            val activity = ActivityUtils.findActivity(itemView)
                            // Web pages need the network, so with none a failure toast is shown,
                            // on the activity when one is found, and nothing opens.
                            if (!NetworkUtils.isNetworkAvailable(itemView.context)) {
                                ToastUtils.showFailedToast(
                                    activity ?: itemView.context, R.string.network_disconnection_text
                                )
                                return
                            }
                            Router.buildRoute(itemView.context, "//webview").withParam("url", pictureData.url).open()
                        } else {
                            Router.buildRoute(itemView.context, pictureData.url).open()
                        }
                    }
                }
            })
        }
    }

    /**
     * Called when the adapter recycles this holder. Nothing is kept per binding to release.
     */
    fun onRecycled() {
    }

    override fun getScene(): String = "feed"
    override fun getSubScene(): String = "feed_simple_banner"

    /**
     * Builds a fresh params object for the parent to fill, then copies only its top_tab_name, so
     * the parent's other params are not merged in.
     */
    override fun onTrack(trackParams: TrackParams) {
        val upTrackParams = TrackParams()
        if (getSourceNode() != null) {
            getSourceNode()?.onTrack(upTrackParams)
        }
        trackParams.put("top_tab_name", upTrackParams.params["top_tab_name"] as? String)
        trackParams.put("module_name", "feed_banner")
        trackParams.put("book_id", bookInfo?.id)
        trackParams.put("book_pay_type", FeedTrackReporter.getPayStatusName(bookInfo?.finalPayStatus))
        trackParams.put("book_type", bookInfo?.bookType?.value)
        // One-based: the first picture reports rank 1.
        trackParams.put("rank", position + 1)
        trackParams.putIfNull("genre", bookInfo?.genre?.value)
        trackParams.put("network_type", FeedTrackReporter.getNetworkType())
    }

    /**
     * Only the image URL from the latest bind counts, so load tracking applies to this holder's
     * current banner image.
     */
    override fun shouldTrack(url2Load: String): Boolean = imageUrl == url2Load
    /**
     * Both fall back to -1 when no book is bound.
     */
    override fun getGenre(url2Load: String): Int = bookInfo?.genre?.value ?: -1
    override fun getBookType(url2Load: String): Int = bookInfo?.bookType?.value ?: -1
}

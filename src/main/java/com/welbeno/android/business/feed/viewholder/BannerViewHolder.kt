/*
 * Shows one feed banner image and turns a tap on it into tracking reports and a navigation. bind
 * stores the picture data, its book, the position and the parent track node, loads the image and
 * installs a debounced click handler. onTrack and the image-load tracking overrides later read
 * those same stored fields. A tap opens a book or novel detail page when the banner carries a
 * book. Otherwise it opens a web view for http-prefixed URLs, or uses the URL itself as a route.
 * reportShow records a show event at most once per banner hash, using a set held on BannerDelegate
 * and shared by all holders.
 */
package com.welbeno.android.business.feed.viewholder

import android.view.View
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.router.Router
import com.welbeno.android.business.feed.adapters.BannerDelegate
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
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.setParentTrackNode
import com.alvabex.lib.track.trackEvent
import com.alvabex.lib.track.utils.ReferrerHelper
import com.alvabex.lib.track.utils.TrackNodeHelper
import java.io.Serializable

open class BannerViewHolder(itemView: View) : ImageViewHolder(itemView), TrackNode {
    private val bannerImage: ComicAsyncImageView = itemView.findViewById(R.id.banner_large_image)
    private var bookInfo: ApiBookInfo? = null
    private lateinit var banner: PictureData
    /**
     * Zero-based adapter position; the click report sends it as is, while onTrack reports it plus
     * one.
     */
    private var position = 0

    /**
     * Kept so shouldTrack can match image loads against the URL bound last.
     */
    private var imageUrl: String? = null

    fun bind(
        hostRecyclerItem: PictureData?,
        position: Int,
        parentTrackNode: TrackNode
    ) {
        // A null item changes nothing, so a recycled holder keeps its previous banner, image and
        // click listener.
        hostRecyclerItem?.let {
            this.position = position
            this.setParentTrackNode(parentTrackNode)
            banner = hostRecyclerItem
            val book = hostRecyclerItem.book
            bookInfo = book
            imageUrl = hostRecyclerItem.picture
            bannerImage.bindImage(imageUrl)

            // The listener captures book, hostRecyclerItem and position from this bind call, so
            // each rebind replaces it with one tied to the new banner.
            bannerImage.setOnClickListener(object : DebouncedClickListener() {
                override fun onSafeClick(v: View?) {
                    FeedTrackReporter.reportFeedElementClick("banner")
                    val tabName =
                        FeedTrackReporter.getTrackStringParam(parentTrackNode, "tab_name")
                    val topTabName = FeedTrackReporter.getTrackStringParam(
                        parentTrackNode,
                        "top_tab_name"
                    )
                    // The rank sent here is zero-based, so the first banner reports 0 here but
                    // rank 1 through onTrack.
                    FeedTrackReporter.reportBannerClick(
                        book?.id,
                        book?.bookType?.value,
                        hostRecyclerItem.materialId,
                        position,
                        book?.finalPayStatus,
                        tabName,
                        topTabName
                    )
                    itemView.trackEvent("click_book")
                    FeedTrackReporter.reportModuleClickByName("banner")
                    // The referrer is set before any of the three routes below opens.
                    ReferrerHelper.setReferrer(this@BannerViewHolder)
                    if (book != null) {
                        // Only the NOVEL genre picks the novel page; any other genre, including a
                        // null one, picks the book detail page.
                        val scheme = if (book.genre == MediaBookGenre.NOVEL) "//novel_detail" else "//book_detail"
                        val bookInfo = BookCell().apply { this.book = book }
                        Router.buildRoute(itemView.context, scheme)
                            .withParam("book_info", bookInfo as Serializable)
                            .withParam("book_age_gate", book.ageGate)
                            .withParam("jump_from_feed_not_history", true)
                            .withParam("module_name", "banner")
                            .withParam(
                                "tab_name", FeedTrackReporter.getTrackStringParam(
                                    this@BannerViewHolder,
                                    "tab_name"
                                )
                            )
                            .withParam("rank", position).open()

                    } else {
                        // "https" URLs also match this prefix; anything else, such as an in-app
                        // scheme, is handed to Router as the route itself.
                        if (hostRecyclerItem.url.startsWith("http")) {
                            val activity = ActivityUtils.findActivity(itemView)
                            // The offline check applies only to web pages: it shows a failure
                            // toast on the activity if one is found, else on the view context, and
                            // returns without navigating.
                            if (!NetworkUtils.isNetworkAvailable(itemView.context)) {
                                ToastUtils.showFailedToast(activity ?: itemView.context, R.string.network_disconnection_text)
                                return
                            }
                            Router.buildRoute(itemView.context, "//webview")
                                .withParam("url", hostRecyclerItem.url)
                                .open()
                        } else {
                            Router.buildRoute(itemView.context, hostRecyclerItem.url).open()
                        }

                    }
                }
            })
        }

    }

    /**
     * Needs a prior bind with a non-null item, since banner is lateinit and reading it earlier
     * throws. Banners with equal hash codes share one entry, so only the first is reported.
     */
    open fun reportShow() {
        if (!BannerDelegate.registeredPositions.contains(banner.hashCode())) {
            TrackNodeHelper.trackEvent(this, "show_book")
            BannerDelegate.registeredPositions.add(banner.hashCode())
        }
    }

    /**
     * Called when the holder leaves the window. No hide event is reported for banners.
     */
    open fun reportHide() {
    }

    override fun onTrack(params: TrackParams) {
        params.put("book_id", bookInfo?.id)
        params.put("book_type", bookInfo?.bookType?.value)
        params.putIfNull("genre", bookInfo?.genre?.value)
        params.put("book_pay_type", FeedTrackReporter.getPayStatusName(bookInfo?.finalPayStatus))
        // Example: the third banner has position 2 and is reported with rank 3.
        params.put("rank", position + 1)
        params.put("network_type", FeedTrackReporter.getNetworkType())
    }

    override fun shouldTrack(url2Load: String) = imageUrl == url2Load

    /**
     * Returns -1 when the banner has no book or the book has no genre; getBookType below does the
     * same.
     */
    override fun getGenre(url2Load: String) = bookInfo?.genre?.value ?: -1

    override fun getBookType(url2Load: String) = bookInfo?.bookType?.value ?: -1

    override fun getScene() = "feed"

    override fun getSubScene() = "feed_banner"
}

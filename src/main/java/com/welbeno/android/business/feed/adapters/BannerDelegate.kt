/*
 * Drives a banner pager that looks endless. With more than one banner it reports Int.MAX_VALUE
 * items and folds each adapter position back onto the banner list. setBanners swaps the list and
 * rebinds. Page changes from AutoScrollRecyclerView move the indicator and send a show_banner
 * event for the page given as oldPosition. Attaching and detaching a holder reports show and hide.
 */
package com.welbeno.android.business.feed.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business.feed.viewholder.BannerViewHolder
import com.welbeno.android.business.feed.widget.banner.AutoScrollRecyclerView
import com.welbeno.android.business.feed.widget.banner.ScrollBannerIndicator
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.image.holder.ImageAdapter
import com.welbeno.android.model.PictureData
import com.alvabex.lib.track.utils.TrackNodeHelper
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams

class BannerDelegate(
    private val indicator: ScrollBannerIndicator?,
    private val trackNode: TrackNode,
) : ImageAdapter<BannerViewHolder>(), AutoScrollRecyclerView.OnPageChangeListener {

    private var banners: List<PictureData>? = null

    fun setBanners(banners: List<PictureData>?) {
        // A null list is ignored and the previous banners stay. An empty list is accepted and
        // gives zero items.
        if (banners == null) return
        // Compared by equals, so setting an equal list again does not report. The first non-null
        // list always reports, because banners starts as null.
        if (this.banners != banners) {
            FeedTrackReporter.reportModuleShowByName("banner")
        }
        this.banners = banners
        // registeredPositions lives in the companion object, so this clears it for every
        // BannerDelegate instance.
        registeredPositions.clear()
        notifyDataSetChanged()
    }

    // Maps a position of the endless pager, centred at Int.MAX_VALUE / 2, onto the banner list.
    private fun toRealPosition(position: Int): Int {
        val bannerSize = banners?.size ?: return 0
        // Example with 3 banners: position Int.MAX_VALUE/2 - 1 gives temp -1. Kotlin's % keeps the
        // dividend's sign, so moved is -1, and adding bannerSize gives (-1 + 3) % 3 = 2, the last
        // banner.
        val tempPosition = position - (Int.MAX_VALUE / 2)
        val moved = tempPosition % bannerSize
        return (moved + bannerSize) % bannerSize
    }

    override fun getItemCount(): Int {
        val banners = banners ?: return 0
        return when {
            banners.isEmpty() -> 0
            // A single banner reports one item, so it does not scroll endlessly. With size 1 every
            // position folds to index 0.
            banners.size > 1 -> Int.MAX_VALUE
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_feed_banner_view, parent, false)
            .let { BannerViewHolder(it) }
    }

    override fun onPageChanged(oldPosition: Int, newPosition: Int) {
        // -1 marks that there was no previous page, so nothing is selected or tracked.
        if (oldPosition == -1) {
            return
        }
        val realPosition = toRealPosition(oldPosition)
        indicator?.setSelectPosition(realPosition)
        banners?.get(realPosition)?.let { trackBannerShow(it, realPosition) }
    }

    private fun trackBannerShow(banner: PictureData, position: Int) {
        runSafely {
            val book = banner.book
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("book_id", book?.id)
                    params.put("book_type", book?.bookType?.value)
                    params.put("banner_id", banner.materialId)
                    // The rank is 1-based, while realPosition is 0-based.
                    params.put("banner_rank", position + 1)
                    params.put("book_pay_type", FeedTrackReporter.getPayStatusName(book?.finalPayStatus))
                }

                override fun getSourceNode() = trackNode
            }, "show_banner", null)
        }
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val realPosition = toRealPosition(position)
        holder.bind(banners?.get(realPosition), realPosition, trackNode)
    }

    override fun onHolderAttached(holder: BannerViewHolder) {
        super.onHolderAttached(holder)
        holder.reportShow()
    }

    override fun onHolderDetached(holder: BannerViewHolder) {
        super.onHolderDetached(holder)
        holder.reportHide()
    }

    companion object {
        /**
         * Shared by all instances because it sits in the companion object.
         */
        val registeredPositions = mutableSetOf<Int>()
    }
}

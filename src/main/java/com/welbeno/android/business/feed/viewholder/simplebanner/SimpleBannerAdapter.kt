/*
 * Feeds the banner carousel an endlessly repeating list of pictures and reports what is shown.
 * With two or more pictures it claims Int.MAX_VALUE items and folds each adapter position back to
 * a list index, so paging works in both directions from the middle. setPictures replaces the data
 * and clears the set of already-reported pictures. onPageChanged, called by the auto-scroll view,
 * moves the indicator and sends show reports.
 */
package com.welbeno.android.business.feed.viewholder.simplebanner

import android.annotation.SuppressLint
import android.graphics.PointF
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business.feed.widget.banner.AutoScrollRecyclerView
import com.welbeno.android.business.feed.widget.banner.ScrollBannerIndicator
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.model.PictureData
import com.alvabex.lib.track.TrackNode

class SimpleBannerAdapter(
    private val indicator: ScrollBannerIndicator?,
    private val trackNode: TrackNode?,
    private val dimensionRatio: String,
    private val focusPoint: PointF?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), AutoScrollRecyclerView.OnPageChangeListener {
    private var mPictures: List<PictureData>? = null
    /**
     * Hash codes of pictures whose book show was already reported for the current list.
     */
    private val shownIds = mutableSetOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createBannerHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindBannerHolder(holder as BannerItemViewHolder, position)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        recycleHolder(holder as BannerItemViewHolder)
    }

    fun createBannerHolder(parent: ViewGroup, i: Int): BannerItemViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_layout_feed_simple_banner_cell_item, parent, false)
        val holder = BannerItemViewHolder(view, focusPoint, trackNode)
        (holder.coverImage.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Applied only when the image sits in a ConstraintLayout; otherwise the layout's own
            // ratio stays.
            dimensionRatio = this@SimpleBannerAdapter.dimensionRatio
        }
        return holder
    }

    fun bindBannerHolder(holder: BannerItemViewHolder, position: Int) {
        val realPosition = toRealPosition(position)
        holder.bind(mPictures?.get(realPosition), realPosition)

    }

    /**
     * Null or empty gives 0; a single picture gives 1 so it cannot loop; more gives Int.MAX_VALUE
     * for endless paging.
     */
    override fun getItemCount(): Int = mPictures?.takeIf { it.isNotEmpty() }?.run {
        if(size == 1) 1 else Int.MAX_VALUE
    } ?: 0

    @SuppressLint("NotifyDataSetChanged")
    fun setPictures(pictures: List<PictureData>?) {
        if (pictures == null) return
        // Module show fires only when the new list differs by equals, yet the seen set is cleared
        // on every call.
        if (mPictures != pictures) {
            FeedTrackReporter.reportModuleShowByName("feed_banner")
        }
        mPictures = pictures
        shownIds.clear()
        notifyDataSetChanged()
    }

    private fun toRealPosition(position: Int): Int {
        return mPictures?.run {
            // Example with 3 pictures: position Int.MAX_VALUE / 2 gives dis 0 and index 0; one
            // step left gives dis -1, and (-1 % 3 + 3) % 3 = 2, the last picture.
            val dis = (position - (Int.MAX_VALUE / 2))
            (dis % size + size) % size
        } ?: 0
    }

    override fun onPageChanged(position: Int, toDo: Int) {
        // -1 means no page is selected.
        if (position == -1) {
            return
        }
        val realPosition = toRealPosition(position)
        indicator?.setSelectPosition(realPosition)
        val pictures = mPictures ?: return
        val picture = pictures[realPosition] ?: return
        val book = picture.book
        val id = picture.hashCode()
        val needReport = !shownIds.contains(id)
        shownIds.add(id)
        val parentTabName = FeedTrackReporter.getTrackStringParam(trackNode, "tab_name")
        val topTabName = FeedTrackReporter.getTrackStringParam(trackNode, "top_tab_name")
        trackNode?.apply {
            FeedTrackReporter.reportBannerShow(picture, realPosition, this)
        }
        // Banner show is sent on every page change, book show only the first time a picture
        // appears.
        if(needReport) {
            FeedTrackReporter.reportBookShow(book, "feed_banner", realPosition, parentTabName, topTabName)
        }
    }

    fun recycleHolder(holder: BannerItemViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }
}

/*
 * Wires a banner AutoScrollRecyclerView, its dot indicator and a BannerDelegate adapter together,
 * and feeds picture lists to them. bind sets a horizontal LinearLayoutManager with
 * PagerSnapHelper, a 4000 ms interval and the adapter as page listener, then replays any data that
 * arrived before binding. setData hides the root view for an empty list; otherwise it shows the
 * root, sizes the indicator, jumps to index 1073741823 and starts scrolling. pause and resume
 * toggle autoScrollEnabled, and while paused a new list is kept in pictures and handed to the
 * adapter on resume.
 */
package com.welbeno.android.business.feed.widget.banner

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.welbeno.android.business.feed.adapters.BannerDelegate
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.model.CellViewData
import com.welbeno.android.model.PictureData
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams

class BannerController {
    private var bannerRootView: View? = null
    private var autoScrollRecyclerView: AutoScrollRecyclerView? = null
    private var indicator: ScrollBannerIndicator? = null
    private var adapter:BannerDelegate? = null
    private var pendingData: CellViewData? = null
    private var attached: Boolean = false
    private var pictures: List<PictureData>? = null
    private var autoScrollEnabled: Boolean = true

    fun bind(
        bannerRootView: View,
        autoScrollRecyclerView: AutoScrollRecyclerView,
        indicator: ScrollBannerIndicator?,
        parentTrackNode: TrackNode
    ) {
        this.bannerRootView = bannerRootView
        this.autoScrollRecyclerView = autoScrollRecyclerView
        this.indicator = indicator
        this.adapter = BannerDelegate(indicator, BannerTrackNode(parentTrackNode))

        autoScrollRecyclerView.layoutManager = LinearLayoutManager(bannerRootView.context, LinearLayoutManager.HORIZONTAL, false)
        autoScrollRecyclerView.setAutoScrollInterval(4000L)
        autoScrollRecyclerView.setOnPageChangeListener(adapter)
        autoScrollRecyclerView.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(autoScrollRecyclerView)

        this.attached = true
        val pending = this.pendingData
        if (pending != null) {
            this.setData(pending)
        }
    }

    /**
     * Before bind, only the latest data is kept, and a null call also overwrites earlier pending
     * data.
     */
    fun setData(data: CellViewData?) {
        if (!this.attached) {
            this.pendingData = data
            return
        } else {
            val pictures = data?.pictures
            if (pictures.isNullOrEmpty()) {
                this.bannerRootView?.let { root ->
                    root.setGone()
                }
            } else {
                this.bannerRootView?.let { root ->
                    root.setVisible()
                }
                // pictures becomes null whenever auto-scroll is on, so resume only re-sends lists
                // that arrived while paused.
                var pendingInlinePictures: List<PictureData>? = null
                if (this.autoScrollEnabled) {
                    adapter?.setBanners(pictures)
                } else {
                    pendingInlinePictures = pictures
                }

                this.pictures = pendingInlinePictures
                indicator?.setCount(pictures.size)
                // Every new list resets to the same large index, whether or not the adapter
                // received the list yet.
                autoScrollRecyclerView?.moveToPosition(1073741823)
                if (this.autoScrollEnabled) {
                      autoScrollRecyclerView?.startAutoScroll()
                }

                return
            }
        }
    }

    fun resume() {
        this.autoScrollEnabled = true
        val pictures = this.pictures
        if (!pictures.isNullOrEmpty()) {
            adapter?.setBanners(pictures)
        }

        // Called even when no pictures are stored; the restart inside it still needs at least two
        // adapter items.
        autoScrollRecyclerView?.resumeAutoScroll()
    }

    fun pause() {
        this.autoScrollEnabled = false
        autoScrollRecyclerView?.stopAutoScroll()
    }

    /**
     * Given to the adapter in bind. Its source is the parent node, and onTrack adds module_name
     * banner to the params.
     */
    class BannerTrackNode(private val parentTrackNode: TrackNode) : TrackNode {
        override fun getSourceNode(): TrackNode {
            return this.parentTrackNode
        }

        override fun onTrack(params: TrackParams) {
            params.put("module_name", "banner")
        }
    }
}

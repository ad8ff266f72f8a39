/*
 * Hosts the looping banner carousel as one feed cell. The constructor builds a horizontal
 * auto-scrolling list, a page-snapping helper and a SimpleBannerAdapter. The adapter uses this
 * holder as its track node, so banner items report up through it. Each bind hands the pictures to
 * the adapter, sizes the indicator, jumps to the middle position and restarts auto-scroll, while
 * the lifecycle callbacks pause and resume it.
 */
package com.welbeno.android.business.feed.viewholder.simplebanner

import android.graphics.PointF
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.welbeno.android.business.feed.widget.banner.AutoScrollRecyclerView
import com.welbeno.android.business.feed.widget.banner.ScrollBannerIndicator
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.AbsFeedItemVH
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.common.extensions.setVisible

class SimpleBannerCellViewHolder(itemView: View, dimensionRatio: String, focusPoint: PointF? = null) :
    AbsFeedItemVH<GroupCell>(itemView) {
    private val bannerAdapter: SimpleBannerAdapter
    private val autoScrollRecyclerView: AutoScrollRecyclerView
    private val scrollBannerIndicator: ScrollBannerIndicator?
    private var topMarginView: View

    init {

        topMarginView = itemView.findViewById(R.id.vTopMarginView)
        autoScrollRecyclerView = itemView.findViewById(R.id.scroll_banner_recyclerview)
        scrollBannerIndicator = itemView.findViewById(R.id.scroll_banner_indicator)
        // Passing this makes the cell the parent track node of every banner item.
        bannerAdapter = SimpleBannerAdapter(scrollBannerIndicator, this, dimensionRatio, focusPoint)

        autoScrollRecyclerView.layoutManager =
            LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        autoScrollRecyclerView.setAutoScrollInterval(4 * 1000L) //设置自动播放间隔
        autoScrollRecyclerView.setOnPageChangeListener(bannerAdapter)
        autoScrollRecyclerView.adapter = bannerAdapter

        // Snaps to one banner per fling, so each page change lands on a whole picture.
        PagerSnapHelper().attachToRecyclerView(autoScrollRecyclerView)
    }

    override fun getSubScene(): String = "feed_simple_banner"

    /**
     * Nothing happens when the cell or its pictures list is null; the carousel keeps its previous
     * content.
     */
    override fun onBindPayloads(item: GroupCell?, payloads: List<Any>?) {
        item?.cellViewData?.pictures?.also {
            bannerAdapter.setPictures(it)
            scrollBannerIndicator?.setCount(it.size)
            // Int.MAX_VALUE / 2 is the adapter position that maps to the first picture, leaving
            // room to page either way.
            autoScrollRecyclerView.moveToPosition(Int.MAX_VALUE / 2)
            autoScrollRecyclerView.startAutoScroll() // 开始自动轮播
            // The top margin is hidden only for the cell at index 0.
            topMarginView.setVisible(item.cellIndex == null || item.cellIndex != 0)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        autoScrollRecyclerView.resumeAutoScroll()
    }

    override fun onPause(owner: LifecycleOwner) {
        autoScrollRecyclerView.stopAutoScroll()
    }

    /**
     * The cell itself loads no tracked image; the banner items answer these hooks.
     */
    override fun shouldTrack(url2Load: String): Boolean = false
    override fun getGenre(url2Load: String): Int = -1
    override fun getBookType(url2Load: String): Int = -1
}

/*
 * Binds a GroupCell as a section title row with no title click. It reports a module show the first
 * time the bound cell is displayed and adds a module_name built from that cell to tracking params.
 * cellData, set in onBindPayloads, is what onItemViewBound and onTrack read.
 */
package com.welbeno.android.business.feed.viewholder.unlimited

import android.view.View
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business.feed.widget.FeedCellTitleView
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.AbsFeedItemVH
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.alvabex.lib.track.TrackParams

class UnlimitedCellTitleViewHolder(itemView: View) : AbsFeedItemVH<GroupCell>(itemView) {
    private val titleView = itemView.findViewById<FeedCellTitleView>(R.id.cellTitleView)
    private var cellData: GroupCell? = null

    override fun onBindPayloads(cell: GroupCell?, payloads: List<Any>?) {
        super.onBindPayloads(cell, payloads)
        cellData = cell
        titleView.bindCell(cell)
        // Passing null also hides the title arrow in FeedCellTitleView.
        titleView.setOnTitleClickListener(null)
    }

    override fun onItemViewBound() {
        super.onItemViewBound()
        // hasShow is set true right after reporting, so a cell is reported once however often it
        // is bound; a null cellData reports nothing.
        if (cellData?.hasShow == false) {
            FeedTrackReporter.reportModuleShow(this)
            cellData?.hasShow = true
        }
    }

    override fun onTrack(params: TrackParams) {
        val sourceParams = TrackParams().apply {
            getSourceNode()?.onTrack(this)
        }
        // Joins top_tab_name, englishName and id with '+' and turns spaces into underscores, e.g.
        // 'For You', 'Top Picks', 12 gives 'For_You+Top_Picks+12'; any missing part becomes the
        // text null.
        params.put("module_name",
            ("${sourceParams.params["top_tab_name"] as? String}+${cellData?.cellViewData?.englishName}" +
                "+${cellData?.cellViewData?.id}").replace(" ", "_"))
    }

    /**
     * This row loads no image to track, and genre and book type below fall back to -1.
     */
    override fun shouldTrack(url2Load: String): Boolean {
        return false
    }

    override fun getSubScene(): String {
        return ""
    }

    override fun getGenre(url2Load: String): Int {
        return -1
    }

    override fun getBookType(url2Load: String): Int {
        return -1
    }
}

/*
 * Base row holder for ranked books that stores the bound book, its position, source and tracking
 * parent, and serves them to the tracking layer. bindBook must run before trackBookShow, onTrack
 * or bindRankChange, since those read the lateinit bookInfo. trackBookShow raises a show event
 * only when ReportHelper.markBookReported returns true for the source and book id, and onTrack
 * fills that event's parameters. Subclasses also get helpers that render a rank-change badge and
 * pick a numbered rank icon.
 */
package com.welbeno.android.business.feed.rank.category

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.welbeno.android.business.feed.rank.RankingViewHolder
import com.welbeno.android.business.feed.rank.report.ReportHelper
import com.welbeno.android.business_feed_rank_impl.R
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.CellViewData
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.setParentTrackNode
import com.alvabex.lib.track.setTrackModel
import com.alvabex.lib.track.trackEvent
import kotlin.math.abs

abstract class RankingBookItemHolder(view: View) : RankingViewHolder(view), TrackNode {

    protected lateinit var bookInfo: ApiBookInfo
    private var source : String? = null

    /**
     * Zero-based adapter position; onTrack reports it plus one.
     */
    private var rank = 0
    private var trackParent: TrackNode? = null
    var cellViewData : CellViewData? = null



    /**
     * Returns the node passed to the latest bindBook, or null before any bind.
     */
    override fun getSourceNode(): TrackNode? = trackParent


    open fun bindBook(
        bookInfo: ApiBookInfo,
        source: String?,
        trackNode: TrackNode?,
        rankNum: Int,
    ) {
        // trackParent backs getSourceNode(), so tracked events resolve their parent through the node
        // passed at bind time.
        this.trackParent = trackNode
        trackNode?.let {
            setParentTrackNode(it)
        }
        // Ties this holder to the item view as its track model; trackBookShow later raises its
        // event on that same view.
        itemView.setTrackModel(this)
        this.bookInfo = bookInfo
        this.rank = rankNum
        this.source = source
    }

    open fun onRecycled() {
    }

    open fun trackBookShow() {
        // Whether to send is left to ReportHelper, so a holder reattached after scrolling sends
        // show_book again only if markBookReported returns true again.
        if (ReportHelper.markBookReported(source,bookInfo.id)) {
            itemView.trackEvent("show_book")
        }

    }

    public override fun onTrack(params: TrackParams) {
        params.put("book_id", bookInfo.id)
        params.put("book_pay_type",ReportHelper.payStatusToString(bookInfo.finalPayStatus))
        params.put("book_type",bookInfo.bookType?.value)
        // Rank is one-based here: position 0 is sent as 1.
        params.put("rank",rank + 1)
        params.put("network_type",ReportHelper.networkType)
        params.put("delta_rank",bookInfo.bookPageElement?.rankChanges)
        // Strips both lowercase and uppercase k from the score text, so "12.5K" becomes "12.5"; a
        // missing score stays null.
        val rankValue = bookInfo.bookPageElement?.rankScore?.replace("k", "")?.replace("K", "")
        params.put("rank_value",rankValue)
        params.putIfNull("genre",bookInfo.genre?.value)
        params.putIfNull("rank_subpage",bookInfo.bookPageElement?.rankLabelElement?.rankStarlingKey)
    }

     fun bindRankChange(icon: ImageView, text: TextView, wrapper: View) {
        // With no bookPageElement, the whole badge wrapper is hidden and the icon and text are
        // left untouched.
        val change = bookInfo?.bookPageElement
        if (change == null) {
            wrapper.visibility = View.GONE
            return
        }
        wrapper.visibility = View.VISIBLE
        val context = itemView.context
        // The icon follows the sign of rankChanges: positive shows up, zero shows flat, negative
        // shows down.
        if (change.rankChanges > 0) {
            icon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.ranking_rank_up,
                    null
                )
            )
        } else if (change.rankChanges == 0) {
            icon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.ranking_rank_0,
                    null
                )
            )
        } else {
            icon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.ranking_rank_down,
                    null
                )
            )
        }

        val rankChange = change.rankChanges
        text.visibility = View.VISIBLE

        // Every nonzero change shows its absolute value while the icon carries the direction, so
        // -3 shows "3". Zero hides the text but keeps the flat icon.
        if (rankChange >= 10) {
            text.text = "${rankChange}"
        } else if (rankChange < 10 && rankChange >= 1) {
            text.text = "${rankChange}"
        } else if (rankChange == 0) {
            text.visibility = View.GONE

        } else if (rankChange <= -1 && rankChange >= -9) {
            text.text = "${abs(rankChange)}"

        } else {
            text.text = "${abs(rankChange)}"
        }
    }

    /**
     * Maps a zero-based position to its one-based number icon: positions 0 to 28 get num_1 to
     * num_29, and any other position, including 29, higher or negative ones, falls back to num_30.
     */
    fun getRankIconRes(position: Int) = when (position+ 1) {
        1 -> R.drawable.icon_feed_ranking_num_1
        2 -> R.drawable.icon_feed_ranking_num_2
        3 -> R.drawable.icon_feed_ranking_num_3
        4 -> R.drawable.icon_feed_ranking_num_4
        5 -> R.drawable.icon_feed_ranking_num_5
        6 -> R.drawable.icon_feed_ranking_num_6
        7 -> R.drawable.icon_feed_ranking_num_7
        8 -> R.drawable.icon_feed_ranking_num_8
        9 -> R.drawable.icon_feed_ranking_num_9
        10 -> R.drawable.icon_feed_ranking_num_10
        11 -> R.drawable.icon_feed_ranking_num_11
        12 -> R.drawable.icon_feed_ranking_num_12
        13 -> R.drawable.icon_feed_ranking_num_13
        14 -> R.drawable.icon_feed_ranking_num_14
        15 -> R.drawable.icon_feed_ranking_num_15
        16 -> R.drawable.icon_feed_ranking_num_16
        17 -> R.drawable.icon_feed_ranking_num_17
        18 -> R.drawable.icon_feed_ranking_num_18
        19 -> R.drawable.icon_feed_ranking_num_19
        20 -> R.drawable.icon_feed_ranking_num_20
        21 -> R.drawable.icon_feed_ranking_num_21
        22 -> R.drawable.icon_feed_ranking_num_22
        23 -> R.drawable.icon_feed_ranking_num_23
        24 -> R.drawable.icon_feed_ranking_num_24
        25 -> R.drawable.icon_feed_ranking_num_25
        26 -> R.drawable.icon_feed_ranking_num_26
        27 -> R.drawable.icon_feed_ranking_num_27
        28 -> R.drawable.icon_feed_ranking_num_28
        29 -> R.drawable.icon_feed_ranking_num_29
        else -> R.drawable.icon_feed_ranking_num_30
    }


}

/*
 * A ranking card view holder that marks its three book slots with the fixed badges 1, 2 and 3 and
 * reports exposure after every bind.
 */
package com.welbeno.android.business.feed.viewholder.ranking

import android.view.View
import android.widget.ImageView
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.business_feed_feed_impl.R
import com.alvabex.lib.track.TrackNode

class RankingNumberViewHolder(itemView: View) : RankingViewHolder(itemView) {

    /**
     * The badges are set once at construction, because each container keeps the same rank slot
     * however often the holder is rebound.
     */
    init {
        firstContainer.findViewById<ImageView>(R.id.ranking_card_rank_num)
            .setImageResource(R.drawable.icon_feed_ranking_num_1)
        secondContainer.findViewById<ImageView>(R.id.ranking_card_rank_num)
            .setImageResource(R.drawable.icon_feed_ranking_num_2)
        thirdContainer.findViewById<ImageView>(R.id.ranking_card_rank_num)
            .setImageResource(R.drawable.icon_feed_ranking_num_3)
    }

    override fun bind(
        categoryName: String?,
        cell: GroupCell?,
        position: Int,
        trackNode: TrackNode?
    ) {
        super.bind(categoryName, cell, position, trackNode)
        // Exposure is reported only after super.bind has run, so it follows the newly bound cell.
        reportExposure()
    }
}

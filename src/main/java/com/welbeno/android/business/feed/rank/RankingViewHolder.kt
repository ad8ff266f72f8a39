/*
 * Base image view holder for ranking items, which reports its scene as ranking_landing.
 */
package com.welbeno.android.business.feed.rank

import android.view.View
import com.welbeno.android.common.image.holder.ImageViewHolder

abstract class RankingViewHolder(itemView: View) : ImageViewHolder(itemView) {

    override fun getScene(): String = "ranking_landing"
}

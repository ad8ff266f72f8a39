/*
 * Base for genre feed book holders: the adapter calls bindBook with its tracker, source key, book
 * and position, then calls trackShow when the row is attached.
 */
package com.welbeno.android.business.feed.genres.holders

import android.view.View
import com.welbeno.android.business.feed.genres.GenresLandingViewHolder
import com.welbeno.android.model.ApiBookInfo
import com.alvabex.lib.track.TrackNode

abstract class BookViewHolder(view: View) : GenresLandingViewHolder(view), TrackNode {

    abstract fun bindBook(tracker: TrackNode?, sourceKey: String?, bookInfo: ApiBookInfo, rank: Int)

    // Reports the show event once per book and source.
    abstract fun trackShow()
}

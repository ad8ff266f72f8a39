package com.welbeno.android.business.homepage.feed

import android.view.ViewGroup
import com.welbeno.android.business.homepage.animation.AnimState
import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.business.homepage.service.ShowFlagController
import com.alvabex.lib.track.TrackNode

interface FeedController {
    /**
     * firstVisibleIndex is nullable, so implementations must accept a report without one.
     */
    fun reportItem(item: HomeTab, firstVisibleIndex: Int?, targetNode: TrackNode?)
    /**
     * isSwitchToFeed is passed alongside the state and index when binding an item.
     */
    fun bindItem(item: HomeTab, state: AnimState, index: Int, isSwitchToFeed: Boolean)
    fun getCurrentItem(): HomeTab?
    fun refresh()
    fun isItemShown(): Boolean
    fun setItemVisible(item: HomeTab, visible: Boolean)
    fun attachLayout(controller: ShowFlagController, params: ViewGroup.LayoutParams)
}

package com.welbeno.android.business.homepage.feed

import android.view.ViewGroup
import com.welbeno.android.business.homepage.animation.AnimState
import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.business.homepage.service.ShowFlagController
import com.alvabex.lib.track.TrackNode

interface FeedController {
    /**
     * channel is nullable, so implementations must accept a switch without one.
     */
    fun switchToTab(item: HomeTab, channel: Int?, targetNode: TrackNode?)
    /**
     * onlySelectedTab is passed alongside the state and repeat count when playing a tab animation.
     */
    fun playTabAnimation(item: HomeTab, state: AnimState, repeatCount: Int, onlySelectedTab: Boolean)
    fun getCurrentItem(): HomeTab?
    fun detachLayout()
    fun isFeedTabSelected(): Boolean
    fun refreshTabIcon(item: HomeTab, onlySelectedTab: Boolean)
    fun attachLayout(controller: ShowFlagController, params: ViewGroup.LayoutParams)
}

/*
 * Passes a cell list through each listener in turn, editing it in place. initInterceptors resets
 * the chain to a single FilterFeedInterceptor.
 */
package com.welbeno.android.business.feed

import com.welbeno.android.busuness.feed.api.OnCellsUpdatedListener
import com.welbeno.android.common.stats.Countable

object FeedInterceptorChain {

    lateinit var interceptors: List<OnCellsUpdatedListener>

    init {
        initInterceptors()
    }

    fun initInterceptors() {
        interceptors = mutableListOf(FilterFeedInterceptor())
    }

    fun intercept(data: MutableList<Countable>) {
        interceptors.forEach { it.onCellsUpdated(data) }
    }
}

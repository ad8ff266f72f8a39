package com.welbeno.android.business.feed.expose

import com.google.android.material.appbar.AppBarLayout

object ExposureManager {
    /**
     * Helpers are added on construction and kept here for every later flush.
     */
    private val items: MutableList<FeedItemExposeHelper> = ArrayList()
    fun register(rvItemVisibleListenerCarrier: FeedItemExposeHelper) {
        items.add(rvItemVisibleListenerCarrier)
    }

    private fun flush() {
        for (item in items) {
            if (item.isEnabled()) {
                item.checkExposure()
            }
        }
    }

    /**
     * Flushes on app bar movement except at the fully expanded end (offset 0) and the fully
     * collapsed end (absolute offset equal to the total range).
     */
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
        if (offset != 0) {
            val abs = Math.abs(offset)
            if (appBarLayout == null || abs != appBarLayout.totalScrollRange) {
                flush()
            }
        }
    }

    fun getOffsetListener(): AppBarLayout.OnOffsetChangedListener {
        return offsetListener
    }
}

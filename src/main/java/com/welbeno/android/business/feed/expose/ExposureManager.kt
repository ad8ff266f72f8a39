/*
 * Holds weak references to every FeedItemExposeHelper, which each register from their constructor,
 * and reruns checkExposure on each live, enabled one when an AppBarLayout moves. The host attaches
 * the listener from getOffsetListener to its app bar, and cleared references are dropped on each
 * register and flush.
 */
package com.welbeno.android.business.feed.expose

import com.google.android.material.appbar.AppBarLayout
import java.lang.ref.WeakReference

object ExposureManager {
    /**
     * Helpers are added on construction and held weakly for later flushes.
     */
    private val items: MutableList<WeakReference<FeedItemExposeHelper>> = ArrayList()
    fun register(rvItemVisibleListenerCarrier: FeedItemExposeHelper) {
        items.removeAll { it.get() == null }
        items.add(WeakReference(rvItemVisibleListenerCarrier))
    }

    private fun flush() {
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next().get()
            if (item == null) {
                iterator.remove()
                continue
            }
            if (item.isEnabled()) {
                item.checkExposure()
            }
        }
    }

    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
        if (offset != 0) {
            val abs = Math.abs(offset)
            // Flushes only for partial offsets: offset 0 (expanded) and a magnitude equal to
            // totalScrollRange (collapsed) are skipped, e.g. range 300 flushes at -150, not at
            // -300.
            if (appBarLayout == null || abs != appBarLayout.totalScrollRange) {
                flush()
            }
        }
    }

    fun getOffsetListener(): AppBarLayout.OnOffsetChangedListener {
        return offsetListener
    }
}

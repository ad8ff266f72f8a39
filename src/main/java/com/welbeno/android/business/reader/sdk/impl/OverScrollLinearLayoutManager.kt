/*
 * Extends LinearLayoutManager so that each pass through the overridden b and a reports unused
 * scroll distance to registered ScrollListeners. Each override first runs the parent's version and
 * treats its return value as the distance consumed. It then subtracts that from the requested
 * distance and sends every listener either an overscroll amount or a reset. The listener list is
 * shared by both methods and filled through addScrollListener.
 */
package com.welbeno.android.business.reader.sdk.impl

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.common.extend.CollectionUtils
import com.welbeno.android.common.extend.ScrollListener
import com.welbeno.android.common.extend.ScrollListenerHost
import java.util.concurrent.CopyOnWriteArrayList

class OverScrollLinearLayoutManager protected constructor() :
    LinearLayoutManager(null), ScrollListenerHost {

    /**
     * A copy-on-write list lets a listener be added while a dispatch loop is iterating, without a
     * ConcurrentModificationException.
     */
    private var scrollListeners = CopyOnWriteArrayList<ScrollListener>()

    override fun addScrollListener(scrollListener: ScrollListener?) {
        // Null listeners and listeners already in the list are ignored, so each listener is called
        // at most once per pass.
        scrollListener ?: return
        if (scrollListeners.contains(scrollListener)) return
        scrollListeners.add(scrollListener)
    }

    override fun b(dx: Int, recycler: RecyclerView.m, state: RecyclerView.r): Int {
        val consume = super.b(dx, recycler, state)
        if (!CollectionUtils.isNullOrEmpty(scrollListeners)) {
            // Example: dx = 30 and the parent consumes 20, so overScroll = 10 and each listener
            // gets onHorizontalOverScroll(10). If all 30 were consumed, each gets
            // onOverScrollReset instead.
            val overScroll = dx - consume
            for (listener in scrollListeners) {
                if (overScroll != 0) {
                    listener.onHorizontalOverScroll(overScroll)
                } else {
                    listener.onOverScrollReset()
                }
            }
        }
        return consume
    }

    override fun a(dy: Int, recycler: RecyclerView.m, state: RecyclerView.r): Int {
        val consume = super.a(dy, recycler, state)
        if (!CollectionUtils.isNullOrEmpty(scrollListeners)) {
            // The sign follows dy: dy = -15 with -5 consumed gives -10, so an upward remainder
            // stays negative.
            val overScroll = dy - consume
            for (listener in scrollListeners) {
                if (overScroll != 0) {
                    listener.onVerticalOverScroll(overScroll)
                } else {
                    listener.onOverScrollReset()
                }
            }
        }
        return consume
    }
}

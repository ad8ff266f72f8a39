/*
 * Mutable reader configuration implementing the contract interface. setConfig stores the page turn
 * mode and notifies each registered listener in list order, and the read-only properties return
 * the stored values. Listeners live in a CopyOnWriteArrayList, so the loop in setConfig iterates a
 * snapshot. A listener may register another during a callback without a
 * ConcurrentModificationException.
 */
package com.belnevio.comic.lib.model

import java.util.concurrent.CopyOnWriteArrayList

class ReaderSettings : com.belnevio.comic.lib.contract.ReaderSettings {
    private val listeners = CopyOnWriteArrayList<com.belnevio.comic.lib.contract.ReaderSettings.Listener>()
    private var pageTurnMode: PageTurnMode = PageTurnMode.TURN_UP_DOWN
    /**
     * Defaults are two adjacent pages, animation on, a default ScaleRestrict, isAttached false and
     * a minimum drag ratio of 0.4.
     */
    private var preloadCount = 2
    private var animated = true
    private var enabled = true
    private var scaleRestrict = ScaleRestrict()
    private var loaded = false
    private var flingRatio = 0.4f
    override val config: PageTurnMode
        get() = pageTurnMode

    /**
     * Returns this so calls can be chained.
     */
    override fun setConfig(pageTurnMode: PageTurnMode): com.belnevio.comic.lib.contract.ReaderSettings {
        this.pageTurnMode = pageTurnMode
        // Listeners are notified on every call, even when the mode is unchanged.
        listeners.forEach { listener -> listener.onConfigChanged(pageTurnMode) }
        return this
    }

    override val isTurnLeft: Boolean
        get() = pageTurnMode == PageTurnMode.TURN_LEFT
    override val isTurnRight: Boolean
        get() = pageTurnMode == PageTurnMode.TURN_RIGHT
    override val isHorizontal: Boolean
        get() = (pageTurnMode == PageTurnMode.TURN_LEFT
                || pageTurnMode == PageTurnMode.TURN_RIGHT)
    override val adjacentPageCount: Int
        get() = preloadCount
    override val isLocked: Boolean
        get() = enabled
    override val scaleRestriction: ScaleRestrict
        get() = scaleRestrict
    override val isAttached: Boolean
        get() = loaded
    override val minDragRatio: Float
        get() = flingRatio

    /**
     * A listener already present by equals is skipped, so registering it twice still yields one
     * notification per change.
     */
    override fun setListener(listener: com.belnevio.comic.lib.contract.ReaderSettings.Listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }
}

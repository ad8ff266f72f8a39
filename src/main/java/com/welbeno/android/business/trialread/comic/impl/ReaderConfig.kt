/*
 * Holds the reader's settings in mutable fields with chained setters and exposes them through the
 * ReaderSettings properties. Only a page turn mode change is broadcast. setPageTurnMode, which
 * setConfig also reaches, stores the mode and then calls onConfigChanged on every registered
 * listener. The other setters update their fields without notifying anyone.
 */
package com.welbeno.android.business.trialread.comic.impl

import com.belnevio.comic.lib.contract.ReaderSettings
import com.belnevio.comic.lib.model.PageTurnMode
import com.belnevio.comic.lib.model.ScaleRestrict
import java.util.concurrent.CopyOnWriteArrayList

class ReaderConfig : ReaderSettings {

    private var pageTurnMode: PageTurnMode = PageTurnMode.NOT_SET
    private var scrollLocked: Boolean = false
    private var locked: Boolean = false
    private var pageSpan: Int = 1
    /**
     * Returned as adjacentPageCount.
     */
    private var prefetchCount: Int = 2
    private var hasLoaded: Boolean = false
    private var scaleRestrict: ScaleRestrict = ScaleRestrict()
    /**
     * Returned as minDragRatio.
     */
    private var dragRatio: Float = 0.4f

    override fun setConfig(mode: PageTurnMode): ReaderSettings {
        return setPageTurnMode(mode)
    }

    fun setPageTurnMode(pageTurnMode: PageTurnMode): ReaderConfig {
        this.pageTurnMode = pageTurnMode
        // Listeners run synchronously on the caller's thread after the field is set, so any
        // listener that reads config sees the new mode.
        listeners.forEach { it.onConfigChanged(pageTurnMode) }
        return this
    }

    override val config: PageTurnMode
        get() = pageTurnMode
    /**
     * True only for TURN_LEFT. isTurnRight is true only for TURN_RIGHT, and isHorizontal is true for
     * either. NOT_SET gives false for all three.
     */
    override val isTurnLeft: Boolean get() = pageTurnMode == PageTurnMode.TURN_LEFT
    override val isTurnRight: Boolean get() = pageTurnMode == PageTurnMode.TURN_RIGHT
    override val isHorizontal: Boolean get() = isTurnLeft || isTurnRight
    override val adjacentPageCount: Int get() = prefetchCount

    fun setScrollLocked(locked: Boolean): ReaderSettings {
        this.scrollLocked = locked
        return this
    }

    override val isLocked: Boolean get() = scrollLocked
    override val scaleRestriction: ScaleRestrict
        get() = scaleRestrict

    fun setPageSpan(pageSpan: Int): ReaderConfig {
        this.pageSpan = pageSpan
        return this
    }

    fun getPageSpan(): Int = pageSpan

    fun setScaleRestrict(scaleRestrict: ScaleRestrict): ReaderConfig {
        this.scaleRestrict = scaleRestrict
        return this
    }

    override val isAttached: Boolean get() = hasLoaded

    /**
     * The copy-on-write list lets listeners be added while a notification loop is iterating.
     * setListener appends rather than replaces, so a listener registered twice is notified twice.
     */
    private val listeners = CopyOnWriteArrayList<ReaderSettings.Listener>()
    override fun setListener(listener: ReaderSettings.Listener) {
        listeners.add(listener)
    }

    override val minDragRatio: Float
        get() = dragRatio
}

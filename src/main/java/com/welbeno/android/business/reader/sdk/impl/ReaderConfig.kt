/*
 * Holds the comic reader's settings: page-turn mode, page spacing and the scale restriction, with
 * other settings fixed at constant values. The setters return the same instance so calls can be
 * chained. Only a page-turn change is pushed to registered listeners, and it reaches each one in
 * the order they registered.
 */
package com.welbeno.android.business.reader.sdk.impl

import com.belnevio.comic.lib.contract.ReaderSettings
import com.belnevio.comic.lib.model.PageTurnMode
import com.belnevio.comic.lib.model.ScaleRestrict
import java.util.concurrent.CopyOnWriteArrayList

internal class ReaderConfig : ReaderSettings {
    private var pageTurnMode = PageTurnMode.NOT_SET
    /**
     * Read side of the page-turn mode; setConfig is the matching write side.
     */
    override val config: PageTurnMode
        get() = pageTurnMode
    /**
     * NOT_SET leaves isTurnLeft, isTurnRight and isHorizontal all false.
     */
    override val isTurnLeft: Boolean
        get() = pageTurnMode == PageTurnMode.TURN_LEFT
    override val isTurnRight: Boolean
        get() = pageTurnMode == PageTurnMode.TURN_RIGHT
    override val isAttached = false

    /**
     * Derived value, so any change of mode between TURN_LEFT and TURN_RIGHT leaves it true.
     */
    override val isHorizontal: Boolean
        get() = isTurnLeft || isTurnRight

    override val adjacentPageCount = 2

    var spacing = 1
        private set

    private var scaleRestrict = ScaleRestrict()

    override val scaleRestriction: ScaleRestrict
        get() = scaleRestrict

    private val scaleFactor = 0.4f
    override val minDragRatio: Float
        get() = scaleFactor

    override val isLocked = false
    /**
     * Notification iterates a snapshot, so a listener added during onConfigChanged is not called
     * in that same pass.
     */
    private val listeners = CopyOnWriteArrayList<ReaderSettings.Listener>()

    override fun setConfig(config: PageTurnMode): ReaderSettings {
        return setPageTurnMode(config)
    }

    /**
     * The mode is stored before notifying, so listeners that read config see the new value; they
     * are notified even when the mode did not change.
     */
    fun setPageTurnMode(pageTurnMode: PageTurnMode): ReaderConfig {
        this.pageTurnMode = pageTurnMode
        listeners.forEach {
            it.onConfigChanged(pageTurnMode)
        }
        return this
    }

    fun setSpacing(spacing: Int): ReaderConfig {
        this.spacing = spacing
        return this
    }

    fun setScaleRestrict(scaleRestrict: ScaleRestrict): ReaderConfig {
        this.scaleRestrict = scaleRestrict
        return this
    }

    /**
     * Listeners are only ever added, and a duplicate is kept, so a listener added twice is called
     * twice.
     */
    override fun setListener(listener: ReaderSettings.Listener) {
        listeners.add(listener)
    }
}

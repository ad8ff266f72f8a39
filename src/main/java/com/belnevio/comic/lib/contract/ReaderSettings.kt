/*
 * Reader settings around a PageTurnMode config: setConfig returns the settings object, so calls
 * can be chained, and a single Listener can be set to hear onConfigChanged. Read-only values
 * expose turn direction, lock, orientation, attachment, minimum drag ratio, adjacent page count
 * and scale limits.
 */
package com.belnevio.comic.lib.contract

import com.belnevio.comic.lib.model.PageTurnMode
import com.belnevio.comic.lib.model.ScaleRestrict

interface ReaderSettings {
    val config: PageTurnMode
    fun setConfig (config: PageTurnMode): ReaderSettings
    fun setListener(listener: Listener)
    
    interface Listener {
        fun onConfigChanged(config: PageTurnMode)
    }

    val isTurnLeft: Boolean
    val isTurnRight: Boolean
    val isLocked: Boolean
    val isHorizontal: Boolean
    val isAttached: Boolean
    val minDragRatio: Float
    val adjacentPageCount: Int
    val scaleRestriction: ScaleRestrict
}

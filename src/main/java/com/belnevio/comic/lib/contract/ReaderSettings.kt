package com.belnevio.comic.lib.contract

import com.belnevio.comic.lib.model.PageTurnMode
import com.belnevio.comic.lib.model.ScaleRestrict

interface ReaderSettings {
    val config: PageTurnMode
    /**
     * Returns a ReaderSettings, so calls can be chained.
     */
    fun setConfig (config: PageTurnMode): ReaderSettings
    fun setListener(listener: Listener)
    
    /**
     * Receives the new PageTurnMode whenever the config changes.
     */
    interface Listener {
        fun onConfigChanged(config: PageTurnMode)
    }

    val isEnabled: Boolean
    val isLoading: Boolean
    val isLocked: Boolean
    val isVisible: Boolean
    val isAttached: Boolean
    val scale: Float
    val position: Int
    val status: ScaleRestrict
}

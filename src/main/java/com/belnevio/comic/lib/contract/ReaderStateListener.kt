package com.belnevio.comic.lib.contract

/**
 * Visibility, position and progress are reported through separate callbacks.
 */
interface ReaderStateListener {
    fun onVisibilityChanged(isVisible: Boolean)
    fun onPositionChanged(position: Int)
    fun onProgressChanged(progress: Int)
}

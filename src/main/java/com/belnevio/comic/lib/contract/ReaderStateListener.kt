package com.belnevio.comic.lib.contract

/**
 * A fully consumed scroll, a vertical over-scroll and a horizontal over-scroll are reported through
 * separate callbacks.
 */
interface ReaderStateListener {
    fun onScrollConsumed(isHorizontal: Boolean)
    fun onVerticalOverScroll(unconsumed: Int)
    fun onHorizontalOverScroll(unconsumed: Int)
}

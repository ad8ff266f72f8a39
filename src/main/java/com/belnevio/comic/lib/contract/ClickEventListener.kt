/*
 * Listener for tap, double-tap and long-press events, each getting ClickArgs.
 */
package com.belnevio.comic.lib.contract

import com.belnevio.comic.lib.model.ClickArgs

interface ClickEventListener {
    fun onTap(args: ClickArgs)
    fun onDoubleTap(args: ClickArgs)
    fun onLongPress(args: ClickArgs)
}

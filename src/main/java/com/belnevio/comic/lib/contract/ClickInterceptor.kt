/*
 * Interceptor for tap, double-tap, long-press and raw touch events, returning a Boolean for each.
 */
package com.belnevio.comic.lib.contract

import com.belnevio.comic.lib.model.ClickArgs

interface ClickInterceptor{
    fun interceptTap(args: ClickArgs): Boolean
    fun interceptDoubleTap(args: ClickArgs): Boolean
    fun interceptLongPress(args: ClickArgs): Boolean
    fun interceptTouch(args: ClickArgs): Boolean
}

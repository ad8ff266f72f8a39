/*
 * ClickInterceptor whose four handlers all return false for every ClickArgs, so it never reports a
 * gesture as intercepted.
 */
package com.belnevio.comic.lib.model

import com.belnevio.comic.lib.contract.ClickInterceptor

class NoOpReaderListener : ClickInterceptor {
    override fun interceptTap(args: ClickArgs): Boolean = false
    override fun interceptDoubleTap(args: ClickArgs): Boolean = false
    override fun interceptLongPress(args: ClickArgs): Boolean = false
    override fun interceptTouch(args: ClickArgs): Boolean = false
}

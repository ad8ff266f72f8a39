/*
 * Logs an info message when the previous prefetch is stopped.
 */
package com.belnevio.comic.lib.a

import com.belnevio.comic.lib.log.ComicLog

object StopPrefetchAction : () -> Unit {
    override fun invoke() {
        stopPrefetch()
    }

    private fun stopPrefetch() {
        ComicLog.info("[prepareNearByData]停止上一个预加载请求")
    }
}

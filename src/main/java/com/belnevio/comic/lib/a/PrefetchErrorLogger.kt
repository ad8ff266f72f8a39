/*
 * Logs a prefetch error with its stack trace and returns Unit, which lets onErrorReturn replace
 * the failure with a normal value.
 */
package com.belnevio.comic.lib.a

import android.util.Log
import com.belnevio.comic.lib.log.ComicLog
import io.reactivex.functions.Function

object PrefetchErrorLogger : Function<Throwable, Unit> {
    override fun apply(it: Throwable) {
        logError(it)
    }

    private fun logError(it: Throwable) {
        ComicLog.error("预加载数据异常， error = ${Log.getStackTraceString(it)}")
    }
}

/*
 * Ends a failed or interrupted prefetch quietly. The error is logged at debug level together with
 * the chapters being prefetched, and a completed Completable is returned, so the subscription
 * finishes without an error.
 */
package com.belnevio.comic.lib.a

import android.util.Log
import com.belnevio.comic.lib.model.ViewChapters
import com.belnevio.comic.lib.log.ComicLog
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

class PrefetchCancelHandler(private val data: ViewChapters) :
    Function<Throwable, CompletableSource> {

    override fun apply(it: Throwable): Completable {
        return onCancelledCurrentPrefetch(it)
    }

    private fun onCancelledCurrentPrefetch(it: Throwable?): Completable {
        ComicLog.debug("准备附近数据 current = $data 被中断了,error = ${Log.getStackTraceString(it)}")
        return Completable.complete()
    }
}

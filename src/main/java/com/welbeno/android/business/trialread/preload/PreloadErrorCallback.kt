package com.welbeno.android.business.trialread.preload

import com.welbeno.android.common.image.fresco.FrescoManager
import io.reactivex.functions.Consumer

/**
 * Error consumer for the preload. It passes the same stats listener to removeListener, as the success path
 * does.
 */
class PreloadErrorCallback<T>(private val statsListener: PreloadStatsListener) : Consumer<T> {

    override fun accept(t: T) {
        onPreloadFailed(t as Throwable)
    }

    fun onPreloadFailed(error: Throwable) {
        // 预加载结束
        FrescoManager.getFrescoTraceListener().removeListener(statsListener)
    }
}

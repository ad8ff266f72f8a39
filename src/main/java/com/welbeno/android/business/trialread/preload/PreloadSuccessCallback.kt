package com.welbeno.android.business.trialread.preload

import android.graphics.Bitmap
import com.welbeno.android.common.image.fresco.FrescoManager
import io.reactivex.functions.Consumer

/**
 * Consumer for each emitted item. Every item passes the same stats listener to removeListener.
 */
class PreloadSuccessCallback<T>(private val statsListener: PreloadStatsListener) : Consumer<T> {

    override fun accept(t: T) {
        onBitmapLoaded(t as Bitmap)
    }

    /**
     * The bitmap itself is unused; only the listener hand-off happens.
     */
    fun onBitmapLoaded(bitmap: Bitmap) {
        // 预加载结束
        FrescoManager.getFrescoTraceListener().removeListener(statsListener)
    }
}

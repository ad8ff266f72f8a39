package com.welbeno.android.common.image

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.welbeno.android.common.appservice.IThreadPoolService
import com.facebook.drawee.backends.pipeline.c

/**
 * 图片缓存检查入口
 */
object ImageCacheChecker {

    /**
     * 检查图片是否命中内存或磁盘缓存
     *
     * @param imageUrl 图片地址
     * @param callback 回调外层是否命中缓存
     */
    fun checkDiskCache(imageUrl: String?, callback: CacheCheckCallback) {
        // A null url reports not cached without touching the pipeline.
        if (imageUrl == null) {
            callback.onResult(false)
            return
        }

        val uri = Uri.parse(imageUrl)
        val imagePipeline = c.c()

        // 检查内存缓存
        if (imagePipeline.a(uri)) {
            // A memory hit calls back at once on the caller's thread. Disk results arrive later
            // through the main looper.
            callback.onResult(true)
            return
        }

        // 检查磁盘缓存
        val dataSource =
            imagePipeline.b(uri)
        // The subscriber runs on the IO executor. Each result is posted back to the main thread.
        dataSource.a(
            DiskCacheCheckSubscriber(callback),
            my.maya.android.sdk.service_seek.b.a(
                "Lcom/welbeno/android/common/appservice/IThreadPoolService;",
                IThreadPoolService::class.java
            ).ioExecutor
        )
    }

    private class DiskCacheCheckSubscriber(private val callback: CacheCheckCallback) :
        com.facebook.c.b<Boolean>() {
        override fun a(dataSource: com.facebook.c.c<Boolean>) {
            if (!dataSource.b()) {
                Handler(Looper.getMainLooper()).post {
                    callback.onResult(false)
                }
                return
            }

            val result = dataSource.d()
            Handler(Looper.getMainLooper()).post {
                // A null result counts as not cached.
                callback.onResult(result == true)
            }
        }

        /**
         * A failure also reports false, so callers cannot tell an error from a cache miss.
         */
        override fun b(dataSource: com.facebook.c.c<Boolean>?) {
            Handler(Looper.getMainLooper()).post {
                callback.onResult(false)
            }
        }

    }
}

/*
 * Reports whether an image URL is already cached by Fresco, checking memory first and then disk. A
 * null URL or a memory hit calls the callback right away on the caller's thread. Otherwise the
 * disk check's DataSource is subscribed on the IO executor from ServiceLocator.
 * DiskCacheCheckSubscriber then posts the answer to the main thread. Callers may therefore receive
 * the result on either their own thread or the main thread.
 */
package com.welbeno.android.common.image

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.welbeno.android.common.app2.ExecutorProvider
import my.maya.android.sdk.service_seek.ServiceLocator
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco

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
        if (imageUrl == null) {
            callback.onResult(false)
            return
        }

        val uri = Uri.parse(imageUrl)
        val imagePipeline = Fresco.getImagePipeline()

        // 检查内存缓存
        if (imagePipeline.isInBitmapMemoryCache(uri)) {
            callback.onResult(true)
            return
        }

        // 检查磁盘缓存
        val dataSource =
            imagePipeline.isInDiskCache(uri)
        // The subscriber runs on the IO executor, but every result it sends is posted to the main
        // looper.
        dataSource.subscribe(
            DiskCacheCheckSubscriber(callback),
            ServiceLocator.getService(
                "Lcom/welbeno/android/common/appservice/IThreadPoolService;",
                ExecutorProvider::class.java
            ).getIoExecutor()
        )
    }

    private class DiskCacheCheckSubscriber(private val callback: CacheCheckCallback) :
        BaseDataSubscriber<Boolean>() {
        override fun onNewResultImpl(dataSource: DataSource<Boolean>) {
            // An unfinished result is reported as not cached instead of waiting for the final
            // value.
            if (!dataSource.isFinished()) {
                Handler(Looper.getMainLooper()).post {
                    callback.onResult(false)
                }
                return
            }

            val result = dataSource.getResult()
            Handler(Looper.getMainLooper()).post {
                // A null result counts as not cached.
                callback.onResult(result == true)
            }
        }

        /**
         * A failed disk lookup is reported as not cached, and the error is not passed on.
         */
        override fun onFailureImpl(dataSource: DataSource<Boolean>) {
            Handler(Looper.getMainLooper()).post {
                callback.onResult(false)
            }
        }

    }
}

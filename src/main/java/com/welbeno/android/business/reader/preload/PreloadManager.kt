/*
 * Preloads page images at a chosen quality and records network download statistics for them.
 * `preloadPages` notes the chapter id of each page, finds each page's image address for the
 * quality and starts one `BitmapLoader` request per address, with a `PageDecoder` that either
 * returns the raw bytes or decrypts them. The requests are merged and run on the io scheduler,
 * with results delivered on the main thread. A `PreloadStatsListener` is added to Fresco's trace
 * listener before the loads start and is removed by the success or error consumer, or at once if
 * no page had an address. `onResult` is the single-page entry point, reading the saved quality.
 */
package com.welbeno.android.business.reader.preload

import android.graphics.Bitmap
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.prefs.ReaderPrefs
import com.welbeno.android.business.reader.sdk.page.ChapterLabelItem
import com.welbeno.android.common.crypto.decryptStream
import com.welbeno.android.common.image.BitmapLoader
import com.welbeno.android.common.image.fresco.FrescoManager
import com.welbeno.android.common.scroll.ResultCallback
import com.belnevio.comic.lib.model.PageData
import com.facebook.imagepipeline.f.a_2
import com.optimize.statistics.h
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import org.json.JSONObject
import java.io.InputStream

class PreloadManager(val readerViewModel: ReaderViewModel) : ResultCallback<PageData> {
    /**
     * Holds the chapter ids of pages passed to `preloadPages`, each stored once; `isPreloaded`
     * checks its argument against these ids.
     */
    private val preloadedUris: MutableList<String> = arrayListOf()

    fun isPreloaded(pageId: String?): Boolean {
        return preloadedUris.indexOf(pageId) != -1
    }

    /**
     * 按清晰度取页面的图片地址，没有时返回null
     */
    private fun findPageUri(quality: Int, page: PageData): String? {
        // Only `ChapterLabelItem` pages carry a labels map from quality to address; any other page
        // yields null and is skipped.
        if (page !is ChapterLabelItem) {
            return null
        }
        // Returns the first entry whose key equals the quality.
        for (entry in page.labels) {
            if (entry.key == quality) {
                return entry.value
            }
        }
        return null
    }

    fun preloadPages(quality: Int, chapterPages: List<PageData>?) {
        // A null or empty list records nothing and registers no listener.
        if (chapterPages.isNullOrEmpty()) {
            return
        }
        val preloadUris = arrayListOf<String>()

        // The statistics for the whole batch are reported under the first page's chapter id.
        val chapterId = chapterPages[0].chapterId
        for (page in chapterPages) {
            if (preloadedUris.indexOf(page.chapterId) == -1) {
                preloadedUris.add(page.chapterId)
            }
        }

        // The listener gets the same list object that the loop below fills, so it sees every
        // address added after this point.
        val statsListener = PreloadStatsListener(preloadUris, quality, chapterId)
        FrescoManager.getFrescoTraceListener().addListener(statsListener)

        val imageRequests = arrayListOf<Any>()
        for (page in chapterPages) {
            val uri = findPageUri(quality, page)
            // A page with no address for this quality gets no request and no tracked address.
            uri ?: continue

            preloadUris.add(uri)
            imageRequests.add(BitmapLoader.getBitmap(uri, PageDecoder(page)))
        }

        // With nothing to load, no consumer would ever remove the listener, so it is removed here.
        if (imageRequests.isEmpty()) {
            FrescoManager.getFrescoTraceListener().removeListener(statsListener)
            return
        }
        // The cast is unchecked and assumes every element returned by `getBitmap` is an
        // Observable; an error from any request ends the merged stream and goes to the error
        // consumer.
        Observable.merge(imageRequests as List<Observable<Any>>)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(PreloadSuccessConsumer<Any>(statsListener), PreloadErrorConsumer<Any>(statsListener))
    }

    override fun onResult(page: PageData, preload: Boolean) {
        // The default of 3 is the same one `ReaderViewModel` uses for this preference.
        val quality = ReaderPrefs.loadPreference(
            "reader_wifi_quality",
            3
        )
        val chapterPages = arrayListOf<PageData>()
        //预加载每次只关心一页
        chapterPages.add(page)

        preloadPages(quality, chapterPages)
    }

    class PageDecoder(private val pageData: PageData) : a_2() {

        override fun a(inputStream: InputStream?): ByteArray? {

            if (inputStream == null) return null

            // The cast holds for pages from `preloadPages`, because a decoder is only created for
            // pages whose address was found, which requires a `ChapterLabelItem`; an empty label
            // means the bytes are used unchanged.
            val labelKey = (pageData as ChapterLabelItem).label
            return if (labelKey.isNullOrEmpty()) {
                inputStream.readBytes()
            } else {
                decryptStream(inputStream, labelKey)
            }
        }
    }

    class PreloadSuccessConsumer<T> internal constructor(private val statsListener: PreloadStatsListener) :
        Consumer<Any> {
        /**
         * Each emitted item is cast to Bitmap, and receiving it removes the stats listener.
         */
        override fun accept(bitmap: Any) {
            onImageLoaded(bitmap as Bitmap)
        }

        fun onImageLoaded(bitmap: Bitmap) {
            FrescoManager.getFrescoTraceListener().removeListener(statsListener)
        }
    }

    class PreloadErrorConsumer<T> internal constructor(private val statsListener: PreloadStatsListener) :
        Consumer<Any> {
        override fun accept(error: Any) {
            onImageError(error as Throwable)
        }

        /**
         * An error removes the listener in the same way a loaded bitmap does.
         */
        fun onImageError(throwable: Throwable) {
            FrescoManager.getFrescoTraceListener().removeListener(statsListener)
        }
    }

    /**
     * 统计预加载图片从网络下载的结果
     */
    inner class PreloadStatsListener internal constructor(
        private val uris: List<String>,
        private val pageIndex: Int, private val chapterId: String
    ) : h {

        override fun a(
            l: Long,
            l1: Long,
            s: String?,
            type: com.bytedance.ttnet.d.b?,
            e: Throwable?,
            jsonObject: JSONObject?
        ) {
        }

        override fun a(
            success: Boolean, uri: String?,
            jsonObject: JSONObject?
        ) {
            // Only events for addresses in this batch that went to the network are recorded.
            if (jsonObject == null) return
            val preloadUri = jsonObject.getString("uri")
            if (uris.contains(preloadUri)) {
                val isFetchOnline = jsonObject.getBoolean("is_request_network")
                if (isFetchOnline) {
                    if (success) {
                        val downloadDuration = jsonObject.getLong("download_duration")
                        // The file size is reported in whole kilobytes: 2560 bytes becomes 2.
                        val picSizeBytes = (jsonObject.getLong("file_size") / 1024).toInt()
                        val implementationQuality = jsonObject.getString("imagex_true_fmt")
                        val definitionName =
                            readerViewModel.chapterLoader.definitionName(pageIndex)
                        readerViewModel.readerHelper.recordPicLoad(
                            chapterId,
                            true, definitionName, downloadDuration, picSizeBytes,
                            implementationQuality
                        )
                    } else {
                        // A failed download is recorded with a size of 0.
                        val downloadDuration = jsonObject.getLong("download_duration")
                        val implementationQuality = jsonObject.getString("imagex_true_fmt")
                        val definitionName =
                            readerViewModel.chapterLoader.definitionName(pageIndex)
                        readerViewModel.readerHelper.recordPicLoad(
                            chapterId,
                            false, definitionName, downloadDuration, 0,
                            implementationQuality
                        )
                    }
                }
            }
        }
    }
}

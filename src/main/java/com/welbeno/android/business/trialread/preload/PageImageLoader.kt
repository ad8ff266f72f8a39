/*
 * Preloads page images for the trial reader. onResult reads the stored quality, default 3, and
 * passes the page to preloadImages. That method records each distinct chapter id and picks each
 * reader page's URL for the quality. It then merges the bitmap loads into one Rx stream that runs
 * on the io scheduler and delivers results on the main thread. A PreloadStatsListener that shares
 * the URL list is added to the Fresco trace listener before the loads start. The success or error
 * callback removes it.
 */
package com.welbeno.android.business.trialread.preload

import android.graphics.Bitmap
import com.welbeno.android.business.trialread.page.ReaderPageData
import com.welbeno.android.business.trialread.reader.TrialReadViewModel
import com.welbeno.android.business.trialread.widget.TrialReadPrefs
import com.welbeno.android.common.image.BitmapLoader
import com.welbeno.android.common.image.fresco.FrescoManager
import com.welbeno.android.common.scroll.ResultCallback
import com.belnevio.comic.lib.model.PageData
import io.reactivex.Observable

class PageImageLoader(readerViewModel: TrialReadViewModel) : ResultCallback<PageData> {

    private val viewModel: TrialReadViewModel = readerViewModel

    /**
     * Holds distinct chapter ids added by preloadImages.
     */
    private val pageUrls: MutableList<String> = ArrayList()

    override fun onResult(pageData: PageData, isLoading: Boolean) {
        // try preload images
        val wifiQuality = TrialReadPrefs.getInt("reader_wifi_quality", 3)
        preloadImages(wifiQuality, listOf(pageData))
    }

    /**
     * 根据清晰度获取图片url
     */
    private fun findImageUrl(position: Int, pageData: PageData): String? {
        if (pageData !is ReaderPageData) {
            return null
        }
        var imageUrl: String? = null
        // Linear scan of the page's quality-to-URL map: the first key equal to position wins, and
        // no match gives null.
        for (entry in pageData.pageUrls.entries) {
            if (entry.key == position) {
                imageUrl = entry.value
                break
            }
        }
        return imageUrl
    }

    fun preloadImages(pageQuality: Int, pageDataList: List<PageData>?) {
        if (pageDataList.isNullOrEmpty()) {
            return
        }
        val chapterId = pageDataList[0].chapterId
        for (pageData in pageDataList) {
            // The indexOf check keeps each chapter id once across calls: two pages from the same
            // chapter add one entry.
            if (pageUrls.indexOf(pageData.chapterId) == -1) {
                pageUrls.add(pageData.chapterId)
            }
        }

        // 设置preloadStatsListener
        val uris: MutableList<String> = ArrayList()
        // The listener stores this same list without copying it, so URLs added below are visible
        // to its filter.
        val preloadStatsListener = PreloadStatsListener(uris)
        // Registered before any load starts, so trace events from these requests reach it.
        FrescoManager.getFrescoTraceListener().addListener(preloadStatsListener)

        // 获取bitmap的所有被观察者
        val observables: MutableList<Observable<Bitmap>> = ArrayList()
        for (pageData in pageDataList) {
            if (pageData is ReaderPageData) {
                // get correct image url by quality
                val imageUrl = findImageUrl(pageQuality, pageData)
                // Pages without a URL for this quality are left out of both uris and the load
                // list.
                if (imageUrl != null) {
                    uris.add(imageUrl)
                    // 获取被观察者，并加入集合
                    val observable = BitmapLoader.getBitmap(
                        imageUrl,
                        ImageStreamDecoder(pageData)
                    )
                    observables.add(observable)
                }
            }
        }
        // merge subscribes to every load at once; the success callback runs for each bitmap, and
        // the error callback runs on the first failure, which ends the stream.
        Observable.merge<Bitmap>(observables).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                PreloadSuccessCallback<Bitmap>(
                    preloadStatsListener
                ),
                PreloadErrorCallback<Throwable>(
                    preloadStatsListener
                )
            )

    }

}

/*
 * Preloads images for the ChapterLabelItem pages attached to a RecyclerView, then refreshes the
 * list once every load has produced a value. preloadVisibleImages builds one BitmapLoader request
 * per item, using the label text from findTextForPage and a PageImageByteProcessor. It zips these
 * requests on the io scheduler. AllNonNullFunction reduces the zipped array to 1 or 0, and
 * RecyclerRefreshConsumer reads that value on the main thread. Errors go to ErrorIgnoreConsumer.
 * With no matching items, the zip has no sources and nothing is refreshed.
 */
package com.welbeno.android.business.reader.sdk.util

import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.reader.sdk.impl.ReaderPageAdapter
import com.welbeno.android.business.reader.sdk.page.ChapterLabelItem
import com.welbeno.android.common.crypto.decryptStream
import com.welbeno.android.common.image.BitmapLoader
import com.belnevio.comic.lib.model.PageData
import com.facebook.imagepipeline.f.a_2
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.io.InputStream

object ImageLoadHelper {

    private var TAG = "Toon2ImageLoadHelper"

    fun preloadVisibleImages(pageIndex: Int, recyclerView: RecyclerView) {
        val observables = mutableListOf<Observable<*>>()
        val pageDataList: MutableList<PageData> = mutableListOf()
        for (i in 0 until recyclerView.childCount) {
            val adapterPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i))
            (recyclerView.adapter as ReaderPageAdapter).getItemAt(adapterPosition).let {
                // Only ChapterLabelItem entries are kept, which PageImageByteProcessor relies on
                // when it casts pageData.
                if (it is ChapterLabelItem) {
                    pageDataList.add(it)
                }
            }
        }
        pageDataList.forEach { pageData ->
            val observable = BitmapLoader.getBitmap(findTextForPage(pageIndex, pageData), PageImageByteProcessor(pageData))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
            observables.add(observable)
        }
        Observable.zip(observables, AllNonNullFunction()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(RecyclerRefreshConsumer(recyclerView), ErrorIgnoreConsumer)
    }

    /**
     * Looks for a label at pageIndex, then walks down to page 0, then up from pageIndex + 1 to
     * page 3. Example: with a label only on page 3, pageIndex 2 misses at 2, 1 and 0 and returns
     * page 3's text. With pageIndex 5, the downward walk reaches 3 first.
     */
    private fun findTextForPage(pageIndex: Int, pageData: PageData?): String? {
        if (pageData !is ChapterLabelItem) return null
        pageData.labels.forEach { (page, text) ->
            if (page == pageIndex) return text
        }
        for (index in pageIndex - 1 downTo 0) {
            pageData.labels.forEach { (page, text) ->
                if (page == index) return text
            }
        }
        for (index in pageIndex + 1..3) {
            pageData.labels.forEach { (page, text) ->
                if (page == index) return text
            }
        }
        return null
    }

    class RecyclerRefreshConsumer(private val recyclerView: RecyclerView) : Consumer<Any> {
        override fun accept(t: Any?) {
            // The value comes from AllNonNullFunction; only 1, meaning every load gave a non-null
            // result, refreshes the whole adapter.
            val result = t as? Int
            if (result != null && result == 1) {
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    object ErrorIgnoreConsumer : Consumer<Any> {

        /**
         * An error from any load ends the zipped stream and arrives here, where it is dropped.
         */
        fun handleError(t: Throwable?) {

        }

        override fun accept(t: Any?) {
            handleError(t as Throwable?)
        }

    }

    class PageImageByteProcessor(private val pageData: PageData) : a_2() {
        override fun a(input: InputStream?): ByteArray? {
            // A null stream gives null. An item with a null or empty label returns the raw bytes;
            // otherwise the bytes come from decryptStream with the label.
            input ?: return null
            val label = (pageData as ChapterLabelItem).label
            if (label.isNullOrEmpty()) {
                return input.readBytes()
            }
            return decryptStream(input, label)
        }
    }

    class AllNonNullFunction : Function<Array<Any?>, Any> {
        override fun apply(t: Array<Any?>): Any {
            // Returns 0 at the first null element and 1 only when all elements are non-null.
            t.forEach {
                if (it == null) return 0
            }
            return 1
        }

    }

}

/*
 * Fetches info for one book and fans the result out to one shared list of listeners. fetchBookInfo
 * sends the request on the IO scheduler and observes the result on the main thread, so both
 * handlers and every listener callback run on the main thread. On a success code the handler first
 * refreshes each returned book's next wait-unlock timestamp through PayMarkHelper, then notifies
 * the listeners. On a non-success code or an exception, each listener gets a null book instead.
 */
package com.welbeno.android.business.paymark.impl.lock_status

import com.welbeno.android.api.BookshelfApi
import com.welbeno.android.business.paymark.paymark_api.callback.BookInfoListener
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.GetBookInfoRequest
import com.welbeno.android.model.GetBookInfoResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 拉取书籍信息，用于更新"付费标记"的状态
 */
object BookInfoRepository {
    /**
     * One list serves every fetch, so a listener added while a request is in flight also hears
     * that request's result; addListener keeps duplicates out.
     */
    val listeners = ArrayList<BookInfoListener>()

    fun addListener(listener: BookInfoListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: BookInfoListener) {
        listeners.remove(listener)
    }

    fun fetchBookInfo(type: Int, bookId: String, chapterId: String) {
        BookshelfApi.getBookInfo(
            GetBookInfoRequest().apply {
                // The request carries a single book id, and listeners receive the first returned
                // book as that book's info.
                bookIds = listOf(bookId)
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BookInfoSuccessHandler(bookId), BookInfoErrorHandler(bookId))
    }

    private class BookInfoSuccessHandler(private val bookId: String) :
        Consumer<GetBookInfoResponse> {

        override fun accept(t: GetBookInfoResponse) {
            handleResponse(t)
        }

        private fun handleResponse(response: GetBookInfoResponse) {
            if (response.code == ApiErrorCode.SUCCESS) {

                // One timestamp is taken for the whole batch, so every returned book's next unlock
                // time is computed from the same moment.
                val timestamp = System.currentTimeMillis()
                response.data.bookInfos?.forEach {
                    PayMarkHelper.updateNextWaitUnlockTime(timestamp, it)
                }
                listeners.forEach {
                    it.onBookInfoLoaded(bookId, response.data.bookInfos?.firstOrNull())
                }
            } else {
                // fail
                listeners.forEach {
                    // A null book tells listeners the fetch failed, whether from a bad code or
                    // from an exception.
                    it.onBookInfoLoaded(bookId, null)
                }
            }
        }
    }

    private class BookInfoErrorHandler(private val bookId: String) :
        Consumer<Throwable> {

        override fun accept(t: Throwable) {
            handleError(t)
        }

        private fun handleError(e: Throwable) {
            // fail
            listeners.forEach {
                it.onBookInfoLoaded(bookId, null)
            }
        }
    }
}

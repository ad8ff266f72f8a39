/*
 * Asks the reader API for one book's details on an IO thread, and back on the main thread passes
 * the book's in-bookshelf flag and the current time to a bookshelf service found through
 * ServiceLocator. requestBookDetail starts the call. BookDetailConsumer handles the result for the
 * book id it was built with, and ErrorConsumer receives any failure.
 */
package com.welbeno.android.business.reader.common.favor

import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.model.GetBookDetailRequest
import com.welbeno.android.model.GetBookDetailResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator

/**
请求书籍详情来获取是否在书架内；
 */
object BookDetailFetcher {
    fun requestBookDetail(bookId: String) {
        ReaderApi.getBookDetail(
            GetBookDetailRequest().apply {
                this.bookId = bookId
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BookDetailConsumer(bookId), ErrorConsumer)
    }

    /**
     * Passing this as the onError consumer gives RxJava a failure handler, so errors do not go to
     * its global error handler; handleError does nothing with them.
     */
    object ErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            handleError(e)
        }
        private fun handleError(e: Throwable) {
            // errors are ignored
        }
    }

    class BookDetailConsumer(private val bookId: String) : Consumer<GetBookDetailResponse> {
        override fun accept(response: GetBookDetailResponse) {
            handleResponse(response)
        }
        private fun handleResponse(response: GetBookDetailResponse) {
            val bookInBookshelf = response.data.bookInfo.inbookshelf
            ServiceLocator.getService(
                "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                BookshelfView::class.java
            ).markBookUpdated(bookId, System.currentTimeMillis(), bookInBookshelf)
        }
    }
}

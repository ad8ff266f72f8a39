/*
 * Sends one bookshelf add or delete request for a list of favor states and applies the outcome.
 * The direction comes from the first state's favored flag, and every listed book id goes into that
 * same request, so the list must be non-empty and all its states should want the same direction.
 * The request runs on the io scheduler and its result is handled on the main thread. On success
 * each state is dispatched to FavorStateManager as synced, and every outcome is reported with the
 * elapsed milliseconds.
 */
package com.welbeno.android.business.bookshelf.favor

import com.welbeno.android.api.BookshelfApi
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.model.AddBookshelfRequest
import com.welbeno.android.model.AddBookshelfResponse
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.BookShelfIdentifyData
import com.welbeno.android.model.DeleteBookshelfRequest
import com.welbeno.android.model.DeleteBookshelfResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FavorSyncTask(private val stateInfos: List<FavorStateInfo>) : FavorRequestTracker() {

    /**
     * first() throws NoSuchElementException on an empty list. The returned Disposable lets the
     * caller cancel before the response arrives.
     */
    fun sync(): Disposable {
        return if (stateInfos.first().favored) {
            addToBookshelf()
        } else {
            removeFromBookshelf()
        }
    }

    private fun addToBookshelf(): Disposable {
        val request = AddBookshelfRequest()

        val identifyDataList = ArrayList<BookShelfIdentifyData>()
        stateInfos.forEach { stateInfo ->
            val identifyData = BookShelfIdentifyData()
            identifyData.bookId = stateInfo.bookId
            identifyDataList.add(identifyData)
        }
        request.identifyData = identifyDataList

        // Timing starts before subscribing, so the elapsed time covers scheduling and the network
        // round trip.
        val startTime = System.currentTimeMillis()

        return BookshelfApi.addBookshelf(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: AddBookshelfResponse ->
                    if (response.code == ApiErrorCode.SUCCESS) {
                        val elapsedTime = System.currentTimeMillis() - startTime
                        reportFavorResult(elapsedTime, response.code.value, true, true)

                        stateInfos.forEach { stateInfo ->
                            FavorStateManager.dispatchFavorState(stateInfo.bookId, stateInfo.timestamp, true, true)
                        }
                    } else {
                        // A response with an error code is reported with that code and dispatches
                        // nothing, so FavorStateManager is left unchanged.
                        val elapsedTime = System.currentTimeMillis() - startTime
                        reportFavorResult(elapsedTime, response.code.value, false, true)
                    }
                },
                { throwable: Throwable ->
                    val elapsedTime = System.currentTimeMillis() - startTime
                    // A thrown error has no response code, so -9999 is reported in its place.
                    reportFavorResult(elapsedTime, -9999, false, true)
                }
            )
    }

    private fun removeFromBookshelf(): Disposable {
        val request = DeleteBookshelfRequest()

        val identifyDataList = ArrayList<BookShelfIdentifyData>()
        stateInfos.forEach { stateInfo ->
            val identifyData = BookShelfIdentifyData()
            identifyData.bookId = stateInfo.bookId
            identifyDataList.add(identifyData)
        }
        request.identifyData = identifyDataList

        val observeOnScheduler = AndroidSchedulers.mainThread()
        val startTime = System.currentTimeMillis()

        return BookshelfApi.deleteBookshelf(request)
            .subscribeOn(Schedulers.io())
            .observeOn(observeOnScheduler)
            .subscribe(
                { response: DeleteBookshelfResponse ->
                    if (response.code == ApiErrorCode.SUCCESS) {
                        // On success the books are first removed from the bookshelf view, then
                        // each state is marked as synced and not favored.
                        my.maya.android.sdk.service_seek.ServiceLocator.getService(
                            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                            BookshelfView::class.java
                        ).removeBooks(stateInfos.map { it.bookId })

                        stateInfos.forEach { stateInfo ->
                            FavorStateManager.dispatchFavorState(stateInfo.bookId, stateInfo.timestamp, false, true)
                        }

                        val elapsedTime = System.currentTimeMillis() - startTime
                        // Delete success reports code 0 rather than response.code.value. The favor
                        // flag passed is false, which sets the action to "unfavor".
                        reportFavorResult(elapsedTime, 0, true, false)
                    } else {
                        val elapsedTime = System.currentTimeMillis() - startTime
                        reportFavorResult(elapsedTime, response.code.value, false, false)
                    }
                },
                { throwable: Throwable ->
                    val elapsedTime = System.currentTimeMillis() - startTime
                    reportFavorResult(elapsedTime, -9999, false, false)
                }
            )
    }
}

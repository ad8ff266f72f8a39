/*
 * Sends one book's favor change to the server and, on success, publishes the new state locally.
 * sync picks the add or delete call from favorStateInfo.favored. Both calls wrap the book id in a
 * one-entry identify list. A SUCCESS reply dispatches the state to FavorStateManager. Every
 * outcome, thrown errors included, goes to the inherited reportFavorResult with the elapsed
 * milliseconds.
 */
package com.welbeno.android.business.bookshelf.favor

import com.welbeno.android.api.BookshelfApi
import com.welbeno.android.model.AddBookshelfRequest
import com.welbeno.android.model.AddBookshelfResponse
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.BookShelfIdentifyData
import com.welbeno.android.model.DeleteBookshelfRequest
import com.welbeno.android.model.DeleteBookshelfResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class BookshelfFavorRequest(private val favorStateInfo: FavorStateInfo) : FavorRequestTracker() {

    private fun addToBookshelf(): Disposable {
        val request = AddBookshelfRequest()
        val identifyData: MutableList<BookShelfIdentifyData> = mutableListOf()
        // This is read before sending, so the dispatched state keeps the timestamp of this change
        // rather than the reply's arrival time.
        val timestamp = favorStateInfo.timestamp
        identifyData.add(BookShelfIdentifyData().apply {
            this.bookId = this@BookshelfFavorRequest.favorStateInfo.bookId
        })
        request.identifyData = identifyData
        // This is the start of the reported latency; for example, a reply arriving 350 ms later
        // reports 350.
        val startTime = System.currentTimeMillis()
        // The request runs on an io thread and both callbacks run on the main thread. A thrown
        // error has no response, so -9999 is reported as its code with success false.
        return BookshelfApi.addBookshelf(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<AddBookshelfResponse> { response ->
                    if (response.code == ApiErrorCode.SUCCESS) {
                        // Only a SUCCESS code dispatches a local state; failure codes just report.
                        FavorStateManager.dispatchFavorState(favorStateInfo.bookId, timestamp, true, true)
                        reportFavorResult(System.currentTimeMillis() - startTime, response.code.value, true, true)
                    } else {
                        // A trailing true marks the add path and false marks the remove path,
                        // which keeps the two kinds of result apart.
                        reportFavorResult(System.currentTimeMillis() - startTime, response.code.value, false, true)
                    }

                }, Consumer<Throwable> { e ->
                    reportFavorResult(System.currentTimeMillis() - startTime, -9999, false, true)
                })
    }

    private fun removeFromBookshelf(): Disposable {
        val request = DeleteBookshelfRequest()
        val identifyData: MutableList<BookShelfIdentifyData> = mutableListOf()
        val timestamp = favorStateInfo.timestamp
        identifyData.add(BookShelfIdentifyData().apply {
            this.bookId = this@BookshelfFavorRequest.favorStateInfo.bookId
        })
        request.identifyData = identifyData
        val startTime = System.currentTimeMillis()

        val mainScheduler = AndroidSchedulers.mainThread()

        return BookshelfApi.deleteBookshelf(request)
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe(Consumer<DeleteBookshelfResponse> { response ->
                    if (response.code == ApiErrorCode.SUCCESS) {
                        // This mirrors the add path, with the favored state set to false.
                        FavorStateManager.dispatchFavorState(favorStateInfo.bookId, timestamp, false, true)
                        reportFavorResult(System.currentTimeMillis() - startTime, response.code.value, true, false)
                    } else {
                        reportFavorResult(System.currentTimeMillis() - startTime, response.code.value, false, false)
                    }
                }, Consumer<Throwable> {
                    reportFavorResult(System.currentTimeMillis() - startTime, -9999, false, false)
                })
    }

    /**
     * The caller owns the returned Disposable. Disposing it before the reply stops both callbacks,
     * so nothing is dispatched or reported.
     */
    fun sync(): Disposable {
        return if (favorStateInfo.favored) addToBookshelf() else removeFromBookshelf()
    }

}

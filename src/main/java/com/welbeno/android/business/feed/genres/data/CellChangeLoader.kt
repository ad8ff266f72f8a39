/*
 * Requests cell-change pages from BookMallApi and reports each result to an optional
 * CellChangeCallback. The first page starts at offset 0 and asks for 15 items. Later pages start
 * at a caller-given offset and ask for 9. Both requests run on the io scheduler, deliver on the
 * main thread and are bound to the given lifecycle owner. A response whose code is not SUCCESS is
 * reported as a failure, the same as a thrown error. Only next-page loads are guarded by the
 * loading flag, so first-page loads can overlap.
 */
package com.welbeno.android.business.feed.genres.data

import androidx.lifecycle.LifecycleOwner
import com.welbeno.android.api.BookMallApi
import com.welbeno.android.common.rx.bind.bindLifecycle
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.GetCellChangeRequest
import com.welbeno.android.model.GetCellChangeResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CellChangeLoader {

    // Set while a next-page request is running, so overlapping requests are ignored
    private var loading = false


    /**
     * Here categoryId may be null, unlike in loadNextCellChange, and is copied into the request as
     * it is.
     */
    fun loadCellChange(
        lifecycleOwner: LifecycleOwner,
        cellId: String,
        categoryId: String?,
        callback: CellChangeCallback<GetCellChangeResponse>?
    ) {
        val getCellChangeRequest = GetCellChangeRequest()
        getCellChangeRequest.isLandingPage = 1
        getCellChangeRequest.cellId = cellId
        getCellChangeRequest.categoryId = categoryId
        getCellChangeRequest.offset = 0L
        // The first page asks for 15 items from offset 0; loadNextCellChange asks for 9 per page.
        getCellChangeRequest.limit = 15L
        BookMallApi.getCellChange(getCellChangeRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindLifecycle(lifecycleOwner)
                .subscribe(
                    SuccessConsumer(callback),
                    ErrorConsumer(callback)
                )
    }

    fun loadNextCellChange(
        lifecycleOwner: LifecycleOwner,
        cellId: String,
        categoryId: String,
        from: Long,
        callback: CellChangeCallback<GetCellChangeResponse>?
    ) {
        // A call made while a next page is still pending returns at once, and its callback is
        // never invoked.
        if (loading) {
            return
        }
        loading = true
        val getCellChangeRequest = GetCellChangeRequest()
        getCellChangeRequest.cellId = cellId
        getCellChangeRequest.categoryId = categoryId
        // The caller decides where this page starts; the loader keeps no offset of its own.
        getCellChangeRequest.offset = from
        getCellChangeRequest.isLandingPage = 1
        getCellChangeRequest.limit = 9L
        BookMallApi.getCellChange(getCellChangeRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindLifecycle(lifecycleOwner)
                .subscribe({ getCellChangeResponse ->
                    if (getCellChangeResponse.code != ApiErrorCode.SUCCESS) {
                        if (callback != null) {
                            callback.onFailure()
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(getCellChangeResponse)
                        }
                    }
                    // The flag is cleared after a SUCCESS response and after a failure code, so
                    // the next page can be requested.
                    loading = false
                }) {
                    if (callback != null) {
                        callback.onFailure()
                    }
                    // A thrown error also clears the flag, so a failed page can be asked for
                    // again.
                    loading = false
                }
    }

    /**
     * It turns a response into onSuccess only when the code is SUCCESS; with a null callback the
     * result is dropped.
     */
    private class SuccessConsumer(private val callback: CellChangeCallback<GetCellChangeResponse>?) :
        Consumer<GetCellChangeResponse> {

        override fun accept(getCellChangeResponse: GetCellChangeResponse) {
            if (getCellChangeResponse.code != ApiErrorCode.SUCCESS) {
                if (callback != null) {
                    callback.onFailure()
                }
            } else {
                if (callback != null) {
                    callback.onSuccess(getCellChangeResponse)
                }
            }
        }
    }

    private class ErrorConsumer(private val callback: CellChangeCallback<GetCellChangeResponse>?) :
        Consumer<Throwable> {
        /**
         * Any Throwable becomes onFailure, and the error itself is not passed to the callback.
         */
        override fun accept(throwable: Throwable) {
            if (callback != null) {
                callback.onFailure()
            }
        }
    }

}

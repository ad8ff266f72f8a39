/*
 * Fetches a cell's replacement content from BookMallApi on the io scheduler and reports the
 * outcome to a CellChangeCallback on the main thread. Each successful response is also cached
 * under the id of each of its sub-cells. A later loadCell whose categoryId matches one of those
 * ids is then answered from memory without a request. Any cache hit empties the whole cache, so a
 * stored response serves at most one later call.
 */
package com.welbeno.android.business.feed.rank.cell

import com.welbeno.android.api.BookMallApi
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.CellViewData
import com.welbeno.android.model.GetCellChangeRequest
import com.welbeno.android.model.GetCellChangeResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Cell change loader.
 */
class CellChangeLoader {

    val responseCache: MutableMap<String, GetCellChangeResponse> = LinkedHashMap()

    fun loadCell(
        cellId: String,
        categoryId: String?,
        callback: CellChangeCallback<GetCellChangeResponse>?
    ): Disposable? {
        // A hit returns null because no request is started, so callers must accept a null
        // Disposable.
        if (responseCache.containsKey(categoryId)) {
            val response: GetCellChangeResponse? = responseCache[categoryId]
            response?.let { callback?.onSuccess(it) }
            responseCache.clear()
            return null
        }

        val request: GetCellChangeRequest = GetCellChangeRequest()
        request.cellId = cellId
        request.categoryId = categoryId
        request.isLandingPage = 1

        return BookMallApi.getCellChange(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<GetCellChangeResponse> {
                override fun accept(response: GetCellChangeResponse) {
                    // A response with a code other than SUCCESS counts as a failure and is not
                    // cached; thrown errors go to ErrorHandler instead.
                    if (response.code == ApiErrorCode.SUCCESS) {
                        callback?.onSuccess(response)
                        response.data?.cell?.subCells?.let { list ->
                            for (data: CellViewData in list) {
                                responseCache[data.id] = response
                            }
                        }
                    } else {
                        callback?.onFailure()
                    }
                }
            }, ErrorHandler(callback))
    }

    /**
     * Ignores the throwable and only calls onFailure, and does nothing when the callback is null.
     */
    class ErrorHandler<T> : Consumer<Throwable?> {

        private val callback: CellChangeCallback<T>?

        constructor(callback: CellChangeCallback<T>?) {
            this.callback = callback
        }

        override fun accept(e: Throwable?) {
            callback?.onFailure()
        }
    }
}

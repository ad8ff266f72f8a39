/*
 * Requests a new batch for a ranking cell from BookMallApi on the io scheduler and delivers the
 * result on the main thread. AutoDispose ties the subscription to the lifecycle owner, so it is
 * disposed at ON_DESTROY. Results go to two consumers: one passes a successful response to the
 * callback, and both reset it on failure.
 */
package com.welbeno.android.business.feed.viewholder.rankingv2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.welbeno.android.api.BookMallApi
import com.welbeno.android.model.GetCellChangeRequest
import com.welbeno.android.model.GetCellChangeResponse
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CellChangeRequester {

    fun requestCellChange(
        lifecycleOwner: LifecycleOwner,
        cellId: String?,
        categoryId: String?,
        limit: Int,
        callback: ActionCallback<GetCellChangeResponse>?,
    ): Disposable {
        val request =
            GetCellChangeRequest().apply {
                this.cellId = cellId
                this.categoryId = categoryId
                // The offset is always 0, so each request asks for the first limit items rather
                // than the next page.
                offset = 0
                this.limit = limit.toLong()
            }
        // The returned Disposable lets the caller cancel the request early; otherwise it is
        // disposed on destroy.
        return BookMallApi.getCellChange(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()) // 消费者放在主线程中
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY),
                ),
            )
            .subscribe(
                CellChangeSuccessConsumer(callback),
                CellChangeErrorConsumer(callback),
            )
    }
}

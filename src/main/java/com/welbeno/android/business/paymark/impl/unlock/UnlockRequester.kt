/*
 * Sends a wait-unlock request for one chapter and reports the outcome through the callbacks
 * carried in its config. The request runs on the IO scheduler and the result is observed on the
 * main thread, so the callbacks run there. On a success code the success callback runs first. Then
 * the config's genre, book id and chapter id are reported to the PayMarkCallbackRegistry that
 * ServiceLocator returns for the given key. A non-success code or an exception runs only the
 * failure callback.
 */
package com.welbeno.android.business.paymark.impl.unlock

import com.welbeno.android.api.TradeApi
import com.welbeno.android.business.paymark.paymark_api.callback.PayMarkCallbackRegistry
import com.welbeno.android.business.paymark.paymark_api.unlock.FreeUnlockChapterConfig
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.UserWaitUnlockItemRequest
import com.welbeno.android.model.UserWaitUnlockItemResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator

object UnlockRequester {

    fun requestUnlock(config: FreeUnlockChapterConfig) {
        (TradeApi.userWaitUnlockItem(UserWaitUnlockItemRequest().apply {
            bookID = config.bookId
            itemID = config.chapterId
        }))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UnlockSuccessHandler(config),
                UnlockErrorHandler(config)
            )
    }

    private class UnlockSuccessHandler(private val config: FreeUnlockChapterConfig) :
        Consumer<UserWaitUnlockItemResp> {

        override fun accept(t: UserWaitUnlockItemResp) {
            handleResult(t)
        }

        private fun handleResult(resp: UserWaitUnlockItemResp) {
            if (resp.code == ApiErrorCode.SUCCESS) {

                // Both callbacks are optional, and a null one is simply skipped.
                config.successCallback?.invoke()
                // The config's genre is passed as the event type.
                ServiceLocator.getService(
                    "Lcom/welbeno/android/business/paymark/paymark_api/lock_status/ILockStatusService;",
                    PayMarkCallbackRegistry::class.java
                )
                    .reportEvent(config.genre, config.bookId, config.chapterId)

            } else {
                config.failureCallback?.invoke()
            }
        }
    }

    private class UnlockErrorHandler(private val config: FreeUnlockChapterConfig) :
        Consumer<Throwable> {
        override fun accept(t: Throwable) {
            handleError(t)
        }

        private fun handleError(e: Throwable) {
            config.failureCallback?.invoke()
        }
    }
}

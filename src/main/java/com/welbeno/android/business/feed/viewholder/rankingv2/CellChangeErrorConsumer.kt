/*
 * Handles a failed cell-change request by resetting the callback, if one was given. The error is
 * then neither logged nor rethrown.
 */
package com.welbeno.android.business.feed.viewholder.rankingv2

import com.welbeno.android.model.GetCellChangeResponse
import io.reactivex.functions.Consumer

class CellChangeErrorConsumer(
    private val callback: ActionCallback<GetCellChangeResponse>?,
) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        onError(it)
    }

    private fun onError(error: Throwable) {
        // The throwable is not inspected, so every kind of error leads to the same reset.
        callback?.reset()
    }
}

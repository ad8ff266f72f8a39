/*
 * Receives a cell-change response and passes it to the callback only when its code is SUCCESS. Any
 * other code resets the callback, as the error consumer does for a thrown error.
 */
package com.welbeno.android.business.feed.viewholder.rankingv2

import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.GetCellChangeResponse
import io.reactivex.functions.Consumer

class CellChangeSuccessConsumer(
    private val callback: ActionCallback<GetCellChangeResponse>?,
) : Consumer<GetCellChangeResponse> {

    override fun accept(it: GetCellChangeResponse) {
        onResponse(it)
    }

    private fun onResponse(response: GetCellChangeResponse) {
        // A response that arrives but carries a non-success code is treated like a failed request.
        if (response.code != ApiErrorCode.SUCCESS) {
            callback?.reset()
        } else {
            callback?.accept(response)
        }
    }
}

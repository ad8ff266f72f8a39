/*
 * Sends each trial-read response to the callback. onSuccess gets the data only when the code is
 * SUCCESS and data is present. Any other case calls onFailed with false and the numeric code, so a
 * SUCCESS with null data fails too.
 */
package com.welbeno.android.business.trialread.widget

import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.GetTrialReadData
import com.welbeno.android.model.GetTrialReadResponse
import io.reactivex.functions.Consumer

/**
 * RxJava consumer for the success path of [TrialReadRepository.fetchTrialRead].
 */
internal class TrialReadSuccessConsumer(
    private val callback: TrialReadCallback<GetTrialReadData>?
) : Consumer<Any> {

    override fun accept(any: Any) {
        handleResponse(any as GetTrialReadResponse)
    }

    fun handleResponse(response: GetTrialReadResponse) {
        if (response.code == ApiErrorCode.SUCCESS && response.data != null) {
            callback?.onSuccess(response.data!!)
        } else {
            callback?.onFailed(false, response.code.value)
        }
    }
}

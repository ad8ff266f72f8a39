/*
 * Turns any error from the trial-read request into the callback's onFailed with default arguments;
 * the throwable itself isn't passed on.
 */
package com.welbeno.android.business.trialread.widget

import io.reactivex.functions.Consumer

/**
 * RxJava consumer for network errors / unexpected throwables.
 */
internal class TrialReadErrorConsumer(
    private val callback: TrialReadCallback<com.welbeno.android.model.GetTrialReadData>?
) : Consumer<Any> {

    override fun accept(any: Any) {
        handleError(any as Throwable)
    }

    fun handleError(throwable: Throwable) {
        callback?.onFailed()
    }
}

package com.welbeno.android.business.trialread.widget

/**
 * Success / failed callback contract for [TrialReadRepository].
 *
 * [onSuccess] is called only when the API returned a valid payload.
 *
 * [onFailed] is called for both network errors (with the default arguments)
 * and non-success API response codes (with `result = false` and the code).
 */
interface TrialReadCallback<in T> {
    fun onSuccess(data: T)
    /**
     * A network error therefore arrives as result = true, code = 0, and an API failure as false
     * with its code.
     */
    fun onFailed(result: Boolean = true, code: Int = 0)
}

package com.welbeno.android.callback

import com.welbeno.android.ThirdPartyAuthInfo

/**
 * Listener for the result of a third-party sign-in (LoginService.thirdPartyLogin).
 */
interface AuthResultListener {

    /**
     * Success and failure each pass the platform's ThirdPartyAuthInfo.
     */
    fun onAuthSuccess(info: ThirdPartyAuthInfo)

    fun onAuthFailure(info: ThirdPartyAuthInfo)
}

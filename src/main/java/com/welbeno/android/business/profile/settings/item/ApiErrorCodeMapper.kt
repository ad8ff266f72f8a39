/*
 * Function object that returns the error code carried by a profile-update response, used for
 * request statistics.
 */
package com.welbeno.android.business.profile.settings.item

import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.SetUserProfileResponse

object ApiErrorCodeMapper : (SetUserProfileResponse) -> ApiErrorCode {
    override fun invoke(response: SetUserProfileResponse): ApiErrorCode {
        return response.code
    }
}

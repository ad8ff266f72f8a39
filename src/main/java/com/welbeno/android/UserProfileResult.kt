/*
 * Outcome of a profile request, holding the profile or an error code and message, plus a new-user
 * flag and a log id.
 */
package com.welbeno.android

import com.welbeno.android.model.UserProfile

data class UserProfileResult(
    val isNewUser: Boolean,
    val userProfile: UserProfile?,
    val errorCode: Int?,
    val errorMsg: String?,
    val logId: String?
)

/*
 * Wraps the user profile API calls. getUserProfile fetches the profile; when the server reports no
 * user, it creates one through setUserProfile and tags the result as new. syncUserProfile resends
 * the cached switches and replaces the UserInfoCache entry with the server's answer.
 */
package com.welbeno.android.business.login.widget

import android.content.Intent
import com.welbeno.android.UserProfileResult
import com.welbeno.android.activity2.ActivityStack
import com.welbeno.android.api.UserApi
import com.welbeno.android.business.login.datasync.SignUpDataSyncActivity
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.GetUserProfileRequest
import com.welbeno.android.model.SetUserProfileRequest
import com.welbeno.android.model.SetUserProfileResponse
import io.reactivex.Observable

object UserProfileService {

    fun setUserProfile(): Observable<SetUserProfileResponse> {
        // The request is sent with no fields set here.
        val request = SetUserProfileRequest()
        return UserApi.setUserProfile(request)
    }

    /**
     * Sends the profile again, with the switches of the cached profile, so the server takes the
     * app's current common params (language, region, time zone); the answer replaces the cache.
     */
    fun syncUserProfile(): Observable<SetUserProfileResponse> {
        val request = SetUserProfileRequest()
        UserInfoCache.currentUser?.let {
            request.hideComment = it.hideComment
            request.isAllowPush = it.isAllowPush
        }
        // The cache is updated with the profile from each emitted response, which may be null.
        return UserApi.setUserProfile(request).doOnNext {
            UserInfoCache.onUserUpdated(it.data?.userProfile)
        }
    }

    fun getUserProfile(): Observable<UserProfileResult> {
        val request = GetUserProfileRequest()
        request.checkIFDeviceHasRechargeInfo = true
        return UserApi.getUserProfile(request).flatMap {
            if (it.code == ApiErrorCode.USERAPI_USER_NOT_EXIST || it.code == ApiErrorCode.USERAPI_USER_NOT_EXIST_BUT_DEVICE_HAS_RECHARGE_INFO) {
                // For the code saying the device has recharge info, the data sync activity starts
                // before the create request runs. Both codes still lead to creating a profile.
                if (it.code == ApiErrorCode.USERAPI_USER_NOT_EXIST_BUT_DEVICE_HAS_RECHARGE_INFO) {
                    launchDataSyncActivity()
                }
                // No profile yet: create one, marking the result as newly created
                setUserProfile().map { setUserProfileData ->
                    UserProfileResult(true, setUserProfileData.data?.userProfile, setUserProfileData.code?.value,
                            setUserProfileData.message, setUserProfileData.logID)
                }
            } else {
                // Any other code, errors included, is passed through with the new flag false and
                // no cache update.
                val result = UserProfileResult(false, it.data?.userProfile, it.code?.value, it.message, it.logID)
                Observable.just(result)
            }
        }
    }

    private fun launchDataSyncActivity() {
        // If getBottomActivity returns null, nothing is launched.
        val activity = ActivityStack.getBottomActivity()
        if (activity != null) {
            activity.startActivity(Intent(activity, SignUpDataSyncActivity::class.java))
        }
    }
}

package com.welbeno.android.business.profile.edit

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.welbeno.android.ILoginService
import com.welbeno.android.api.UserApiService
import com.welbeno.android.common.appservice.IUploaderService
import com.welbeno.android.common.rx.bind.bindLifecycle
import com.welbeno.android.common.rx.bind.observableIo2Main
import com.welbeno.android.common.statistics.exception.ApiException
import com.welbeno.android.common.statistics.report.reportApiRequest
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.FastReviewResult
import com.welbeno.android.model.ImgUploadScene
import com.welbeno.android.model.SetUserProfileRequest
import com.welbeno.android.model.UserProfile
import io.reactivex.functions.Consumer
import my.maya.android.sdk.service_seek.ServiceLocator

class ProfileEditViewModel : ViewModel() {
    var userProfile: UserProfile? = null

    fun updateProfile(
        lifecycleOwner: LifecycleOwner,
        avatar: String? = null,
        username: String? = null,
        birthday: String? = null,
        onSuccess: () -> Unit,
        onFailure: (ApiErrorCode?, FastReviewResult?) -> Unit
    ) {
        // With an avatar, the profile is submitted only after the upload succeeds, using the
        // uploaded URL instead of the local path. A failed upload reports (null, null). If no
        // uploader service is found, neither callback ever fires.
        if (avatar != null) {
            val uploader = ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IUploaderService;", IUploaderService::class.java)
            uploader?.showDialog(
                sceneId = ImgUploadScene.USER_AVATAR.value,
                imageList = arrayOf(avatar),
                facePointKey = 20L,
                lifecycleOwner = lifecycleOwner,
                onSuccess = { url ->
                    submitProfileEdit(lifecycleOwner, url, username, birthday, onSuccess, onFailure)
                },
                onFailure = { onFailure(null, null) })
        } else {
            submitProfileEdit(lifecycleOwner, null, username, birthday, onSuccess, onFailure)
        }
    }

    private fun submitProfileEdit(
        lifecycleOwner: LifecycleOwner,
        avatar: String?,
        username: String?,
        birthday: String?,
        onSuccess: () -> Unit,
        onFailure: (ApiErrorCode?, FastReviewResult?) -> Unit) {
        // Only non-null arguments are set, so any omitted field keeps the request's default value.
        val request = SetUserProfileRequest().apply {
            avatar?.let { this.avatar = it }
            username?.let { this.username = it }
            birthday?.let { this.birthday = it }
        }

        // Captured by the response step and read in the error callback. It stays null unless the
        // response code is USERAPI_USERNAME_FAST_REVIEW_VIOLATION, so onFailure gets a review
        // result only for that case.
        var fastReviewResult: FastReviewResult? = null

        UserApiService.setUserProfile(request)
            .b (Consumer { response ->
                if (response.code == ApiErrorCode.USERAPI_USERNAME_FAST_REVIEW_VIOLATION) {
                    fastReviewResult = response.data.fastReviewResult
                }
            })
            .reportApiRequest("/comic/userapi/set_profile/v1/") { it.code }
            .b {
                //修改成功后同步更新登录服务中的用户资料。
                ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", ILoginService::class.java).setUserProfile(it.data.userProfile)
            }
            .observableIo2Main().bindLifecycle(lifecycleOwner).a({
                onSuccess()
            }, {
                // Errors that are not ApiException reach onFailure with a null error code.
                val error = it as? ApiException
                onFailure(error?.errorCode, fastReviewResult)
            })
    }
}

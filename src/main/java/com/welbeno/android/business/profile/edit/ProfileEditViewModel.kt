/*
 * Saves profile edits by combining the given fields into one set-profile request, after first
 * sending any avatar through an uploader dialog to get its url. The request runs on the IO thread,
 * delivers its result on the main thread and is bound to the caller's lifecycle. On success the
 * returned profile is pushed into the login service before onSuccess runs. On failure, onFailure
 * gets the ApiException error code and any captured fast-review result.
 */
package com.welbeno.android.business.profile.edit

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.welbeno.android.LoginService
import com.welbeno.android.api.UserApi
import com.welbeno.android.common.app2.DialogLauncher
import com.welbeno.android.common.rx.bind.bindLifecycle
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.common.statistics.exception.ApiException
import com.welbeno.android.common.statistics.rx.apiRequestStatistic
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
        // A non-null avatar is uploaded first, and the edit is submitted only from the success
        // callback, with the returned url in place of avatar. If the service lookup returns null,
        // nothing is submitted and neither callback fires.
        if (avatar != null) {
            val uploader = ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IUploaderService;", DialogLauncher::class.java)
            uploader?.showDialog(
                ImgUploadScene.USER_AVATAR.value,
                arrayOf(avatar),
                20L,
                lifecycleOwner,
                { url ->
                    submitProfileEdit(lifecycleOwner, url, username, birthday, onSuccess, onFailure)
                },
                { onFailure(null, null) })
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
        // Only non-null arguments are copied into the request, so a null argument leaves that
        // field at the request's default.
        val request = SetUserProfileRequest().apply {
            avatar?.let { this.avatar = it }
            username?.let { this.username = it }
            birthday?.let { this.birthday = it }
        }

        // Set in doOnNext only for the username fast-review violation code and read later in the
        // error handler, so it stays null for every other failure.
        var fastReviewResult: FastReviewResult? = null

        UserApi.setUserProfile(request)
            .doOnNext(Consumer { response ->
                if (response.code == ApiErrorCode.USERAPI_USERNAME_FAST_REVIEW_VIOLATION) {
                    fastReviewResult = response.data.fastReviewResult
                }
            })
            .apiRequestStatistic("/comic/userapi/set_profile/v1/", { it.code })
            .doOnNext {
                //修改成功后同步更新登录服务中的用户资料。
                ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).setUserProfile(it.data.userProfile)
            }
            .io2main().bindLifecycle(lifecycleOwner).subscribe({
                onSuccess()
            }, {
                // An error that is not an ApiException passes a null error code.
                val error = it as? ApiException
                onFailure(error?.errorCode, fastReviewResult)
            })
    }
}

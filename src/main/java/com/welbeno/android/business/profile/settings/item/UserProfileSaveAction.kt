/*
 * Side-effect step for the profile-update stream. On each response it looks up the login service
 * and stores the response's user profile there, so later reads see the updated values.
 */
package com.welbeno.android.business.profile.settings.item

import com.welbeno.android.LoginService
import com.welbeno.android.model.SetUserProfileResponse
import io.reactivex.functions.Consumer
import my.maya.android.sdk.service_seek.ServiceLocator

object UserProfileSaveAction : Consumer<SetUserProfileResponse> {

    override fun accept(response: SetUserProfileResponse) {
        val loginService = ServiceLocator.getService(
            "Lcom/welbeno/android/ILoginService;",
            LoginService::class.java
        )
        loginService.setUserProfile(response.data.userProfile)
    }
}

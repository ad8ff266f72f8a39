/*
 * Starts Facebook and Google sign-in through services looked up in PlatformRegistry, and reads the
 * ID token from a result bundle. Each login method hands the platform's result handler back to the
 * caller. The two abstract callback bases bind the app ID from LoginConfigManager.config and a
 * platform name, and subclasses supply the rest.
 */
package com.welbeno.android.business.login.widget

import android.app.Activity
import android.os.Bundle
import com.bytedance.sdk.account.platform.BaseLoginCallback
import com.bytedance.sdk.account.platform.api.GoogleLoginPlatform
import com.bytedance.sdk.account.platform.api.LoginPlatform
import com.bytedance.sdk.account.platform.base.PlatformRegistry
import com.bytedance.services.apm.api.ExceptionReporter
import com.welbeno.android.LoginConfigManager

object SocialLoginHelper {

    @JvmStatic
    fun loginWithFacebook(
        activity: Activity,
        faceBookLoginCallback: FacebookLoginCallback
    ): LoginPlatform.ActivityResultHandler {
        // Only the public_profile read permission is requested.
        return PlatformRegistry.getService(LoginPlatform::class.java)
            .loginWithReadPermissions(activity, listOf("public_profile"), faceBookLoginCallback)
    }

    @JvmStatic
    fun loginWithGoogle(
        activity: Activity,
        googleLoginCallback: GoogleLoginCallback
    ): GoogleLoginPlatform.ResultHandler? {
        // This stays null if the service lookup or the login throws; the exception is reported and
        // null is returned, so callers must handle a missing handler.
        var resultHandler: GoogleLoginPlatform.ResultHandler? = null
        try {
            val googlePlatform = PlatformRegistry.getService(GoogleLoginPlatform::class.java)
            // The callback's login mode is set before login is started with it.
            googleLoginCallback.setLoginMode(1)
            resultHandler = googlePlatform.login(activity, 1, googleLoginCallback)
        } catch (e: Exception) {
            ExceptionReporter.reportException(e, "")
        }
        return resultHandler
    }

    // The token key is "idToken" or "id_token" depending on the platform and the Google service state
    @JvmStatic
    fun getIdToken(
        data: Bundle?,
        loginPlatform: Int
    ): String? {
        var idToken: String? = null
        // When loginPlatform is 0, the key idToken is always read. When it is 1, idToken is read
        // only if the Google service exists and reports enabled, otherwise id_token. Any other
        // value reads id_token. A null bundle gives null in every case.
        if (loginPlatform == 0) {
            idToken = data?.getString("idToken")
        } else if (loginPlatform == 1) {
            val googlePlatform = PlatformRegistry.getService(GoogleLoginPlatform::class.java)
            if (googlePlatform != null && googlePlatform.isEnabled()) {
                idToken = data?.getString("idToken")
            } else {
                idToken = data?.getString("id_token")
            }
        } else {
            idToken = data?.getString("id_token")
        }
        return idToken
    }

    /**
     * The Facebook app ID is read from config each time a callback is constructed.
     */
    abstract class FacebookLoginCallback(activity: Activity) : BaseLoginCallback(
        activity,
        LoginConfigManager.config.facebookAppId,
        "facebook"
    )

    /**
     * The Google app ID is likewise read from config at construction.
     */
    abstract class GoogleLoginCallback(activity: Activity) : BaseLoginCallback(
        activity,
        LoginConfigManager.config.googleAppId,
        "google"
    )
}

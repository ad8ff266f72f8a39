/*
 * Contract for the signed-in user's state and login actions. Read-only properties expose the
 * current session and profile. The observe methods deliver nickname, profile and avatar values to
 * callbacks, each with a LifecycleOwner. Other methods start third-party login, restore or end the
 * session, and push login-state changes to listeners.
 */
package com.welbeno.android

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.welbeno.android.callback.ActivityResultListener
import com.welbeno.android.callback.AuthResultListener
import com.welbeno.android.callback.VisibilityListener
import com.welbeno.android.model.UserProfile

interface LoginService {
    val sessionToken: String
    val nickname: String
    val isLoggedIn: Boolean
    val avatarUrl: String?
    val userId: Long
    val isNewUser: Boolean
    val ageRange: Int?
    val isBookshelfSyncPending: Boolean
    val isCommentHidden: Boolean
    val userInfo: UserInfo?

    fun getPlatformAppId(platform: String?): String
    /** The phone number the signed-in account is bound to. */
    fun getBindPhone(): String?
    /** The signed-in account's secure (opaque) user id. */
    fun getSecUserId(): String?
    fun observeNickname(owner: LifecycleOwner, callback: (String?) -> Unit)
    fun observeUserProfile(owner: LifecycleOwner, callback: (UserProfile?) -> Unit)
    fun observeUserAvatar(owner: LifecycleOwner, callback: (String?) -> Unit)
    fun addVisibilityListener(listener: VisibilityListener)
    fun setUserProfile(userProfile: UserProfile?)
    fun setBookshelfSyncPending(pending: Boolean)
    /**
     * When a caller leaves out forceDispatch, it defaults to false.
     */
    fun dispatchLoginStatusChange(isLoggedIn: Boolean, forceDispatch: Boolean = false)
    fun removeVisibilityListener(listener: VisibilityListener)
    /**
     * Both the listener argument and the returned ActivityResultListener may be null, so callers
     * must handle either one being absent.
     */
    fun thirdPartyLogin(activity: Activity, platform: String, listener: AuthResultListener?): ActivityResultListener?
    fun restoreSession()
    fun logout(afterLogout: () -> Unit)

    fun refreshUserInfo()
}

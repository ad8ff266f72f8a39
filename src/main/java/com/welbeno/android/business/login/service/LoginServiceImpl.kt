/*
 * Implements the login service on top of an account SDK object, the cached user in UserInfoCache
 * and RxJava pipelines that fetch and sync profile data. restoreSession picks one of two paths.
 * One runs only a background profile sync. The other announces a login, fetches the profile on an
 * IO thread, then stores it in the cache on the main thread and starts another sync. Login-state
 * changes reach registered VisibilityListeners through dispatchLoginStatusChange. Third-party
 * login returns a listener that the caller must feed activity results to, so the platform flow can
 * finish and report success or failure.
 */
package com.welbeno.android.business.login.service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.collection.c
import com.welbeno.android.LoginConfigManager
import com.welbeno.android.LoginService
import com.welbeno.android.ThirdPartyAuthInfo
import com.welbeno.android.UserInfo
import com.welbeno.android.UserProfileResult
import com.welbeno.android.business.login.widget.NetworkErrorToast
import com.welbeno.android.business.login.widget.SocialLoginHelper
import com.welbeno.android.business.login.widget.UserInfoCache
import com.welbeno.android.business.login.widget.toDisplayUser
import com.welbeno.android.business.login.widget.UserProfileService
import com.welbeno.android.business.model.ComicUserPrefs
import com.welbeno.android.business.repository.ComicReadInfoDao
import com.welbeno.android.callback.ActivityResultListener
import com.welbeno.android.callback.AuthResultListener
import com.welbeno.android.callback.VisibilityListener
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.model.UserProfile
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.concurrent.Callable

/**
 * The flag is read and written from different threads, so it is volatile. isBookshelfSyncPending and
 * setBookshelfSyncPending are its only accessor pair.
 */
class LoginServiceImpl : LoginService {

    private @Volatile
    var bookshelfSyncPending: Boolean = false

    /**
     * Filled by addVisibilityListener and emptied by removeVisibilityListener;
     * dispatchLoginStatusChange walks it with forEach to notify each registered listener.
     */
    private val listeners = c<VisibilityListener>()

    override fun restoreSession() {
        val iGetService = com.bytedance.sdk.account.e.e.a(BaseApplication2.inst.context)
        // When the account object's b() returns false, only a fire-and-forget profile sync is
        // started on the IO scheduler and the method returns, skipping the login pipeline below.
        if (!iGetService.b()) {
            UserProfileService.syncUserProfile()
                .subscribeOn(Schedulers.io())
                .subscribe()
            return
        }
        // Each cached-user emission first dispatches a login change, then is replaced by the
        // result of getUserProfile. That doOnNext sits before observeOn, so it does not run on the
        // main thread. Results are delivered on the main thread to ProfileSaveConsumer, and errors
        // go to ErrorLogConsumer, which logs them.
        UserInfoCache.getUserInfoObservable()
            .doOnNext(Consumer<ComicUserPrefs> { dispatchLoginStatusChange(true) })
            .flatMap(LoginObservableMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(IgnoreResultConsumer)
            .subscribe(ProfileSaveConsumer, ErrorLogConsumer)
    }

    /**
     * The profile, null included, is passed straight to the cache, which drives the LiveData
     * observed below.
     */
    override fun setUserProfile(userProfile: UserProfile?) {
        UserInfoCache.onUserUpdated(userProfile)
    }

    /**
     * Read from the normal key-value store, defaulting to false when the key was never written;
     * the account SDK object is not consulted here.
     */
    override val isLoggedIn: Boolean get() = MayaKevaProvider.getNormalKeva().getBoolean("login_flag_has_sign_up", false)

    override val isNewUser: Boolean get() {
        return com.bytedance.sdk.account.e.e.a(BaseApplication2.inst.context).b()
    }

    override val userId: Long get() {
        return com.bytedance.sdk.account.e.e.a(BaseApplication2.inst.context).c()
    }

    override val nickname: String get() {
        return com.bytedance.sdk.account.e.e.a(BaseApplication2.inst.context).d()
    }

    override val avatarUrl: String get() {
        return com.bytedance.sdk.account.e.e.a(BaseApplication2.inst.context).g()
    }

    /**
     * Null when no user is cached or the cached user has no age range.
     */
    override val ageRange: Int? get() {
        return UserInfoCache.currentUser?.ageRange?.value
    }

    /**
     * hideComment is a Short, so 1 is converted before comparing; any other value, or no cached
     * user, gives false.
     */
    override val isCommentHidden: Boolean get() {
        return UserInfoCache.currentUser?.let {
            it.hideComment == 1.toShort()
        } ?: false
    }

    /**
     * The cached user, possibly null, is handed to toDisplayUser together with the current userId
     * rendered as a string.
     */
    override val userInfo: UserInfo? get() {
        return UserInfoCache.currentUser
            .let { toDisplayUser(it, userId.toString()) }
    }

    /**
     * LiveData ties the observation to the owner's lifecycle; the lambda is wrapped in an Observer
     * adapter.
     */
    override fun observeUserProfile(lifecycleOwner: LifecycleOwner, onUserProfileChanged: (UserProfile?) -> Unit) {
        UserInfoCache.userLiveData.observe(lifecycleOwner, UserProfileObserver(onUserProfileChanged))
    }

    override fun observeNickname(lifecycleOwner: LifecycleOwner, onUsernameChanged: (String?) -> Unit) {
        UserInfoCache.usernameLiveData.observe(lifecycleOwner, UsernameObserver(onUsernameChanged))
    }

    override fun observeUserAvatar(lifecycleOwner: LifecycleOwner, onUserAvatarChanged: (String?) -> Unit) {
        UserInfoCache.avatarLiveData.observe(lifecycleOwner, AvatarObserver(onUserAvatarChanged))
    }

    override fun logout(afterLogout: () -> Unit) {
        // The id is read once before the request, so the callback uses the id from when logout
        // began instead of reading the getter again later.
        val userId = userId
        com.bytedance.sdk.account.e.d.a().a("user_logout", null, object : com.bytedance.sdk.account.api.a.a_2<com.bytedance.sdk.account.api.a.d>() {
            override fun a(response: com.bytedance.sdk.account.api.a.d) {
                // On success the cache is reloaded for that id, a logged-out change is dispatched
                // and afterLogout runs, in that order. On failure only a network error toast is
                // shown and afterLogout is never called.
                if (response.c) {
                    UserInfoCache.loadUserInfo(userId.toString())
                    dispatchLoginStatusChange(false)
                    afterLogout.invoke()
                    return
                }

                NetworkErrorToast.showNetworkErrorToast()
            }
        })
    }

    /**
     * Example: "google" gives the configured Google app id, while null or any unlisted platform
     * gives an empty string.
     */
    override fun getPlatformAppId(platform: String?): String {
        return when (platform) {
            "google" -> LoginConfigManager.config.googleAppId
            "facebook" -> LoginConfigManager.config.facebookAppId
            else -> ""
        }
    }

    /**
     * Only "google" and "facebook" start a flow. For any other platform nothing starts, null is
     * returned and callback is never invoked.
     */
    override fun thirdPartyLogin(activity: Activity, platform: String, callback: AuthResultListener?): ActivityResultListener? {
        var platformLogin: com.bytedance.sdk.account.platform.b.a_2? = null
        when (platform) {
            "google" -> {
                // On success the token from SocialLoginHelper.getIdToken(bundle, 1) is reported as
                // accessTokenSecret. The super call comes first so the base callback's own
                // handling runs before the caller is told.
                platformLogin = SocialLoginHelper.loginWithGoogle(activity, object : SocialLoginHelper.GoogleLoginCallback(activity) {

                    override fun a(bundle: Bundle?) {
                        super.a(bundle)
                        callback?.onAuthSuccess(ThirdPartyAuthInfo(
                            accessTokenSecret = SocialLoginHelper.getIdToken(bundle, 1),
                            platformAppId = getPlatformAppId(platform),
                            platform = platform
                        ))
                    }

                    override fun a(gVar: com.bytedance.sdk.account.api.a.g?) {
                    }

                    // The failure info carries gVar's e as errorCode, which is null when gVar is
                    // null.
                    override fun b(gVar: com.bytedance.sdk.account.api.a.g?) {
                        callback?.onAuthFailure(ThirdPartyAuthInfo(
                            platformAppId = getPlatformAppId(platform),
                            platform = platform,
                            errorCode = gVar?.e
                        ))
                    }
                })
            }
            "facebook" -> {
                platformLogin = SocialLoginHelper.loginWithFacebook(activity, object : SocialLoginHelper.FacebookLoginCallback(activity) {

                    // The token is read from the bundle key "access_token" and is null when the
                    // bundle or the key is missing.
                    override fun a(bundle: Bundle?) {
                        super.a(bundle)
                        callback?.onAuthSuccess(ThirdPartyAuthInfo(
                            accessToken = bundle?.getString("access_token"),
                            platformAppId = getPlatformAppId(platform),
                            platform = platform
                        ))
                    }

                    override fun a(gVar: com.bytedance.sdk.account.api.a.g?) {
                    }

                    override fun b(gVar: com.bytedance.sdk.account.api.a.g?) {
                        callback?.onAuthFailure(ThirdPartyAuthInfo(
                            platformAppId = getPlatformAppId(platform),
                            platform = platform,
                            errorCode = gVar?.e
                        ))
                    }
                })
            }
        }
        // The platform login object is wrapped so the caller can forward onActivityResult to it;
        // null when no flow was started.
        return platformLogin?.let {
            PlatformResultListener(it)
        }
    }

    override fun getBindPhone(): String? {
        return com.bytedance.sdk.account.e.e.a(BaseApplication2.inst.context).mobile()
    }

    override fun getSecUserId(): String? {
        return com.bytedance.sdk.account.e.e.a(BaseApplication2.inst.context).secUserId()
    }

    /**
     * The sync is subscribed with no consumers, so its result is discarded.
     */
    override fun refreshUserInfo() {
        UserProfileService.syncUserProfile()
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    override val sessionToken: String get() {
        return com.bytedance.sdk.account.e.e.a(BaseApplication2.inst.context).a()
    }

    override val isBookshelfSyncPending: Boolean get() = bookshelfSyncPending

    override fun setBookshelfSyncPending(pending: Boolean) {
        this.bookshelfSyncPending = pending
    }

    override fun addVisibilityListener(listener: VisibilityListener) {
        listeners.a(listener)
    }

    override fun removeVisibilityListener(listener: VisibilityListener) {
        listeners.b(listener)
    }

    override fun dispatchLoginStatusChange(loggedIn: Boolean, fromSync: Boolean) {
        // The default user's read info is copied only when both flags are true. Listeners below
        // are notified in every case, including logout.
        if (loggedIn && fromSync) {
            // The copy runs on the IO scheduler, so the listeners below are notified without
            // waiting for it and may fire while it is still running.
            Observable.fromCallable(Callable<Unit> {
                copyDefaultUserReadInfo()
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
        listeners.forEach {
            it.onVisibilityChanged(loggedIn, fromSync)
        }
    }

    /**
     * The read-info database service is looked up by its descriptor string, and the default user's
     * read info is copied to the current userId.
     */
    private fun copyDefaultUserReadInfo() {
        ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IReadInfoDbService;", ComicReadInfoDao::class.java)
            .copyDefaultUserReadInfo(userId.toString())
    }

    /**
     * The prefs value is ignored; each emission is mapped to a new getUserProfile observable.
     */
    private object LoginObservableMapper : Function<ComicUserPrefs, Observable<UserProfileResult>> {
        override fun apply(prefs: ComicUserPrefs): Observable<UserProfileResult> {
            return UserProfileService.getUserProfile()
        }
    }

    /**
     * A no-op placed after observeOn; the stored result is handled by ProfileSaveConsumer.
     */
    private object IgnoreResultConsumer : Consumer<UserProfileResult> {
        override fun accept(t: UserProfileResult) {
        }
    }

    private object ProfileSaveConsumer : Consumer<UserProfileResult> {
        override fun accept(userProfileResult: UserProfileResult) {
            // A result with a null userProfile is dropped. Otherwise the cache is updated first,
            // then another background sync is started.
            userProfileResult.userProfile?.let {
                UserInfoCache.onUserUpdated(it)
                UserProfileService.syncUserProfile()
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            }
        }
    }

    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Only the throwable's string form is logged, at debug level under this class's tag;
            // the stream ends after an error.
            Logger.d("LoginServiceImpl", t.toString())
        }
    }

    private class PlatformResultListener(private val platformLogin: com.bytedance.sdk.account.platform.b.a_2) : ActivityResultListener {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // The request code, result code and data are passed unchanged so the platform SDK can
            // finish its flow and call the callbacks set up in thirdPartyLogin.
            platformLogin.a(requestCode, resultCode, data)
        }
    }

    private class UserProfileObserver(private val callback: (UserProfile?) -> Unit) : Observer<UserProfile?> {
        /**
         * Adapts the caller's lambda to a LiveData Observer; UsernameObserver and AvatarObserver
         * follow the same pattern for String values.
         */
        override fun onChanged(t: UserProfile?) {
            callback.invoke(t)
        }
    }

    private class UsernameObserver(private val callback: (String?) -> Unit) : Observer<String?> {
        override fun onChanged(t: String?) {
            callback.invoke(t)
        }
    }

    private class AvatarObserver(private val callback: (String?) -> Unit) : Observer<String?> {
        override fun onChanged(t: String?) {
            callback.invoke(t)
        }
    }

}

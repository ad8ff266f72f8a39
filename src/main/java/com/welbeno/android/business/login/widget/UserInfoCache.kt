/*
 * Holds the current user profile in memory, publishes it through three LiveData fields, and keeps
 * it in step with a settings row stored through ComicSettingsDao. onUserUpdated can be called
 * directly or via getUserInfoObservable after loading the row. It replaces the cached profile and
 * writes it back on an io thread, but only when the profile differs from the current one. The
 * phone number and region are held separately so that getFullPhoneNumber can join them.
 */
package com.welbeno.android.business.login.widget

import androidx.lifecycle.MutableLiveData
import com.welbeno.android.LoginService
import com.welbeno.android.business.repository.ComicSettingsDao
import com.welbeno.android.business.model.ComicUserPrefs
import com.welbeno.android.business.profile.api.CountryCode
import com.welbeno.android.common.log.ComicLogger
import com.welbeno.android.common.utils.thread.runOnMainThread
import com.welbeno.android.model.UserProfile
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.concurrent.Callable

object UserInfoCache {

    val userLiveData = MutableLiveData<UserProfile>()
    val usernameLiveData = MutableLiveData<String>()
    val avatarLiveData = MutableLiveData<String>()

    var currentUser: UserProfile? = null
        private set
    var regionInfo: CountryCode? = null

    var phoneNumber: String? = null

    fun onUserUpdated(user: UserProfile?) {
        // A null profile is ignored, so a missing stored row never clears the cache.
        user ?: return
        val userId = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId.toString()
        // When isSameProfile reports a match, both the LiveData update and the database write are
        // skipped.
        if (!isSameProfile(currentUser, user)) {
            updateCurrentUser(user)
            val userInfo = user.toDbUser(true, userId)
            saveUserInfo(userInfo)
        }
    }

    fun loadUserInfo(userId: String): Disposable {
        // This clears currentUser without notifying observers, because notifyUserChanged ignores
        // null; the LiveData fields keep their last values.
        updateCurrentUser(null)
        // updateSettingInt runs on an io thread and is observed on the main thread with an empty
        // subscriber; the returned Disposable lets the caller cancel it.
        return Observable.fromCallable(Callable {
            ServiceLocator
                .getService("Lcom/welbeno/android/business/db/api/IUserInfoDbService;", ComicSettingsDao::class.java)
                .updateSettingInt(userId, 0)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    // With no logged-in row, loadSettings gives null, which fromCallable hands on as an error.
    fun getUserInfoObservable() =
        Observable.fromCallable<ComicUserPrefs>(Callable {
            // Nothing is subscribed here, so both the load and the onUserUpdated side effect run
            // on whatever scheduler the caller subscribes on.
            ServiceLocator
                .getService("Lcom/welbeno/android/business/db/api/IUserInfoDbService;", ComicSettingsDao::class.java)
                .loadSettings()
        }).doOnNext { ComicUserPrefs ->
            onUserUpdated(
                ComicUserPrefs?.let {
                    it.toUserProfile()
                }
            )
        }

    fun getFullPhoneNumber(): String? {
        // Without an area code the bare number is returned; for example, area code 44 with number
        // 7700 gives +447700.
        return if (regionInfo?.phoneAreaCode == null) {
            phoneNumber
        } else {
            "+${regionInfo?.phoneAreaCode}$phoneNumber"
        }
    }

    private fun updateCurrentUser(user: UserProfile?) {
        currentUser = user
        notifyUserChanged(user)
    }

    private fun notifyUserChanged(userProfile: UserProfile?) {
        // Null is dropped, so observers never receive a null profile.
        userProfile ?: return
        runOnMainThread {
            userLiveData.setValue(userProfile)
            // Username and avatar are set only when they change, so their observers fire less
            // often than those of userLiveData, which is set on every call.
            if (userProfile.username != usernameLiveData.getValue()) {
                usernameLiveData.setValue(userProfile.username)
            }
            if (userProfile.avatar != avatarLiveData.getValue()) {
                avatarLiveData.setValue(userProfile.avatar)
            }
        }
    }

    /**
     * This returns a Disposable that onUserUpdated discards, so the write cannot be cancelled
     * there and its outcome is only logged.
     */
    private fun saveUserInfo(userInfo: ComicUserPrefs) = Completable.fromCallable(Callable {
        ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IUserInfoDbService;", ComicSettingsDao::class.java).saveSettings(userInfo)
    })
        .subscribeOn(Schedulers.io())
        .subscribe({ ComicLogger.info("UserInfoInstance", "save user info to db success") },
            { ComicLogger.error("UserInfoInstance", "save user info to db error: $it") })
}

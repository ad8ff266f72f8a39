/*
 * Reads trial-read integers from one of two key-value stores, picked again on every read by
 * whether the login service reports a new user.
 */
package com.welbeno.android.business.trialread.widget

import com.welbeno.android.LoginService
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.libpersistence_maya.encrypt.BaseKevaHelper
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * 试读相关的持久化读封装。
 *
 * 新用户走用户级 storage（uid keva），其余走共用 sp。
 */
object TrialReadPrefs {

    fun getInt(key: String, default: Int): Int {
        return storage().getInt(key, default)
    }

    private fun storage(): BaseKevaHelper {
        // If the login service is absent or its flag is null, the comparison with true fails and
        // the shared normal store is used.
        val isNewUser = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)?.isNewUser == true
        return if (isNewUser) MayaKevaProvider.getUidKeva() else MayaKevaProvider.getNormalKeva()
    }
}

/*
 * Keeps the auth flag as an Int under one key in the normal Keva store.
 */
package com.welbeno.android.common.impl

import android.content.Context
import com.welbeno.android.common.app2.UserAuthStore
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider

class UserAuthStoreImpl : UserAuthStore {

    /**
     * True only for a stored 1; a missing key reads as 0, and 2 reads false.
     */
    override fun isUserAuth(): Boolean {
        return MayaKevaProvider.getNormalKeva().getInt(
            key,
            0
        ) == 1
    }

    override fun setUserAuth(context: Context, value: Int) {
        MayaKevaProvider.getNormalKeva().putInt(key, value)
    }

    companion object{
        const val key = "user_auth_kay"
    }
}

/*
 * Stores and reads a user auth flag; writing takes a Context, reading does not.
 */
package com.welbeno.android.common.app2

import android.content.Context

interface UserAuthStore {
    fun setUserAuth(context: Context, value: Int)
    fun isUserAuth(): Boolean
}

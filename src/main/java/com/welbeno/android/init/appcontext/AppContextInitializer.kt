package com.welbeno.android.init.appcontext

import com.ss.android.common.AppContext

/**
 * Keeps the app's AppContext (ids, versions, channel) for the SDKs that ask for it.
 */
object AppContextInitializer {
    @Volatile
    var appContext: AppContext? = null
        private set

    fun init(appContext: AppContext) {
        this.appContext = appContext
    }
}

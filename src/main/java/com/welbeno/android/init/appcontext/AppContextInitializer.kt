package com.welbeno.android.init.appcontext

import com.ss.android.common.b_2

/**
 * Keeps the app's AppContext (ids, versions, channel) for the SDKs that ask for it.
 */
object AppContextInitializer {
    @Volatile
    var appContext: b_2? = null
        private set

    fun init(appContext: b_2) {
        this.appContext = appContext
    }
}

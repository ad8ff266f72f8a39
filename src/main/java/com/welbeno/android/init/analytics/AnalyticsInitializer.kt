package com.welbeno.android.init.analytics

import android.app.Application

/**
 * Analytics set-up, run before the network interceptors are added. The analytics host is the
 * vendor's, so only the application is kept; the first call wins.
 */
object AnalyticsInitializer {
    var application: Application? = null
        private set

    fun init(application: Application) {
        if (this.application != null) return
        this.application = application
    }
}

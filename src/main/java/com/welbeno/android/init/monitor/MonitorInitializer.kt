package com.welbeno.android.init.monitor

import android.app.Application

/**
 * Performance monitor set-up. The monitor reports to the vendor's servers, so only the state is
 * kept here; the first call wins.
 */
object MonitorInitializer {
    var initialized: Boolean = false
        private set
    var debug: Boolean = false
        private set

    fun init(application: Application, debug: Boolean) {
        if (initialized) return
        initialized = true
        this.debug = debug
    }
}

package com.welbeno.android.init.applog

import android.app.Application
import com.welbeno.android.common.app2.AppLogConfig
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * Starts AppLog with the app's listener manager as its config listener and session hook. The device
 * is registered once AppLog has its ids, which this host has from the start, so the config update
 * is told at once.
 */
object AppLogInitializer {
    private var initialized = false

    fun init(application: Application) {
        if (initialized) return
        initialized = true
        val appLogConfig = ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IAppLogInitService;",
            AppLogConfig::class.java
        )
        com.ss.android.common.applog.a_2.b(appLogConfig)
        appLogConfig.onConfigUpdate()
    }
}

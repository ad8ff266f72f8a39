/*
 * Application callback for a second launch path. onCompleteWith only forwards the base context to
 * ComicApplication.onBaseContextAttached, and onComplete runs the app-wide initializers one after
 * another in a fixed order, ending with push setup.
 */
package com.welbeno.android.app

import android.content.Context
import com.welbeno.android.init.applog.ApplogNetworkClient
import com.welbeno.android.init.context.ContextInitializer
import com.welbeno.android.init.device.CrashInitializer
import com.welbeno.android.init.logging.LogInitializer
import com.welbeno.android.init.monitor.MonitorInitializer
import com.welbeno.android.init.network.NetworkInitializer
import com.welbeno.android.tech.callback.ContextCallback
import com.welbeno.android.tech.push.PushInitializer

class AppStartupDelegate(private val comicApplication: ComicApplication) : ContextCallback {
    override fun onCompleteWith(base: Context) {
        comicApplication.onBaseContextAttached(base)
    }

    /**
     * Debug logging and services come first. Then come the context, monitor, network, logging and
     * crash initializers and the version info. After that an ApplogNetworkClient is handed to the
     * utility call, and push runs last.
     */
    override fun onComplete() {
        initDebugLogging(comicApplication)
        comicApplication.initServices()
        ContextInitializer.init(comicApplication)
        MonitorInitializer.init(comicApplication, true)
        NetworkInitializer.init(comicApplication)
        LogInitializer.init(comicApplication)
        CrashInitializer.init(comicApplication)
        comicApplication.initVersionInfo()
        com.bytedance.common.utility.i.a(ApplogNetworkClient())
        initPush()
    }

    private fun initPush() {
        PushInitializer.init(comicApplication)
    }
}

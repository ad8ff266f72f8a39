/*
 * Initializes the hybrid web view module through the service locator at most once per process.
 */
package com.welbeno.android.init.webview.hybrid

import android.content.Context
import com.welbeno.android.tech.webview.api.ModuleInitializer
import my.maya.android.sdk.service_seek.ServiceLocator

object WebViewInitializer {
    private var initialized = false

    fun init(context: Context) {
        // The flag is set before initialize runs, so a later call returns early even if that first
        // initialize threw.
        if (initialized) return
        initialized = true

        ServiceLocator.getService(
            "Lcom/welbeno/android/tech/webview/api/IHybridInitService;",
            ModuleInitializer::class.java
        ).initialize(context)
    }
}

/*
 * Passes each of two interface classes, BridgeService and AppCommonContext, to d.a together with a
 * newly made implementation. Every call to initialize creates new instances, and the context
 * argument is not read.
 */
package com.welbeno.android.tech.webview.impl

import android.content.Context

import com.bytedance.news.common.service.manager.d
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.welbeno.android.tech.webview.api.ModuleInitializer
import com.welbeno.android.tech.webview.jsbridge.BridgeServiceImpl

class WebViewModuleInitializerImpl : ModuleInitializer {
    override fun initialize(context: Context) {
        d.a(BridgeService::class.java, BridgeServiceImpl())
        // AppCommonContextImpl looks up its service while it is being constructed, so that service
        // must be obtainable by the time initialize runs.
        d.a(AppCommonContext::class.java, AppCommonContextImpl())
    }
}

/*
 * Adapts the app-info service from ServiceLocator to the AppCommonContext interface. Every getter
 * except getSdkAppId forwards straight to that service, and getSdkAppId returns a fixed string
 * instead. The service is looked up once, when an instance is built, and all the getters share it.
 * Because the lookup happens during construction, the service has to be obtainable before this
 * class is created.
 */
package com.welbeno.android.tech.webview.impl

import android.content.Context

import com.bytedance.services.app.common.context.api.AppCommonContext
import com.welbeno.android.common.app2.AppInfoProvider

import my.maya.android.sdk.service_seek.ServiceLocator

class AppCommonContextImpl : AppCommonContext {
    /**
     * The lookup uses a descriptor string and the class AppInfoProvider. The result is held so
     * that each getter reuses the same object rather than repeating the lookup.
     */
    private val Impl = ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAppContextService;", AppInfoProvider::class.java)


    override fun getContext(): Context {
        return Impl.getContext()
    }

    override fun getStringAppName(): String {
        return Impl.getStringAppName()
    }

    override fun getAppName(): String {
        return Impl.getAppName()
    }

    override fun getVersion(): String {
        return Impl.getVersion()
    }

    override fun getFeedbackAppKey(): String {
        return Impl.getFeedbackAppKey()
    }

    override fun getChannel(): String {
        return Impl.getChannel()
    }

    override fun getTweakedChannel(): String {
        return Impl.getTweakedChannel()
    }

    override fun getVersionCode(): Int {
        return Impl.getVersionCode()
    }

    override fun getDeviceId(): String {
        return Impl.getDeviceId()
    }

    override fun getUpdateVersionCode(): Int {
        return Impl.getUpdateVersionCode()
    }

    override fun getManifestVersionCode(): Int {
        return Impl.getManifestVersionCode()
    }

    override fun getManifestVersion(): String {
        return Impl.getManifestVersion()
    }

    override fun getAid(): Int {
        return Impl.getAid()
    }

    override fun getAbClient(): String {
        return Impl.getAbClient()
    }

    override fun getAbFlag(): Long {
        return Impl.getAbFlag()
    }

    override fun getAbVersion(): String {
        return Impl.getAbVersion()
    }

    override fun getAbGroup(): String {
        return Impl.getAbGroup()
    }

    override fun getAbFeature(): String {
        return Impl.getAbFeature()
    }

    /**
     * This is the only getter that does not consult Impl, so its value cannot change at runtime.
     */
    override fun getSdkAppId(): String {
        return "YOUR_SDK_APP_ID"
    }
}

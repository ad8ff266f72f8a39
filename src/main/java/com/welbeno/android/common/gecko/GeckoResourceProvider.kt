/*
 * Implements WebHost by forwarding most calls to the shared GeckoMgr instance. initSdk builds the
 * client, initWebView initialises the manager, and clearCache releases it. The font cookie is
 * looked up in the root directory from GeckoRegister, keyed by the value getUserAgent returns.
 */
package com.welbeno.android.common.gecko

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.welbeno.android.common.app2.WebHost
import java.io.File

class GeckoResourceProvider : WebHost {

    override fun shouldInterceptRequest(
        view: WebView,
        url: String
    ): WebResourceResponse? = GeckoMgr.inst().interceptRequest(view, url)


    override fun initSdk(application: Application) {
        GeckoMgr.inst().buildFalconClient(application)
    }

    override fun clearCache() {
        GeckoMgr.inst().release()
    }

    /**
     * The user agent here is GeckoMgr's access key. getCookie passes this same value as its lookup
     * argument.
     */
    override fun getUserAgent(context: Context): String = GeckoMgr.inst().getAccessKey(context)

    override fun getCookie(application: Context): String? {
        val rootDir = GeckoRegister().registerRootDir(application)
        val ua = getUserAgent(application)
        val fontCookie: String? =
            com.bytedance.geckox.utils.j.a(File(rootDir), ua, "font")
        // An empty lookup result is mapped to null, so callers see only null or a non-empty
        // cookie.
        return if (TextUtils.isEmpty(fontCookie)) null else fontCookie
    }

    override fun initWebView(application: Application) {
        GeckoMgr.inst().init(application)
    }
}

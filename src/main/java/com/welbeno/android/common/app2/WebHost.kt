/*
 * Groups WebView duties: SDK and WebView setup from an Application, per-Context cookie and user
 * agent, cache clearing, and per-URL request interception returning a nullable response.
 */
package com.welbeno.android.common.app2

import android.app.Application
import android.content.Context
import android.webkit.WebResourceResponse
import android.webkit.WebView

interface WebHost {
    fun clearCache()
    fun getCookie(context: Context): String?
    fun getUserAgent(context: Context): String?
    fun initSdk(application: Application)
    fun initWebView(application: Application)
    fun shouldInterceptRequest(webView: WebView, url: String): WebResourceResponse?
}

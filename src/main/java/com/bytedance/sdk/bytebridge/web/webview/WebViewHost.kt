/*
 * Adapts a single Android WebView to the host interface by forwarding the activity, URL, page-load
 * and script calls to that view. Hosts are compared by the WebView they wrap.
 */
package com.bytedance.sdk.bytebridge.web.webview

import android.app.Activity
import android.webkit.ValueCallback
import android.webkit.WebView
import java.util.concurrent.ConcurrentHashMap

internal class WebViewHost(webView: WebView) : WebViewHostBase(webView) {

    companion object {
        private val instances: ConcurrentHashMap<WebView, WebViewHost> = ConcurrentHashMap()
    }

    /**
     * Equality and hashing both read this field, so assigning a new view changes how the host
     * compares and hashes.
     */
    override var webView: WebView = webView

    override fun getActivity(): Activity? {
        // Returns null when the view's context is not itself an Activity.
        return webView.context as? Activity
    }

    override fun getUrl(): String? {
        return webView.url
    }

    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        webView.evaluateJavascript(script, callback)
    }


    /**
     * Two hosts are equal when they wrap the same WebView.
     */
    override fun equals(other: Any?): Boolean {
        return other is WebViewHost && this.webView == other.webView
    }

    override fun hashCode(): Int {
        return webView.hashCode()
    }
}

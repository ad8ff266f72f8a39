/*
 * Passes every request through UrlRewriter.rewriteToHttps, and when that returns a different
 * non-null URL, logs it, rebuilds the request with that URL and proceeds with the rebuilt request.
 * Requests whose URL comes back unchanged or null proceed as received, and a null chain yields
 * null.
 */
package com.welbeno.android.app.interceptor

import android.text.TextUtils
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.sdk.bridge.BridgeLogger

class UrlRewriteInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain?): SsResponse<*>? {
        var request: Request? = null
        if (chain != null) {
            val originalRequest = chain.request()
            if (originalRequest != null) {
                val url = originalRequest.url
                val rewriteToHttps = UrlRewriter.rewriteToHttps(url)
                if (rewriteToHttps != null && !TextUtils.equals(url, rewriteToHttps)) {
                    BridgeLogger.log("UrlInterceptor", "newUrl=$rewriteToHttps")
                    val newBuilder = originalRequest.newBuilder()
                    if (newBuilder != null) {
                        val url2 = newBuilder.url(rewriteToHttps)
                        if (url2 != null) {
                            request = url2.build()
                        }
                    }
                    return chain.proceed(request)
                }
            }
        }
        return chain?.proceed(chain.request())
    }
}

/*
 * Adds or rewrites the "channel" query parameter on each outgoing request URL. A URL that lacks
 * "channel" is first passed through the applog a_2.a helper. Every URL then goes through
 * rebuildUrl, which swaps in the developer-options fake channel when one is set. A new request is
 * built only when the resulting string differs from the original; otherwise the chain proceeds
 * with its own request.
 */
package com.welbeno.android.init.headers

import android.net.Uri
import android.text.TextUtils
import com.bytedance.retrofit2.intercept.a_2
import com.bytedance.retrofit2.v
import com.welbeno.android.develop.DevelopService
import my.maya.android.sdk.service_seek.ServiceLocator

class ChannelInterceptor : a_2 {

    /**
     * Only "channel" is handled inside rebuildUrl, so adding any other key here would silently
     * drop that parameter from rebuilt URLs.
     */
    private val channelKeys = listOf("channel")

    private fun hasChannelParam(url: String): Boolean = Uri.parse(url).queryParameterNames?.contains("channel") ?: false

    override fun a(chain: a_2.a_3?): v<*>? {
        chain?.let {
            val request = it.request()
            request?.let {
                val oldUrl = it.url
                // A URL that already carries a channel is left for rebuildUrl alone and skips the
                // applog helper.
                var newUrl = if (!hasChannelParam(oldUrl)) {
                    com.ss.android.common.applog.a_2.a(oldUrl, true)
                } else {
                    oldUrl
                }
                // rebuildUrl yields null only when given null, and the let below then falls
                // through to the unchanged request.
                newUrl = rebuildUrl(newUrl)
                newUrl?.let {
                    // A plain string comparison, so a URL that comes back character-for-character
                    // identical keeps the original request object.
                    if (!TextUtils.equals(oldUrl, newUrl)) {
                        com.bytedance.sdk.bridge.l.a("UrlInterceptor", "newUrl=$newUrl")
                        val newRequest = request.newBuilder()?.a(newUrl)?.a()
                        return chain.proceed(newRequest)
                    }
                }
            }
            // Reached for a null request, a null URL or an unchanged URL.
            return chain.proceed(chain.request())
        }
        // With no chain there is nothing to proceed with, so the caller gets null.
        return null
    }

    /**
     * Rebuilds the query from queryParameterNames and getQueryParameter, which keep only the first
     * value of a repeated name, so "a=1&a=2" comes back as "a=1".
     */
    private fun rebuildUrl(url: String?): String? {
        if (url != null) {
            val uri = Uri.parse(url)
            val names = uri.queryParameterNames
            val builder = uri.buildUpon().clearQuery()
            names?.forEach {
                if (!channelKeys.contains(it)) {
                    builder.appendQueryParameter(it, uri.getQueryParameter(it))
                } else {
                    // 需要fake channel
                    // Dev Options Fake Channel
                    if ("channel" == it) {
                        val devService = ServiceLocator.getService("Lcom/welbeno/android/debug/developer/api/IDevelopService;", DevelopService::class.java)
                        val channel = devService?.getFakeChannel()
                        // A null or empty fake channel falls through and keeps the request's own
                        // value.
                        if (!TextUtils.isEmpty(channel)) {
                            builder.appendQueryParameter(it, channel)
                            // Acts as continue, so the original channel value is not appended a
                            // second time.
                            return@forEach
                        }
                        builder.appendQueryParameter(it, uri.getQueryParameter(it))
                    }
                }
            }
            return builder.build().toString()
        }
        return null
    }
}

/*
 * Sends simple HTTP calls through a service fetched from RetrofitUtil for each base URL. fetch
 * calls buildRequest, which splits the URL into a base and a path, turns headers into b entries,
 * and chooses get, json post or plain post from the method and Content-Type. fetch then runs the
 * call and returns its e() result, or an empty string.
 */
package com.welbeno.android.common.region

import android.webkit.URLUtil
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.client.b
import my.maya.android.libnetwork.RetrofitUtil
import java.net.URL

object RegionRequest {

    fun fetch(
        url: String?,
        method: String?,
        header: Map<String, Any>?,
        get: Map<String, Any>?,
        json: MutableMap<String, Any>?,
        enableGzip: Boolean
    ): String {
        val request: b_2<String>? = buildRequest(url, method, header, get, json, enableGzip)
        if (request != null) {
            val response = request.execute()
            // A null response or a null e() result falls through to the empty string.
            response?.e()?.let { return it }
        }
        return ""
    }

    private fun buildRequest(
        url: String?,
        method: String?,
        header: Map<String, Any>?,
        get: Map<String, Any>?,
        json: MutableMap<String, Any>?,
        enableGzip: Boolean
    ): b_2<String>? {
        // A null, empty or non-http(s) URL produces no request.
        if (!URLUtil.isNetworkUrl(url)) {
            return null
        }
        var domain: String? = null
        var path: String? = null
        var useJson = false
        val headerList = ArrayList<b>()
        try {
            val u = URL(url)
            domain = u.protocol + "://" + u.host + (if (u.port != -1) ":" + u.port else "") + "/"
            path = u.path + if (u.query != null) "?" + u.query else ""
            header?.let { h ->
                if (h.isNotEmpty()) {
                    for (entry in h.entries) {
                        val key = entry.key
                        // Header values of any type are sent as their toString text.
                        val value = entry.value.toString()
                        headerList.add(b(key, value))
                        // Key and value are both matched without regard to case, so a content-type
                        // header of Application/JSON also selects the json call.
                        if ("Content-Type".equals(key, true) && "application/json".equals(value, true)) {
                            useJson = true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A malformed URL leaves domain or path null, so the request is dropped instead of sent.
        if (domain == null || path == null || !URLUtil.isNetworkUrl(domain)) {
            return null
        }
        val requester = RetrofitUtil.getService(domain).a(IRequest::class.java)
        // Method names are matched without regard to case; any method other than get or post,
        // including null, yields no request.
        return when {
            method.equals("get", true) -> requester.get(path, enableGzip, headerList, get)
            method.equals("post", true) -> {
                if (useJson) {
                    requester.json(path, enableGzip, headerList, json)
                } else {
                    requester.post(path, enableGzip, headerList, json)
                }
            }
            else -> null
        }
    }
}

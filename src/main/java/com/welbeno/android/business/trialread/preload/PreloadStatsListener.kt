/*
 * Receives image request trace events and acts only on those whose extras uri is one of the
 * preload URLs it was built with.
 */
package com.welbeno.android.business.trialread.preload

import com.bytedance.ttnet.d.b
import com.optimize.statistics.h
import org.json.JSONObject

class PreloadStatsListener(private val preloadUrls: List<String>) : h {

    override fun a(
        fromNetwork: Boolean,
        connection: String?,
        extras: JSONObject?
    ) {
        // 过滤非预加载请求
        val url: String? = extras?.getString("uri")
        // Null extras or a missing uri give null, which is never in the list, so those events also
        // return here.
        if (url !in preloadUrls) return

        if (true == extras?.getBoolean("is_request_network")) {
        }
    }

    override fun a(
        requestSize: Long,
        responseSize: Long,
        uri: String?,
        trafficStats: b?,
        error: Throwable?,
        extras: JSONObject?
    ) {
    }
}

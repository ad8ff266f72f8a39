/*
 * Completes a bridge call once a string network request ends. On success it adds response.b(),
 * response.e(), the value of k.b for the application and the response headers to the supplied
 * JSONObject. On failure it adds a code of 0 and an empty response instead. Either way the object
 * then goes to bridgeContext.a with a "success" or "network error" message.
 */
package com.welbeno.android.tech.webview.api

import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.k
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.bytedance.sdk.bridge.b.c
import com.welbeno.android.common.app.BaseApplication

import java.util.HashMap

import org.json.JSONObject

/**
 * callbackResult is changed in place, so any fields the caller put in it beforehand are sent along
 * with the ones added here.
 */
class BridgeNetworkCallback(private val callbackResult: JSONObject, private val bridgeContext: com.bytedance.sdk.bridge.b.e, private val callbackId: Long) : e<String> {

    override fun a(call: b_2<String>, response: v<String>) {
        val code = response.b()
        val data = response.e()
        callbackResult.put("code", code)
        callbackResult.put("response", data)
        callbackResult.put("networkAvailable", k.b(BaseApplication.getInstance()))
        val headers = HashMap<String, String>()
        // Header names become map keys, so for a repeated name only the last value is kept.
        for (h in response.c()!!) {
            headers[h.getName()] = h.getValue()
        }
        callbackResult.put("headers", headers)
        bridgeContext.a(c.a.a(callbackResult, "success"))
    }

    override fun a(call: b_2<String>, throwable: Throwable) {
        try {
            callbackResult.put("code", 0)
            callbackResult.put("response", "")
            callbackResult.put("networkAvailable", k.b(BaseApplication.getInstance()))
            bridgeContext.a(c.a.a(callbackResult, "network error"))
        } catch (e: Exception) {
            if(Logger.debug()) {
                e.printStackTrace()
            }
        }
    }
}

/*
 * Turns one JSON bridge message into a request that keeps the callback id, params, page URL and
 * the target function name. A secondary constructor reads the JSON; the primary constructor takes
 * the values directly. Missing string fields become empty.
 */
package com.bytedance.sdk.bytebridge.web.message

import org.json.JSONObject

internal class BridgeRequest(
    private val type: String, val callbackId: String,
    private val jsSdkVersion: Int,
    val params: JSONObject?,
    val currentUrl: String,
    val function: String
) {

    /**
     * The function name is the namespace joined to the bridge name with a dot, so namespace "app"
     * and bridge "share" give "app.share". An empty or missing namespace leaves just "share".
     */
    constructor(msg: JSONObject, bridgeName: String) : this(
        type = msg.optString("__msg_type"),
        callbackId = msg.optString("__callback_id", ""),
        jsSdkVersion = msg.optInt("JSSDK", 0),
        params = msg.optJSONObject("params"),
        currentUrl = msg.optString("currentUrl", ""),
        function = if (msg.optString("namespace", "")
                .isEmpty()
        ) bridgeName else msg.optString(
            "namespace",
            ""
        ) + "." + bridgeName
    )
}

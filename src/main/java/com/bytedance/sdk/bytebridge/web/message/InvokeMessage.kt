/*
 * Builds an invoke message from a raw JSON string by parsing it into a BridgeRequest and handing
 * that request's function name and params to the base message.
 */
package com.bytedance.sdk.bytebridge.web.message

import com.bytedance.sdk.bytebridge.base.model.BridgeMessageBase
import org.json.JSONObject

internal class InvokeMessage(
    bridgeName: String,
    message: String,
    callType: WebCallType,
    val request: BridgeRequest = BridgeRequest(JSONObject(message), bridgeName)
) : BridgeMessageBase<WebCallType>(
    methodName = request.function,
    message = message,
    callType = callType,
    params = request.params
) {

    /**
     * Takes the bridge name from "func", which is empty if that key is absent, and marks the call
     * as a JS invoke.
     */
    constructor(message: String) : this(
        bridgeName = JSONObject(message).optString("func", ""),
        message = message,
        callType = WebCallType.JS_INVOKE
    )
}

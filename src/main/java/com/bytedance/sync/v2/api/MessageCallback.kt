/*
 * Declares a callback that receives one websocket message at a time.
 */
package com.bytedance.sync.v2.api

import com.bytedance.common.wschannel.model.WsMessage

interface MessageCallback {

    fun onMessage(message: WsMessage)
}

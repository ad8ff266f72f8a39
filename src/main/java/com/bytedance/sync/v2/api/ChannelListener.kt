/*
 * Declares a bus service that takes a message callback and receives incoming sync websocket
 * messages.
 */
package com.bytedance.sync.v2.api

import com.bytedance.common.wschannel.model.WsMessage
import com.ss.android.ug.bus.UgBusService

/**
 * 传输层消息处理
 */
interface ChannelListener : UgBusService {

    fun setCallback(callback: MessageCallback)

    /**
     * sync ws message incoming
     */
    fun onWsMessage(msg: WsMessage)

}

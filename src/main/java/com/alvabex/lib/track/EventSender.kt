/*
 * Contract for delivering a named event with an optional JSON payload.
 */
package com.alvabex.lib.track

import org.json.JSONObject

/**
 * 事件发送逻辑定制
 */
interface EventSender {
    fun send(name: String, `object`: JSONObject?)
}

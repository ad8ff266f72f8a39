/*
 * Declares a bus service that sends poll messages, builds string pairs from a token and sync
 * messages, and reports or resets polling state.
 */
package com.bytedance.sync.v2.api

import com.bytedance.sync.v2.presistence.model.SyncMessage
import com.ss.android.ug.bus.UgBusService

interface PollSender : UgBusService {

    fun sendPollMsg(force: Boolean = false)

    fun buildPollMessages(token: String, syncMessages: MutableList<SyncMessage>, auto: Boolean): List<Pair<String, String>>

    fun isPolling() : Boolean

    fun resetPolling()
}

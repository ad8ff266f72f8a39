/*
 * Declares a bus service that persists sync messages, sessions, poll records, pending polls and
 * sync events. It offers inserts, keyed and paged queries, deletes and combined commits. Callers
 * fetch it from the bus with UgBus.getService, as SyncPollRetrier does, and pass typed scopes,
 * modes and conversation types to narrow each query.
 */
package com.bytedance.sync.v2.api

import com.bytedance.sync.net.model.SyncRequest
import com.bytedance.sync.v2.protocol.ConversationType
import com.bytedance.sync.v2.protocol.SyncMode
import com.bytedance.sync.v2.protocol.SyncScope
import com.bytedance.sync.v2.presistence.model.PendingPoll
import com.bytedance.sync.v2.presistence.model.PollRecord
import com.bytedance.sync.v2.presistence.model.SyncEvent
import com.bytedance.sync.v2.presistence.model.SyncMessage
import com.bytedance.sync.v2.presistence.model.SyncSession
import com.bytedance.sync.v2.presistence.model.SyncTag
import com.ss.android.ug.bus.UgBusService

interface SyncDao : UgBusService {

    fun clearAll()

    //insert
    fun insertMessage(message: SyncMessage): Long

    /**
     * Returns one Long for the whole batch, not a value per message.
     */
    fun insertMessages(list: List<SyncMessage>): Long

    fun queryMessages(conversationType: SyncScope, id: String, limit: Int): List<SyncMessage>

    fun queryMessagesByKeys(conversationType: SyncScope, originKey: String, tabKey: String, limit: Int): List<SyncMessage>

    fun queryMessagesByKey(key: String, limit: Int): List<SyncMessage>

    fun querySessions(offset: Int, limit: Int): List<SyncSession>

    fun findSyncSession(sessionId: String, sessionVersion: Long): SyncSession?

    fun updateSession(session: SyncSession)


    /**
     * Requires a java.util.ArrayList rather than any List, so callers holding another list type
     * must copy it first.
     */
    fun saveRecords(records: java.util.ArrayList<PollRecord>)

    /**
     * fromVersion is a Long, but toVersion is a nullable String.
     */
    fun queryPollRecords(type: SyncMode, fromVersion: Long, toVersion: String?, limit: Int): List<PollRecord>


    /**
     * Pages with both a starting id and an offset, each bounded by limit.
     */
    fun queryEvents(fromId: Long, offset: Int, limit: Int): List<PendingPoll>

    fun getSyncEvent(localId: Long): SyncEvent?

    fun deleteEvents(events: List<PendingPoll>): Boolean

    /**
     * Takes events, tag ids and tag objects together in one call.
     */
    fun updateStatus(events: List<SyncEvent>, tagIds: List<String>, tags: List<SyncTag>)

    fun saveEvents(messages: java.util.ArrayList<PendingPoll>, poll: SyncEvent)

    fun deleteRange(startVersion: Long, endVersion: Long)


    /**
     * Takes a session together with its pending polls and reports the outcome as a Boolean.
     */
    fun commitSessionEvents(session: SyncSession, pendingPolls: List<PendingPoll>): Boolean

    fun markPollsDone(records: List<PollRecord>)

    /**
     * SyncPollRetrier.removePendingSync returns this result directly.
     */
    fun existsSyncId(syncId: String): Boolean

    fun queryByRequest(request: SyncRequest): List<SyncEvent>

    fun queryPendingEvents(eventTypes: Set<Long>, type: ConversationType, timestamp: Int, limit: Int): List<PendingPoll>

    /**
     * Takes the new messages, their sync event and separate tag messages in one call and returns a
     * Boolean.
     */
    fun replaceMessages(messages: List<SyncMessage>, syncEvent: SyncEvent, tagMessages: List<SyncMessage>): Boolean
}

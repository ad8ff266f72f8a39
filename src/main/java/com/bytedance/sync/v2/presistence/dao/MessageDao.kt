/*
 * Room data-access interface over two tables. Rows in sessions are soft-deleted by setting status
 * to 99, and both session reads filter those rows out. Rows in messages are inserted in batches,
 * paged by session or by id set, and hard-deleted per session.
 */
package com.bytedance.sync.v2.presistence.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bytedance.sync.v2.model.ConversationType
import com.bytedance.sync.v2.model.MessageType
import com.bytedance.sync.v2.presistence.entity.PendingPoll
import com.bytedance.sync.v2.presistence.entity.SyncSession

@Dao
interface MessageDao {

    /**
     * Returns null when no row with this sessionId has a status other than 99.
     */
    @Query("SELECT * FROM sessions WHERE sessionId=:sessionId AND status<>99 LIMIT 1")
    fun findSession(sessionId:String, status:Long):SyncSession?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSession(session: SyncSession):Long

    @Update
    fun updateSession(session: SyncSession)

    /**
     * The row stays in the table and only its status becomes 99, which findSession and
     * listSessions then skip.
     */
    @Query("UPDATE sessions SET status=99 WHERE sessionId=:sessionId")
    fun deleteSession(sessionId: String)

    /**
     * Uses offset paging: with limit 20, offset 0 gives the first page and offset 20 gives the
     * second.
     */
    @Query("SELECT * FROM sessions WHERE status<>99 LIMIT :limit OFFSET :offset")
    fun listSessions(limit:Int, offset:Int):List<SyncSession>

    /**
     * With REPLACE, stored rows that clash on a unique key are overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = PendingPoll::class)
    fun insertMessageBatch(message: ArrayList<PendingPoll>)

    @Update(onConflict = OnConflictStrategy.ABORT)
    fun insertMessages(message:List<PendingPoll>):Int

    /**
     * Rows come back in id order, so consecutive offsets give consecutive, non-overlapping pages
     * while the table is unchanged between calls.
     */
    @Query("SELECT * FROM messages WHERE sessionId=:sessionId ORDER BY id LIMIT :limit OFFSET :offset")
    fun queryMessages(sessionId:Long, limit:Int, type: MessageType, offset:Int):List<PendingPoll>


    /**
     * Room expands the ids set into one bind parameter per element, and rows must also match
     * conversationType.
     */
    @Query("SELECT * FROM messages WHERE id IN (:ids) AND conversationType=:conversationType LIMIT :limit OFFSET :offset")
    fun queryMessagesByIds(ids:Set<Long>, conversationType: ConversationType, limit:Int, offset:Int):List<PendingPoll>


    /**
     * Removes the rows outright, unlike the status-99 soft delete used for sessions.
     */
    @Query("DELETE FROM messages WHERE sessionId=:sessionId")
    fun clearMessages(sessionId:String)


}

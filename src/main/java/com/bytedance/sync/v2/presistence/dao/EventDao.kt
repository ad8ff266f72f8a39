/*
 * Room data-access interface over the poll_records table. One method writes a batch of records,
 * and the other methods read pages of rows filtered by session, sync mode, failure flag and, in
 * one case, tag.
 */
package com.bytedance.sync.v2.presistence.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bytedance.sync.v2.model.SyncMode
import com.bytedance.sync.v2.presistence.entity.PollRecord

@Dao
interface EventDao {

    /**
     * With REPLACE, a record that clashes with a stored row on a unique key overwrites that row
     * instead of failing the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(data: ArrayList<PollRecord>)

    /**
     * With ABORT, any key clash throws, and Room rolls back the whole list rather than keeping
     * part of it.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun upsertAll(data:List<PollRecord>)

    /**
     * Only rows with id greater than lastId come back, up to limit of them, so a caller can resume
     * after the largest id it has already handled by starting from 0 and passing that id next
     * time.
     */
    @Query("SELECT * FROM poll_records WHERE sessionId=:sessionId AND id>:lastId AND mode=:tagMode AND isFailed=0 LIMIT :limit ")
    fun queryPending(sessionId:String, ownerId: String, lastId:Long, tagMode: SyncMode, limit:Int):List<PollRecord>

    /**
     * Uses the same filter as queryPending, narrowed to rows whose tag equals the given value.
     */
    @Query("SELECT * FROM poll_records WHERE sessionId=:sessionId AND id>:lastId AND mode=:tagMode AND isFailed=0 AND tag=:tag LIMIT :limit ")
    fun queryPendingByTag(sessionId:String, ownerId: String, lastId:Long, tagMode: SyncMode, tag:String, limit:Int):List<PollRecord>


    /**
     * Mirrors queryPending, but returns only rows flagged isFailed=1.
     */
    @Query("SELECT * FROM poll_records WHERE sessionId=:sessionId AND id>:lastId AND isFailed=1 AND mode=:tagMode LIMIT :limit ")
    fun queryFailed(sessionId:String, ownerId: String, lastId:Long, tagMode: SyncMode, limit:Int):List<PollRecord>

}

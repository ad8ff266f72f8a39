/*
 * Room data-access interface for the tasks table. Tasks are inserted, updated and read by status,
 * by scope with an id cursor, or by scope and owner. Every read leaves out rows whose status is
 * 99. Deletes either drop rows whose createTime lies in a half-open range or clear the whole
 * table.
 */
package com.bytedance.sync.v2.presistence.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bytedance.sync.v2.model.SyncScope
import com.bytedance.sync.v2.presistence.entity.SyncMessage

@Dao
interface TaskDao {

    /**
     * With ABORT, a clashing key throws, and the returned Long is the row id of the inserted task.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT, entity = SyncMessage::class)
    fun insertTask(task: SyncMessage):Long

    @Insert(onConflict = OnConflictStrategy.ABORT, entity = SyncMessage::class)
    fun insertTasks(tasks: List<SyncMessage>)

    /**
     * Room matches each task to a row by primary key and returns how many rows were changed, so
     * tasks with no stored row add nothing to the count.
     */
    @Update
    fun updateTasks(tasks: List<SyncMessage>):Int

    @Update(onConflict = OnConflictStrategy.REPLACE, entity = SyncMessage::class)
    fun upsertTasks(tasks: List<SyncMessage>):Int

    /**
     * Only rows whose status equals the given value come back, so passing 99 yields no rows.
     */
    @Query("SELECT * FROM tasks WHERE status <>99 AND status=:status LIMIT :limit")
    fun queryTasksByStatus(status:String, limit: Int):List<SyncMessage>

    @Query("SELECT * FROM tasks WHERE scope=:syncScope AND id>:lastId and status <>99 LIMIT :limit")
    fun queryTasks(syncScope: SyncScope, ownerId: String, lastId: String, limit: Int):List<SyncMessage>

    @Query("SELECT * FROM tasks WHERE scope=:syncScope AND ownerId=:ownerId and status <>99 LIMIT :limit")
    fun queryTasksByKey(syncScope: SyncScope, ownerId: String, limit: Int):List<SyncMessage>


    /**
     * The range is (start, end]: with start 100 and end 200, a createTime of 100 is kept and 200
     * is deleted.
     */
    @Query("DELETE FROM tasks WHERE createTime>:start AND createTime<=:end")
    fun deleteTasksInRange(start:Long, end:Long)


    /**
     * Deletes every row, including those whose status is 99.
     */
    @Query("DELETE FROM tasks")
    fun clearTasks()


}

/*
 * Keeps read_info rows keyed by user_id and book_id; inserts replace a row with the same pair.
 */
package com.welbeno.android.business.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welbeno.android.business.model.ComicReadInfo

@Dao
interface ReadInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReadInfo(readInfo: ComicReadInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReadInfos(readInfos: List<ComicReadInfo>)

    /**
     * Null when this user has no row for the book; bookId comes first in the arguments.
     */
    @Query("select * from read_info where book_id =:bookId and user_id=:userId")
    fun getReadInfo(bookId: String, userId: String): ComicReadInfo?

    @Query("select * from read_info where user_id=:userId")
    fun getReadInfos(userId: String): List<ComicReadInfo>

}

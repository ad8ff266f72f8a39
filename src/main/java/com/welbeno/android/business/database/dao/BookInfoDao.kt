/*
 * Reads and writes ComicReadProgress rows of the shelf table, keyed by bid, with REPLACE so a
 * write for an existing row overwrites it.
 */
package com.welbeno.android.business.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.welbeno.android.business.model.ComicReadProgress

@Dao
interface BookInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBookInfo(bookInfo: ComicReadProgress)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBookInfos(list: List<ComicReadProgress>)


    @Query("select * from shelf where bid=:bookId")
    fun getBookInfo(bookId: String) : ComicReadProgress?

    @Query("select * from shelf")
    fun getAllBookInfos() : List<ComicReadProgress>

    /**
     * An empty id list matches no rows.
     */
    @Query("select * from shelf where bid in (:bookIds)")
    fun getBookInfosByIds(bookIds:List<String>):List<ComicReadProgress>

    /**
     * Rows with accurate_return 0 come first; within each group, newer last_update_time and then
     * newer book_update_time come first, with null counting as 0, so rows lacking times sort last.
     */
    @Query("SELECT * FROM shelf where book_type=:bookType ORDER BY CASE accurate_return WHEN 0 THEN 1 ELSE 2 END ASC, CASE WHEN last_update_time is null THEN 0 ELSE last_update_time END DESC, CASE WHEN book_update_time is null THEN 0 ELSE book_update_time END DESC")
    fun queryBookInfos(order:String = "",bookType: Int,orderColumnName:String = "") : MutableList<ComicReadProgress>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateBookInfo(bookInfo: ComicReadProgress)

}

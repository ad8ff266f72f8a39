/*
 * Writes and reads comic_book_info rows keyed by book_id, and trims the table from its lowest
 * rowid.
 */
package com.welbeno.android.business.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welbeno.android.business.model.ComicBookInfo
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface ReportDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReport(bookInfo: ComicBookInfo) : Completable


    @Query("select book_id,book_info from comic_book_info where book_id =:bookId order by rowid limit :size")
    fun queryReports(bookId:String,size:Int):Single<ComicBookInfo>

    /**
     * Deletes the cacheSize rows with the lowest rowid, e.g. with rowids 1 to 50 and a cacheSize
     * of 10, rows 1 to 10 go.
     */
    @Query("delete from comic_book_info where rowid in (select rowid from comic_book_info order by rowid asc limit :cacheSize)")
    fun deleteReportsBefore(
        cacheSize: Int
    ): Completable

}

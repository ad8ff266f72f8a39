/*
 * Stores and queries ComicBookDetail rows of chapter_items by book id bid and chapter id cid,
 * replacing on insert, and also holds a delete on local_shelf_history.
 */
package com.welbeno.android.business.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welbeno.android.business.model.ComicBookDetail

@Dao
interface ChapterItemDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChapterItem(chapterItem: ComicBookDetail)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChapterItems(chapterItems: List<ComicBookDetail>)

    /**
     * Null when no row matches the book and chapter.
     */
    @Query("select * from chapter_items where bid=:bookId and cid=:chapterId")
    fun getChapterItem(bookId: String, chapterId:String) : ComicBookDetail?

    @Query("select * from chapter_items where bid=:bookId and source_id=:sourceId order by (CASE WHEN :order = 'asc' THEN ord ELSE NULL END) ASC,(CASE WHEN :order = 'desc' THEN ord ELSE NULL END) DESC")
    fun queryChapterItems(bookId: String,sourceId:String, order: String = "") : MutableList<ComicBookDetail>

    /**
     * Returns the count of rows changed, 0 when the chapter is not stored; a null extra clears the
     * column.
     */
    @Query("update chapter_items set extra=:extra where bid=:bookId and cid=:chapterId")
    fun updateChapterItem(bookId: String, chapterId: String, extra: String?):Int

    /**
     * cidList comes before bookId; only the listed chapters of that one book are deleted.
     */
    @Query("delete from chapter_items where bid = :bookId and cid in (:cidList)")
    fun deleteChapterItems(cidList: List<String>,bookId:String)

    /**
     * Deletes the user's rows of this region and language whose book id is not in bookIds.
     */
    @Query("delete from local_shelf_history where book_id not in (:bookIds) and user_id=:userId and region=:region and language=:language")
    fun updateChapterItems(bookIds: List<String>, userId: String, region: String?, language: String?)

}

/*
 * Stores and queries ComicChapterState rows of chapter_read_state, addressed by book id bid and
 * chapter id cid, with REPLACE on insert.
 */
package com.welbeno.android.business.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welbeno.android.business.model.ComicChapterState

@Dao
interface ChapterDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChapter(chapter: ComicChapterState)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChapters(chapter: List<ComicChapterState>)

    /**
     * Null when the book has no row for that chapter.
     */
    @Query("select * from chapter_read_state where bid=:bookId and cid=:chapterId")
    fun getChapter(bookId: String,chapterId:String) : ComicChapterState?

    @Query("select * from chapter_read_state where bid=:bookId and source_id=:sourceId  order by (CASE WHEN :order = 'asc' THEN ord ELSE NULL END) ASC,(CASE WHEN :order = 'desc' THEN ord ELSE NULL END) DESC")
    fun queryChapters(bookId: String,sourceId:String,order:String = "") : MutableList<ComicChapterState>

    /**
     * Sets extra on that one chapter and returns how many rows changed, 0 when the chapter is not
     * stored.
     */
    @Query("update chapter_read_state set extra=:extra where bid=:bookId and cid=:chapterId")
    fun updateChapter(bookId: String,chapterId:String,extra: String?):Int

    /**
     * cidList comes before bookId here, unlike the other methods; an empty list deletes nothing.
     */
    @Query("delete from chapter_read_state where bid = :bookId and cid in (:cidList)")
    fun deleteChapters(cidList: List<String>,bookId:String)

    @Query("delete from chapter_read_state where bid=:bookId and cid =:chapterId")
    fun deleteChapter(bookId:String,chapterId: String)

}

package com.welbeno.android.business.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welbeno.android.business.model.ComicBookDetail

/**
 * DAO over chapter_items, whose rows map to ComicBookDetail.
 */
@Dao
interface ChapterItemDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChapterItem(chapterItem: ComicBookDetail)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChapterItems(chapterItems: List<ComicBookDetail>)

    /**
     * Returns null when no row matches bid and cid.
     */
    @Query("select * from chapter_items where bid=:bookId and cid=:chapterId")
    fun getChapterItem(bookId: String, chapterId:String) : ComicBookDetail?

    @Query("select * from chapter_items where bid=:bookId and source_id=:sourceId order by (CASE WHEN :order = 'asc' THEN ord ELSE NULL END) ASC,(CASE WHEN :order = 'desc' THEN ord ELSE NULL END) DESC")
    fun queryChapterItems(bookId: String,sourceId:String, order: String = "") : MutableList<ComicBookDetail>

    /**
     * Returns the number of rows changed. 0 means no matching chapter, and no row is created.
     */
    @Query("update chapter_items set extra=:extra where bid=:bookId and cid=:chapterId")
    fun updateChapterItem(bookId: String, chapterId: String, extra: String?):Int

    /**
     * Room binds each id separately, so very long lists can exceed SQLite's variable limit. An
     * empty list deletes nothing.
     */
    @Query("delete from chapter_items where bid = :bookId and cid in (:cidList)")
    fun deleteChapterItems(cidList: List<String>,bookId:String)

    /**
     * Every listed chapter of the book gets the same extra value.
     */
    @Query("update chapter_items set extra=:extra where bid=:bookId and cid in (:cidList)")
    fun updateChapterItems(cidList: List<String>, bookId: String, extra: String?, serviceType: String?)

}

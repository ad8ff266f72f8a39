/*
 * Queries for the chapter content cache table, which holds one row per book_id and chapter_id
 * pair.
 */
package com.welbeno.android.business.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welbeno.android.business.model.ComicChapterItemContent
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface ChapterContentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChapterContents(contentList: List<ComicChapterItemContent>): Completable

    /**
     * Deletes rows of any other model version, and rows expiring at or before the given cutoff.
     */
    @Query("delete from comic_chapter_item_content where model_version != :modelVersion or expire_time <= :expireTime")
    fun deleteExpiredContents(modelVersion: Int, expireTime: Long): Completable

    /**
     * Returns only current-version rows expiring after the cutoff; requested chapters with no such
     * row are simply absent from the list.
     */
    @Query("select * from comic_chapter_item_content where book_id = :bookId and chapter_id in (:chapterIdList) and model_version = :modelVersion and expire_time > :expireTime")
    fun queryChapterContents(bookId: String, chapterIdList: List<String>, modelVersion: Int, expireTime: Long): Single<List<ComicChapterItemContent>>

}

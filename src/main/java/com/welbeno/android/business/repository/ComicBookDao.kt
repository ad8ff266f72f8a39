/*
 * Storage contract for chapter records and book info: chapters are listed and counted by book,
 * source and user id, saved one at a time or in bulk, and deleted by chapter ids for one user.
 */
package com.welbeno.android.business.repository

import com.welbeno.android.business.model.ComicChapterState
import com.welbeno.android.model.ApiBookInfo

interface ComicBookDao {
    fun queryChapters(
        bookId: String,
        sourceId: String,
        userId: String
    ): List<ComicChapterState>

    fun countChapters(
        bookId: String,
        sourceId: String,
        userId: String
    ): Int

    fun updateBookStatus(
        bookId: String,
        userId: String
    )

    fun saveBookInfo(bookInfo: ApiBookInfo, sourceId: String)
    fun saveChapter(chapter: ComicChapterState)
    fun saveChapters(chapters: List<ComicChapterState>)
    fun deleteChapters(chapterIds: List<String>, userId: String)
}

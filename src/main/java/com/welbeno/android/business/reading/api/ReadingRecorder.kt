/*
 * Contract for per-user reading records of books: it reads and creates records, records chapter
 * reads, progress and status, and registers listeners for those events.
 */
package com.welbeno.android.business.reading.api

import com.welbeno.android.business.model.ComicReadInfo

interface ReadingRecorder {
    fun getReadInfo(bookId: String): ComicReadInfo?

    fun getOrCreateReadInfo(bookId: String): ComicReadInfo

    fun addListener(listener: ReadingListener)

    fun removeListener(listener: ReadingListener)

    /**
     * recordRead defaults to null, so callers may omit it.
     */
    fun onChapterRead(bookId: String, chapterId: String, position: Int, isRead: Boolean, isLocal: Boolean, recordRead: Boolean? = null)

    fun updateBookStatus(reading: Boolean, bookId: String)

    fun updateReadProgress(bookId: String, chapterId: String, position: Int)

    fun clearReadInfo(bookId: String)

    fun isChapterRead(bookId: String, chapterId: String): Boolean
}

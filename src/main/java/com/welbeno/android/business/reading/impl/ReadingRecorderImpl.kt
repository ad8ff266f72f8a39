/*
 * Implements ReadingRecorder by writing to ReadInfoCache and announcing changes through
 * ReadingListenerHub. Chapter reads and status updates change the cached record first and notify
 * listeners afterwards, so a listener that queries the recorder sees the new state. Progress
 * updates and clears notify nobody.
 */
package com.welbeno.android.business.reading.impl

import com.welbeno.android.business.model.ComicReadInfo
import com.welbeno.android.business.reading.api.ReadingListener
import com.welbeno.android.business.reading.api.ReadingRecorder
import com.welbeno.android.business.reading.store.ReadInfoCache
import com.welbeno.android.common.extensions.isFalse

class ReadingRecorderImpl : ReadingRecorder {
    override fun getReadInfo(bookId: String): ComicReadInfo? {
        return ReadInfoCache.fetchReadInfo(bookId)
    }

    override fun getOrCreateReadInfo(bookId: String): ComicReadInfo {
        return ReadInfoCache.getOrFetchReadInfo(bookId)
    }

    override fun onChapterRead(bookId: String, chapterId: String, position: Int, isRead: Boolean, isLocal: Boolean, recordRead: Boolean?) {
        // Only chapters actually marked read join the record's read-chapter list; the event below
        // is still sent either way.
        if (isRead) {
            ReadInfoCache.addReadChapter(bookId, chapterId)
        }
        // When recordRead.isFalse() holds, the current wall-clock time in milliseconds is stored
        // through updateReadTime.
        if (recordRead.isFalse()) {
            val readTime = System.currentTimeMillis()
            ReadInfoCache.updateReadTime(bookId, readTime)
        }
        ReadingListenerHub.notifyChapterRead(bookId, chapterId, position, isRead, isLocal)
    }

    override fun addListener(listener: ReadingListener) {
        ReadingListenerHub.addListener(listener)
    }

    override fun removeListener(listener: ReadingListener) {
        ReadingListenerHub.removeListener(listener)
    }

    override fun updateBookStatus(reading: Boolean, bookId: String) {
        ReadInfoCache.updateBookStatus(reading, bookId)
        ReadingListenerHub.notifyBookStatusChanged(bookId, reading)
    }

    override fun updateReadProgress(bookId: String, chapterId: String, position: Int) {
        ReadInfoCache.updateReadProgress(bookId, chapterId, position)
    }

    override fun clearReadInfo(bookId: String) {
        // Returns at once; the work runs on a background scheduler inside ReadInfoCache.
        ReadInfoCache.clearReadInfo(bookId)
    }

    override fun isChapterRead(bookId: String, chapterId: String): Boolean {
        return ReadInfoCache.isChapterRead(bookId, chapterId)
    }
}

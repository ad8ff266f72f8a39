/*
 * Receives chapter-read events; book status changes default to doing nothing, so implementing them
 * is optional.
 */
package com.welbeno.android.business.reading.api

interface ReadingListener {

    fun onChapterRead(bookId: String, chapterId: String, position: Int, isRead: Boolean, isLocal: Boolean)

    fun onBookStatusChanged(bookId: String, reading: Boolean) {
    }
}

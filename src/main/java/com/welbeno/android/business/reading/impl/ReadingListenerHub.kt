/*
 * Single shared list of reading listeners; each event is forwarded to every listener in the order
 * they were added.
 */
package com.welbeno.android.business.reading.impl

import com.welbeno.android.business.reading.api.ReadingListener

object ReadingListenerHub {

    private val listeners = ArrayList<ReadingListener>()

    fun addListener(listener: ReadingListener) {
        // Membership is tested with equals, so adding an equal listener again leaves one entry and
        // it is notified once.
        if (listeners.indexOf(listener) == -1) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: ReadingListener) {
        if (listeners.indexOf(listener) != -1) {
            listeners.remove(listener)
        }
    }

    fun notifyChapterRead(bookId: String, chapterId: String, position: Int, isRead: Boolean, isLocal: Boolean) {
        listeners.forEach { it.onChapterRead(bookId, chapterId, position, isRead, isLocal) }
    }

    fun notifyBookStatusChanged(bookId: String, reading: Boolean) {
        listeners.forEach { it.onBookStatusChanged(bookId, reading) }
    }
}

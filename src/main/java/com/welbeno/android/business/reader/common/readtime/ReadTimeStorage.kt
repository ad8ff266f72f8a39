/*
 * Keeps a running total of read time per book id in key-value storage.
 */
package com.welbeno.android.business.reader.common.readtime

import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider

object ReadTimeStorage {

    fun getReadTime(bookId: String): Long {
        val key = "reader_book_read_time_$bookId"
        // A book never stored reads as 0.
        return MayaKevaProvider.getNormalKeva().getLong(key, 0L)
    }

    fun addReadTime(bookId: String, readTime: Long) {
        val currentReadTime = getReadTime(bookId)
        // Adds to the stored total, so the first add stores readTime unchanged.
        val newReadTime = currentReadTime + readTime
        val key = "reader_book_read_time_$bookId"
        MayaKevaProvider.getNormalKeva().putLong(key, newReadTime)
    }

}

/*
 * Storage contract for reading progress and favorite state: loads every progress record, lists
 * chapter ids by book, status and user, writes favorite flags with a timestamp, updates a book
 * source, and clears or deletes entries by user, chapter ids or book.
 */
package com.welbeno.android.business.repository

import com.welbeno.android.business.model.ComicReadProgress

interface ComicReadProgressDao {
    fun loadAllReadProgress(): List<ComicReadProgress>

    fun queryChapterIds(
        bookId: String,
        status: Int,
        userId: String
    ): List<String>

    fun saveFavorState(
        bookId: String,
        dirty: Int,
        isFavorite: Boolean,
        timestamp: Long
    )

    fun updateFavorite(
        bookId: String,
        isFavorite: Boolean,
        timestamp: Long
    )

    fun updateBookSource(
        deviceId: String,
        favoriteId: String
    )

    fun clearCache(
        userId: String
    )

    fun deleteChapterIds(
        ids: List<String>
    )

    fun deleteReadProgress(
        bookId: String
    )
}

/*
 * Storage contract for ComicBookDetail rows, listed and counted by user, book and source id; bulk
 * saves also take device, favorite and source ids, and deletion takes a list of ids plus a chapter
 * id.
 */
package com.welbeno.android.business.repository

import com.welbeno.android.business.model.ComicBookDetail
import com.welbeno.android.model.ApiBookInfo

interface ComicBookStore {
    fun queryBookDetails(
        userId: String,
        bookId: String,
        sourceId: String
    ): List<ComicBookDetail>

    fun countBooks(
        userId: String,
        bookId: String,
        sourceId: String
    ): Int

    fun saveBookDetails(
        details: List<ComicBookDetail>,
        deviceId: String,
        favoriteId: String,
        sourceId: String
    )

    fun saveBook(bookInfo: ApiBookInfo, sourceId: String, orderId: String, chapterId: String)
    fun deleteBooks(ids: List<String>, chapterId: String)
}

/*
 * Storage contract for ComicReadInfo records: saves one record, reads one by user and book id, and
 * runs a per-user copy.
 */
package com.welbeno.android.business.repository

import com.welbeno.android.business.model.ComicReadInfo

interface ComicReadInfoDao {
    fun saveReadInfo(readInfo: ComicReadInfo)

    fun queryReadInfo(
        userId: String,
        bookId: String
    ): ComicReadInfo

    fun copyDefaultUserReadInfo(
        userId: String
    )
}

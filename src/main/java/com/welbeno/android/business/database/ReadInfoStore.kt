package com.welbeno.android.business.database

import com.welbeno.android.business.database.db.DorteriaDataBase
import com.welbeno.android.business.repository.ComicReadInfoDao
import com.welbeno.android.business.model.ComicReadInfo

class ReadInfoStore : ComicReadInfoDao {
    /**
     * ComicReadInfoDao declares a non-null result, so a missing row, like any exception from the
     * lookup (including opening the database), is thrown as NoSuchElementException.
     */
    override fun queryReadInfo(userId: String, bookId: String): ComicReadInfo = try {
        val readInfo = DorteriaDataBase.getInstance().getReadInfoDao().getReadInfo(bookId, userId)
        readInfo
    } catch (e: Exception) {
        null
    } ?: throw NoSuchElementException("no read info for book $bookId")

    override fun saveReadInfo(comicReadInfo: ComicReadInfo) {
        DorteriaDataBase.getInstance().getReadInfoDao().insertReadInfo(comicReadInfo)
    }

    /**
     * Every row stored under user id "0" (the default user_id) is passed through copyOf
     * with userId and written back. REPLACE overwrites that user's rows for the same books.
     */
    override fun copyDefaultUserReadInfo(userId: String) {
        val readInfo = DorteriaDataBase.getInstance().getReadInfoDao().getReadInfos("0")
        val infoList = mutableListOf<ComicReadInfo>()
        readInfo.forEach {
            val info = ComicReadInfo.copyOf(userId, it)
            infoList.add(info)
        }
        DorteriaDataBase.getInstance().getReadInfoDao().insertReadInfos(infoList)
    }
}

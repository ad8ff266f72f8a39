package com.welbeno.android.business.database

import com.welbeno.android.business.database.db.DorteriaDataBase
import com.welbeno.android.business.repository.ComicReadInfoDao
import com.welbeno.android.business.model.ComicReadInfo

class ReadInfoStore : ComicReadInfoDao {
    /**
     * Any exception from the lookup, including opening the database, returns null, the same as a
     * missing row.
     */
    override fun queryReadInfo(bookId: String, userId: String) = try {
        val readInfo = DorteriaDataBase.getInstance().getReadInfoDao().getReadInfo(bookId, userId)
        readInfo
    } catch (e: Exception) {
        null
    }

    override fun saveReadInfo(comicReadInfo: ComicReadInfo) {
        DorteriaDataBase.getInstance().getReadInfoDao().insertReadInfo(comicReadInfo)
    }

    /**
     * Every row stored under user id "0" (the default user_id) is passed through copyWithUserId
     * with userId and written back. REPLACE overwrites that user's rows for the same books.
     */
    override fun deleteReadInfo(userId: String) {
        val readInfo = DorteriaDataBase.getInstance().getReadInfoDao().getReadInfos("0")
        val infoList = mutableListOf<ComicReadInfo>()
        readInfo.forEach {
            val info = ComicReadInfo.copyWithUserId(userId, it)
            infoList.add(info)
        }
        DorteriaDataBase.getInstance().getReadInfoDao().insertReadInfos(infoList)
    }
}

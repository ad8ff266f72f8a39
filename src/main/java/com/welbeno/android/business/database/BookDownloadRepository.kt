/*
 * Stores and reads full book records, together with their chapter and volume id lists, through the
 * report DAO of the shared database. Saving wraps the API book in a ComicBookInfo keyed by the
 * book's id. Fetching and clearing hand the DAO's Rx types straight back to the caller.
 */
package com.welbeno.android.business.database

import com.welbeno.android.business.database.dao.ReportDao
import com.welbeno.android.business.database.db.DorteriaDataBase
import com.welbeno.android.business.model.ComicBookInfo
import com.welbeno.android.business.repository.ComicBookRemoteSource
import com.welbeno.android.model.ApiBookInfo
import io.reactivex.Completable
import io.reactivex.Single

class BookDownloadRepository : ComicBookRemoteSource {
    /**
     * The DAO is looked up once, when getDao is first called, and reused after that. The default
     * lazy is synchronized, so concurrent first calls still get one instance.
     */
    private val daoLazy = lazy { DorteriaDataBase.getInstance().getReportDao() }
    
    /**
     * 保存包含章节列表的完整书籍信息
     */
    override fun saveBookInfoWithChapters(
        booInfo: ApiBookInfo,
        chapterIdList: List<String>,
        volumeIdList: List<String>
    ): Completable {
        // modelVersion 1 matches the literal passed by fetchBookInfo and clearAll, so change all three
        // together.
        val bookInfo = ComicBookInfo(
            bookId = booInfo.id,
            book = booInfo,
            chapterIdList = chapterIdList,
            volumeIdList = volumeIdList,
            modelVersion = 1
        )
        return getDao().insertReport(bookInfo)
    }

    /**
     * 查询完整的书籍信息,包含章节列表
     */
    override fun fetchBookInfo(bookId: String): Single<ComicBookInfo> {
        return getDao().queryReports(bookId, 1)
    }
    
    /**
     * 删除全部书籍信息
     */
    override fun clearAll(): Completable {
        return getDao().deleteReportsBefore(1)
    }

    private fun getDao(): ReportDao {
        return daoLazy.value
    }
}
